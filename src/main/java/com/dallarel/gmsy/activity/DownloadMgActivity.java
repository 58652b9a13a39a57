/*
 * Lists the game download tasks obtained from DownLoadManger.getXia() in a ListView backed by
 * MyGameAdapter. When the list is empty, a separate layout is shown instead. Tapping a row opens
 * GameDetailsActivity for that game. A long press offers to delete the task from the download
 * manager, the database and the list. The adapter's delete() is called in onPause, and start() and
 * State() in onResume, which also sets the title bar.
 */
package com.dallarel.gmsy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.MyGameAdapter;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.tools.DbUtils;
import com.dallarel.gmsy.tools.DownLoadManger;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleManger;

import java.util.ArrayList;
import java.util.List;

public class DownloadMgActivity extends FragmentActivity {


    private ListView customSwipeListView;

    /*下载游戏列表*/
    private MyGameAdapter gameDetailsGiftAdapter;
    /**
     * This initial list is cleared and then replaced by the one from getXia() in initListViewData.
     */
    private List<GameInfo> gameInfos = new ArrayList<GameInfo>();

    private RelativeLayout relativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    /*初始化*/
    public void initViews() {
        setContentView(R.layout.activity_down_load_ma);
        relativeLayout = (RelativeLayout) findViewById(R.id.download_man_re);
        Utils.initActionBarPosition(this);
        customSwipeListView = (ListView) findViewById(R.id.listView_my_gift);
        customSwipeListView.setOnItemClickListener(onItemClickListener);
        customSwipeListView.setOnItemLongClickListener(onItemLongClickListener);
        // 加载下载列表数据
        initListViewData();
    }

    /**
     * Shows the list when it has at least one entry, and otherwise the empty-state layout.
     */
    private void isHasDownInfo() {
        if (gameInfos.size() > 0) {
            customSwipeListView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        } else {
            customSwipeListView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 长按删除
     */
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning true consumes the long press, so the row's normal click does not also
            // fire.
            initDiaLog(position);
            return true;
        }
    };

    private void initDiaLog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView textView = new TextView(this);
        textView.setText("删除当前下载任务？");
        textView.setTextSize(22);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(10, 30, 10, 30);
        textView.setTextColor(getResources().getColor(R.color.main_color));
        builder.setCustomTitle(textView);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the manager or the database delete throws, the error is only logged, and the
                // row is still removed from the list below.
                try {
                    DownLoadManger.getInstance().delete(gameInfos.get(position));
                    DbUtils.getDB().delete(gameInfos.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("删除下载任务异常~", e.toString());
                }
                // remove(Object) drops the first element equal to the item at position, and the
                // visibility is then re-evaluated for an emptied list.
                gameInfos.remove(gameInfos.get(position));
                isHasDownInfo();
                gameDetailsGiftAdapter.notifyDataSetChanged();
            }
        });

        builder.create().show();
    }

    /**
     * 应用详情
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.putExtra("game_name", gameInfos.get(position).name);
            // The numeric id is turned into a String extra by concatenating it with "".
            intent.putExtra("game_id", "" + gameInfos.get(position).id);
            intent.setClass(DownloadMgActivity.this, GameDetailsActivity.class);
            startActivity(intent);


        }
    };

    private void initListViewData() {
        if (gameInfos != null) {
            gameInfos.clear();
        }
        gameInfos = DownLoadManger.getInstance().getXia();
        gameDetailsGiftAdapter = new MyGameAdapter(this);
        gameDetailsGiftAdapter.setData(gameInfos);
        // The adapter is attached here, before onResume runs, so the null branch in onResume is
        // not reached after a normal onCreate.
        customSwipeListView.setAdapter(gameDetailsGiftAdapter);
        gameDetailsGiftAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        if (gameDetailsGiftAdapter != null) {
            gameDetailsGiftAdapter.delete();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (gameDetailsGiftAdapter != null) {
            gameDetailsGiftAdapter.start();
            gameDetailsGiftAdapter.State();
            gameDetailsGiftAdapter.notifyDataSetChanged();
        } else {
            gameDetailsGiftAdapter = new MyGameAdapter(this);
            gameDetailsGiftAdapter.start();
            gameDetailsGiftAdapter.State();
            gameDetailsGiftAdapter.notifyDataSetChanged();
        }

        // 标题栏样式
        TitleManger insetance = TitleManger.getInsetance();
        insetance.setContext(this, getResources());
        insetance.setTitle("下载管理");
        insetance.setBack();

        // If gameInfos is null, size() throws, and the catch falls back to the empty-state layout.
        try {
            isHasDownInfo();
        } catch (Exception e) {
            customSwipeListView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            Log.e("DownLoadOnResume异常", e.toString());
        }
        super.onResume();
    }
}
