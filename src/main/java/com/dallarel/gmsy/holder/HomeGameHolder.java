/*
 * Binds a GameInfo into a home-page game row and sets its download button label from the download
 * state stored for that game. refreshView gets the database handle from DbUtils and reads the
 * game's stored row into down, falling back to the given bean. It then labels the button through
 * Status. xiazai, Refresh and checkInstall later act on that kept state, so they depend on
 * refreshView having run. Every download action goes to the DownLoadManger singleton.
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

/**
 * 首页首个ListView的第一个 Item的ListView的holder
 */
public class HomeGameHolder extends BaseHolder<GameInfo> {

    private TextView home_game_name;
    private TextView home_game_role;
    private TextView home_game_type;
    private TextView home_game_size;
    private TextView home_game_jianjie;
    private TextView home_game_fanli;
    private ImageView home_game_icon;
    private TextView home_game_download;
    private RatingBar home_game_ratingBar;
    private String Pager_Name;
    private String QQKey;
    private String down_Load_addr;
    /**
     * Id of the game bound last, which Refresh compares against.
     */
    private int id;
    private TextView home_game_ruzhu;
    private DbManager db;
    /**
     * Holds the stored row of the bound game, or the bean itself when no row exists. It is null if
     * the lookup threw.
     */
    private GameInfo down;

    @Override
    protected void refreshView(final GameInfo gameInfo, int position, final Activity activity) {

        db = DbUtils.getDB();
        // Reading the stored row first makes the button show the saved download state, not the
        // state the list bean carried.
        down = down(gameInfo);
        id = gameInfo.id;
        MCUtils.fillImage(home_game_icon, gameInfo.icon);
        home_game_name.setText(gameInfo.name);
        home_game_role.setText(gameInfo.ce);
        home_game_type.setText(gameInfo.type);
        home_game_size.setText(gameInfo.size + "MB");
        home_game_jianjie.setText(gameInfo.gamedes);
        // Shows "赠送" + fanli + "元宝", so fanli 10 gives "赠送10元宝".
        home_game_fanli.setText("赠送" + gameInfo.fanli + "元宝");

        home_game_ratingBar.setRating(gameInfo.rating);

        Pager_Name = gameInfo.pager_name;
        down_Load_addr = gameInfo.url;
        // The tap opens GameDetailsActivity with game_id and game_name as string extras. It starts
        // no download.
        home_game_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("game_id", gameInfo.id + "");
                intent.putExtra("game_name", gameInfo.name + "");
                intent.setClass(activity, GameDetailsActivity.class);
                activity.startActivity(intent);

                Log.d("TAG", "onClick: " + gameInfo.gamedes);
            }
        });
        Status(down);
    }

    @Override
    protected View initView() {
        View view = LinearLayout.inflate(x.app(), R.layout.home_game_item, null);
        home_game_name = ((TextView) view.findViewById(R.id.home_game_name));
        home_game_role = ((TextView) view.findViewById(R.id.home_game_role));
        home_game_type = ((TextView) view.findViewById(R.id.home_game_type));
        home_game_size = ((TextView) view.findViewById(R.id.home_game_size));
        home_game_jianjie = ((TextView) view.findViewById(R.id.home_game_jianjie));
        home_game_fanli = ((TextView) view.findViewById(R.id.home_game_fanli));
        home_game_download = ((TextView) view.findViewById(R.id.home_game_download));
        home_game_icon = ((ImageView) view.findViewById(R.id.home_game_icon));
        home_game_ratingBar = ((RatingBar) view.findViewById(R.id.home_game_ratingBar));

        view.setTag(this);
        return view;
    }

    /**
     * Returns the stored row with the same id if there is one, the given bean if the query finds
     * nothing, and null if the query throws.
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
        // btnStatus values 0 to 6 map to the labels download, waiting, percent, install, retry,
        // open and continue. Any other value leaves the text unchanged.
        switch (gameInfo.btnStatus) {
            case 0:
                home_game_download.setText("下载");
                break;
            case 1:
                home_game_download.setText("等待...");
                break;
            case 2:
                // Rounds to the nearest whole percent: 1 of 3 gives 33.33 + 0.5, which is cut to
                // 33. The 100.0 makes the division floating point, so a zsize of 0 gives infinity
                // or NaN, which the cast turns into Integer.MAX_VALUE or 0.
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
     * Acts on the freshly read state. Statuses 0, 4 and 6 start the download, 2 pauses it, 3
     * installs, 5 opens the game, and 1 (waiting) does nothing.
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
     * The label changes only when the given game has the bound id, so an update for another game
     * leaves this row alone.
     */
    public void Refresh(GameInfo gameinfo) {
        Log.e("Holder里的Refresh方法是否执行了", true + "");

        if (gameinfo.id == id) {
            Status(gameinfo);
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
     * Reads the latest stored state before the install check. It does nothing when nothing has
     * been bound or the last read failed.
     */
    public void checkInstall() {
        if (down != null) {
            //从本地数据库读取最新的下载状态
            GameInfo findById = down(down);
            DownLoadManger.getInstance().isInstall(findById);
        }
    }

}
