/*
 * Binds one GameInfo to a list row that shows server-opening details and a download button label.
 * refreshView stores the database handle, the game id and the stored download record in fields,
 * fills the views, and labels the button from that record. Refresh, xiazai and checkInstall read
 * those fields later, so refreshView must run before them. Refresh relabels the row only for
 * progress updates whose id matches, and xiazai picks a DownLoadManger action from the stored
 * btnStatus.
 */
package com.dallarel.gmsy.holder;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class ServiceGameHolder extends BaseHolder<GameInfo> {
    private ImageView home_game_icon;
    private TextView home_game_time, home_game_service, home_game_ce, home_game_name, home_game_type, home_game_size, home_game_download;
    private String down_Load_addr;
    private int id;
    private GameInfo down;
    private DbManager db;

    @Override
    protected void refreshView(GameInfo gameInfo, int position,Activity activity) {
        // down() queries through this field, so it has to be assigned before the call below.
        db = DbUtils.getDB();
        // Prefers the saved download record over the list data so the button shows the real
        // download state.
        down = down(gameInfo);
        Log.d("TAG", "refreshView: "+gameInfo.name);
        id = gameInfo.id;
        MCUtils.fillImage(home_game_icon, gameInfo.icon);

        home_game_name.setText(gameInfo.name);
        home_game_type.setText(gameInfo.type);
        home_game_size.setText(gameInfo.size + " MB");
        home_game_service.setText(gameInfo.service);
        home_game_ce.setText(gameInfo.ce);
        home_game_time.setText(gameInfo.open_service_time);
        down_Load_addr = gameInfo.url;
        // The listener is rebuilt on every bind and captures this gameInfo, so a reused row opens
        // the details of its current game; the id is passed as a string.
        home_game_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("game_id",gameInfo.id+"");
                intent.putExtra("game_name",gameInfo.name+"");
                intent.setClass(activity, GameDetailsActivity.class);
                activity.startActivity(intent);
            }
        });
        Status(down);
    }

    @Override
    protected View initView() {
        // Inflated with the application context and no parent, so the row gets no layout params
        // from a parent.
        View view = LinearLayout.inflate(x.app(), R.layout.service_game_item, null);
        home_game_icon = (ImageView) view.findViewById(R.id.home_game_icon);
        home_game_time = (TextView) view.findViewById(R.id.open_service_time);
        home_game_service = (TextView) view.findViewById(R.id.service_position);
        home_game_ce = (TextView) view.findViewById(R.id.home_game_role);
        home_game_name = (TextView) view.findViewById(R.id.home_game_name);
        home_game_type = (TextView) view.findViewById(R.id.home_game_type);
        home_game_size = (TextView) view.findViewById(R.id.home_game_size);
        home_game_download = (TextView) view.findViewById(R.id.textView_download);
        // The row view carries its holder in its tag.
        view.setTag(this);
        return view;
    }

    /**
     * 从数据库查询APP的下载进度
     * @param down_Condition 要查询的APP
     * @return 数据库中的记录，没有记录时返回传入的APP，查询出错时返回null
     */
    public GameInfo down(GameInfo down_Condition) {
        GameInfo down = null;
        try {
            // The lookup is by primary key, so a game with no saved record yields null here.
            down = db.findById(GameInfo.class, down_Condition.id);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
        // With no saved row, the caller gets back the object it passed in, with that object's own
        // btnStatus.
        return down == null ? down_Condition : down;
    }
    /**
     * 接收APP的下载进度并更新UI
     * @param game
     */
    public void Refresh(GameInfo game) {
        Log.e("ServiceHolderRefresh方法", "true");
        // Progress events can arrive for any game, so only those for the game bound last in
        // refreshView change this row.
        if (game.id == id) {
            Status(game);
        }else {
            Log.e("两个APPid不一致", "true");
        }
    }
    /**
     * 状态处理
     * @param game
     */
    public void Status(GameInfo game) {
        // Status values 0 to 6 each set a fixed label; any other value leaves the text unchanged.
        switch (game.btnStatus) {
            case 0:
                home_game_download.setText("下载");
                break;
            case 1:
                home_game_download.setText("等待...");
                break;
            case 2:
                // Adding 0.5 before the int cast rounds to the nearest percent, e.g. progress 2 of
                // zsize 3 gives 66.67 + 0.5 = 67.17, shown as 67%.
                int progress = (int) (game.progress * 100.0 / game.zsize + 0.5);//进度取整并设置为一个四舍五入的整数
                home_game_download.setText(progress + "%");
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
        }
    }
    /**
     * 下载启动
     */
    public void xiazai() {
        // Re-reads the record for the game bound last, so the action follows the stored state, not
        // the state when the row was drawn.
        GameInfo game = down(down);//获取到下载APP情况
        switch (game.btnStatus) {
            case 0://下载
                StartDownLoad(game);
                break;
            // While waiting, a press does nothing.
            case 1://点击无效

                break;
            case 2://暂停
                PuseDownLoad(game);

                break;
            case 3://安装
                InStall(game);

                break;
            // Retry and continue both start the download again through the same call.
            case 4://重试
                StartDownLoad(game);
                break;
            case 5://打开
                Open(game);

                break;
            case 6://继续
                StartDownLoad(game);
                break;
        }
    }
    /**
     * 开始(继续)下载服务(按钮事件监听)
     * @param down
     */
    public void StartDownLoad(GameInfo down) {
        DownLoadManger.getInstance().down(down);
    }
    /**
     * 暂停下载服务(按钮事件监听)
     * @param down
     */
    public void PuseDownLoad(GameInfo down) {
        DownLoadManger.getInstance().pause(down);
    }
    /**
     * 安装按钮监听事件
     * @param down
     */
    public void InStall(GameInfo down) {
        DownLoadManger.getInstance().install(down);
    }
    public void Open(GameInfo down) {
        DownLoadManger.getInstance().open(down);
    }

    /**
     * 检查是否已安装
     */
    public void checkInstall() {
        // down is null before the first refreshView or when the lookup failed.
        if (down != null) {
            DownLoadManger.getInstance().isInstall(down);
        }
    }
}
