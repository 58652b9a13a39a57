/*
 * Binds a GameInfo into a ranking row and labels its download button from the download state
 * stored for the game. refreshView gets the database handle, reads the game's stored row into
 * down, and shows a rank number except on the my-games and download-manager screens. It then calls
 * Status to set the label. xiazai, Refresh and checkInstall act on that state through the
 * DownLoadManger singleton, so they rely on refreshView having run first.
 */
package com.dallarel.gmsy.holder;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.base.BaseHolder;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.tools.DbUtils;
import com.dallarel.gmsy.tools.DownLoadManger;
import com.mc.developmentkit.utils.MCUtils;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class RankingHNGameHolder extends BaseHolder<GameInfo> {

    private TextView home_game_name;
    private TextView home_game_type;
    private TextView home_game_size;
    private TextView home_game_rank;
    private TextView home_game_des;
    private ImageView home_game_icon;
    private TextView home_game_download;
    private RatingBar home_game_ratingBar;
    /**
     * Id of the game bound last, which Refresh compares against.
     */
    private int id;
    private DbManager db;
    /**
     * Holds the stored row of the bound game, or the bean itself when no row exists. It is null if
     * the lookup threw.
     */
    private GameInfo down;

    @Override
    protected void refreshView(final GameInfo gameInfo, int position, final Activity activity) {
        db = DbUtils.getDB();
        down = down(gameInfo);
        id = gameInfo.id;
        // Class.toString() returns "class " plus the full class name, which is why the strings
        // compared below carry that prefix.
        String cl = activity.getClass().toString();

        if (cl.equals("class com.dallarel.gmsy.activity.MyGamesActivity") || cl.equals("class com.dallarel.gmsy.activity.DownloadMgActivity")) {
            home_game_rank.setVisibility(View.GONE);
        } else {
            // The rank is position plus 4, so the first row shows "4" and the third shows "6".
            home_game_rank.setText(""+ (position + 4));
        }
        home_game_des.setText(gameInfo.gamedes + "");
        MCUtils.fillImage(home_game_icon, gameInfo.icon);

        home_game_name.setText(gameInfo.name);
        home_game_type.setText(gameInfo.type);
        home_game_size.setText(gameInfo.size + "MB");
        home_game_ratingBar.setRating(gameInfo.rating);

        // The tap opens GameDetailsActivity with game_id and game_name as string extras, not a
        // download.
        home_game_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("game_id", gameInfo.id + "");
                intent.putExtra("game_name", gameInfo.name + "");
                intent.setClass(activity, GameDetailsActivity.class);
                activity.startActivity(intent);
            }
        });
        Status(down);
    }

    @Override
    protected View initView() {
        View view = LinearLayout.inflate(x.app(), R.layout.ranking_game_hn_item, null);
        home_game_des = (TextView) view.findViewById(R.id.item_game_des);
        home_game_rank = ((TextView) view.findViewById(R.id.item_text_rank));
        home_game_name = ((TextView) view.findViewById(R.id.home_game_name));
        home_game_type = ((TextView) view.findViewById(R.id.home_game_type));
        home_game_size = ((TextView) view.findViewById(R.id.home_game_size));
        home_game_download = ((TextView) view.findViewById(R.id.textView_download));
        home_game_icon = ((ImageView) view.findViewById(R.id.home_game_icon));
        home_game_ratingBar = ((RatingBar) view.findViewById(R.id.home_game_ratingBar));
        view.setTag(this);
        return view;
    }

    /**
     * Returns the stored row for the id if it is found, the given bean if it is not, and null on
     * DbException.
     */
    public GameInfo down(GameInfo gameInfo) {
        GameInfo findById = null;
        try {
            findById = db.findById(GameInfo.class, gameInfo.id);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
        return findById == null ? gameInfo : findById;
    }

    public void Status(GameInfo gameInfo) {
        // btnStatus values 0 to 6 pick the labels download, waiting, percent, install, retry, open
        // and continue. Unknown values keep the current text.
        switch (gameInfo.btnStatus) {
            case 0:
                home_game_download.setText("下载");
                break;
            case 1:
                home_game_download.setText("等待...");
                break;
            case 2:
                // Rounds to the nearest whole percent: 3 of 4 gives 75.0 + 0.5, which becomes 75,
                // and 2 of 3 gives 66.67 + 0.5, which becomes 67.
                int pre = (int) (gameInfo.progress * 100.0 / gameInfo.zsize + 0.5);
                home_game_download.setText(pre + "%");
                break;
            case 3:
                home_game_download.setText("安装");
                break;
            case 4:
                home_game_download.setText("重试");
                break;
            case 5:
                home_game_download.setText("打开");
                break;
            case 6:
                home_game_download.setText("继续");
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads the bound game from the database and dispatches on btnStatus. Statuses 0, 4 and 6
     * start the download, 2 pauses it, 3 installs, and 5 opens the game. Status 1 and unknown
     * values do nothing.
     */
    public void xiazai() {

        //从本地数据库读取最新的下载状态
        GameInfo findById = down(down);

        int btnStatus = findById.btnStatus;
        switch (btnStatus) {
            case 0:
                StartDownLoad(findById);
                break;
            case 1:
                break;
            case 2:
                PuseDownLoad(findById);
                break;
            case 3:
                InStall(findById);
                break;
            case 4:
                StartDownLoad(findById);
                break;
            case 5:
                Open(findById);
                break;
            case 6:
                StartDownLoad(findById);
                break;
            default:
                break;
        }
    }

    /**
     * Only a GameInfo with the bound id changes the label. Any other is logged and ignored, so
     * this row never shows another game's state.
     */
    public void Refresh(GameInfo gameinfo) {
        Log.e("Holder里的Refresh方法是否执行了", true + "");

        if (gameinfo.id == id) {
            Status(gameinfo);
        } else {
            Log.e("两个APPid不一致", true + "");
        }


    }

    public void StartDownLoad(GameInfo info) {
        DownLoadManger.getInstance().down(info);
    }

    public void PuseDownLoad(GameInfo info) {
        DownLoadManger.getInstance().pause(info);
    }

    public void InStall(GameInfo info) {
        DownLoadManger.getInstance().install(info);
    }

    public void Open(GameInfo info) {
        DownLoadManger.getInstance().open(info);
    }

    /**
     * Passes the state kept from the last bind to the install check without reading the database
     * again.
     */
    public void checkInstall() {
        if (down != null) {
            DownLoadManger.getInstance().isInstall(down);
        }
    }


}
