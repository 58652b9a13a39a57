/*
 * Lists games of one type as a paged list; tapping a row opens its details screen. `initViews`
 * finds the views, sets up the pull view and sends the page-1 request, then creates the adapter.
 * `mHandler` takes page 1: it replaces `gameInfoList`, attaches the adapter and switches between
 * the list and the empty placeholder `ll_yy`. `sHandler` appends later pages. `limit` is the page
 * number and is rolled back when a later page fails. On pause and resume the adapter's own
 * `delete`, `start` and `State` calls are made.
 */
package com.dallarel.gmsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.HomeGameAdapter;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.SimpleFooter;
import com.mc.developmentkit.views.SimpleHeader;
import com.mc.developmentkit.views.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GM手游列表
 */

public class GmGameListActivity extends FragmentActivity {
    private ListView listView_game_type;
    /**
     * Fixed at 1 and sent as "type_id" with every request.
     */
    private int typeId = 1;
    private List<GameInfo> gameInfoList = new ArrayList<>();
    private HomeGameAdapter homeGameAdapter;
    private SpringView springView_game_type;
    private View ll_yy;
    /**
     * Page number sent as "p": page 1 on refresh, raised before each load-more.
     */
    private int limit = 1;
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The tapped position indexes `gameInfoList`, the list the adapter shows; the id is
            // sent as a string.
            intent.putExtra("game_id",""+gameInfoList.get(position).id);
            intent.putExtra("game_name", gameInfoList.get(position).name);
            intent.setClass(GmGameListActivity.this, GameDetailsActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gm_game);
        Utils.initActionBarPosition(this);
        initViews();
    }

    private void initViews() {
        springView_game_type = (SpringView) findViewById(R.id.game_type_springview);
        listView_game_type = (ListView) findViewById(R.id.game_type_listview);
        ll_yy = findViewById(R.id.ll_yy);
        listView_game_type.setOnItemClickListener(onItemClickListener);
        initSpringViewStyle();
        initListViewData();
        // Created after the page-1 request is posted; both handlers use it once a response is
        // handled.
        homeGameAdapter = new HomeGameAdapter(this);
    }

    private void initListViewData() {
        // Refresh restarts paging, so a load-more that follows asks for page 2.
        limit = 1;
        Map<String, String> map = new HashMap<>();
        map.put("p", limit + "");
        map.put("type_id", typeId + "");
        HttpCom.POST(mHandler, HttpCom.GetGamelistByType, map, false);
    }

    //刷新，加载的实现
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            initListViewData();
        }

        @Override
        public void onLoadmore() {
            onLoadmoreList();
        }
    };
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Releases the header or footer on every outcome.
            springView_game_type.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GameInfo> infos = AnalysisJson.DNSGameList(msg.obj.toString());
                    // A null or empty page 1 hides the list and shows `ll_yy` instead.
                    if (infos != null && infos.size() > 0) {
                        gameInfoList.clear();
                        gameInfoList.addAll(infos);
                        homeGameAdapter.setData(gameInfoList);
                        // The adapter is attached here, on each successful page-1 response, rather
                        // than in `initViews`.
                        listView_game_type.setAdapter(homeGameAdapter);
                        homeGameAdapter.notifyDataSetChanged();
                        springView_game_type.setVisibility(View.VISIBLE);
                        ll_yy.setVisibility(View.GONE);
                    }else{
                        springView_game_type.setVisibility(View.GONE);
                        ll_yy.setVisibility(View.VISIBLE);
                        Log.e("暂无该分类游戏","~~");
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
    Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            springView_game_type.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GameInfo> infos = AnalysisJson.DNSGameList(msg.obj.toString());
                    if (infos != null && infos.size() > 0) {
                        // Later pages go after the rows already shown.
                        gameInfoList.addAll(infos);
                        homeGameAdapter.setData(gameInfoList);
                        homeGameAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("已加载全部游戏");
                    }
                    break;
                case 2:
                    // The failed page is asked for again on the next load-more.
                    limit--;
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    /**
     * 加载
     */
    private void onLoadmoreList() {
        // With `limit` 1 this sends "p" = "2", and the reply goes to `sHandler`.
        limit++;
        Map<String, String> map = new HashMap<>();
        map.put("p", limit + "");
        map.put("type_id", typeId + "");
        HttpCom.POST(sHandler, HttpCom.GetGamelistByType, map, false);
    }

    private void initSpringViewStyle() {
        springView_game_type.setType(SpringView.Type.FOLLOW);
        springView_game_type.setListener(onFreshListener);
        springView_game_type.setHeader(new SimpleHeader(this));
        springView_game_type.setFooter(new SimpleFooter(this));
    }

    @Override
    public void onPause() {
        // The adapter's `delete` runs when the screen leaves the foreground, guarded against a
        // missing adapter.
        if (homeGameAdapter != null) {
            homeGameAdapter.delete();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // `start` and `State` run on the adapter and the rows are redrawn each time the screen
        // returns.
        if (homeGameAdapter != null) {
            homeGameAdapter.start();
            homeGameAdapter.State();
            homeGameAdapter.notifyDataSetChanged();
        }
        // Rebinds the shared title bar to this activity on every resume, with back, search and the
        // title.
        TitleBarManger manger = TitleBarManger.getInsetance();
        manger.setContext(this);
        manger.setBack();
        manger.setSearch();
        manger.setTitle("GM手游");
        super.onResume();
    }
}
