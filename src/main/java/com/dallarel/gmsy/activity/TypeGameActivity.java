/*
 * Shows one category of games as a pull-to-refresh, paged list and opens a game's details when a
 * row is tapped. On each resume the "title" extra is mapped to a numeric category and page 1 is
 * requested; mHandler replaces the list with that reply. Pulling down does the same, while pulling
 * up asks for the next page and sHandler appends it. Both handlers share listGameInfos, limit and
 * the adapter, so the list holds the pages fetched since the last reload, in the order they
 * arrived.
 */
package com.dallarel.gmsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.HomeGameAdapter;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.LoadingManger;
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
 * 类型游戏
 */
public class TypeGameActivity extends FragmentActivity {

    /**
     * Backing list for the rows: the adapter is handed this same list and the click listener
     * indexes it by position, so it must stay in step with what the ListView shows.
     */
    private List<GameInfo> listGameInfos = new ArrayList<>();
    private LoadingManger insetance;
    private ListView listView_Hot_Game;
    private SpringView springView_Hot_Game;
    private HomeGameAdapter homeGameAdapter;
    /**
     * Category code set by initGameList, 1 to 3, and sent as "type" with every page request.
     */
    private int type;
    /**
     * Page number last requested, starting at 1: a reload sets it back to 1 and each load-more
     * raises it before sending.
     */
    private int limit = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_game);
        Utils.initActionBarPosition(this);
        View view = findViewById(R.id.view);
        springView_Hot_Game = (SpringView) findViewById(R.id.springView_Hot_Game);
        listView_Hot_Game = (ListView) findViewById(R.id.listView_Hot_Game);
        listView_Hot_Game.setOnItemClickListener(onItemClickListener);
        // The loading view stays up from here until mHandler calls setFinishLoading with a reload
        // reply.
        insetance = LoadingManger.getInsetance();
        insetance.setView(view);
        insetance.setStartLoading();
        initSpringViewStyle();
        initList();
    }

    private void initSpringViewStyle() {
        springView_Hot_Game.setType(SpringView.Type.FOLLOW);
        // Pull-down is routed to onRefresh and pull-up to onLoadmore through onFreshListener.
        springView_Hot_Game.setListener(onFreshListener);
        springView_Hot_Game.setHeader(new SimpleHeader(this));
        springView_Hot_Game.setFooter(new SimpleFooter(this));
    }

    private void initList() {
        // Created empty; mHandler attaches it to the ListView only once a reload returns at least
        // one game, so until then the list has no adapter.
        homeGameAdapter = new HomeGameAdapter(this);
    }

    /**
     * Maps the three known titles, in the order listed, to codes 1, 2 and 3 and reloads page 1;
     * any other title leaves type as it was and sends no request.
     */
    private void initGameList(String type) {
        switch (type) {
            case "精品推荐":
                this.type = 1;
                toGetGameListByType();
                break;

            case "热门游戏":
                this.type = 2;
                toGetGameListByType();
                break;
            case "最新游戏":
                this.type = 3;
                toGetGameListByType();
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent();
            // Both extras are built by string concatenation, so the details screen reads them as
            // strings whatever the field types are.
            intent.putExtra("game_id", "" + listGameInfos.get(position).id);
            intent.putExtra("game_name", "" + listGameInfos.get(position).name);
            intent.setClass(TypeGameActivity.this, GameDetailsActivity.class);
            startActivity(intent);
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            toGetGameListByType();
        }

        @Override
        public void onLoadmore() {
            onLoadmoreList();
        }
    };


    private void onLoadmoreList() {
        // Raised before the request, so after page 1 this asks for p=2 in the same category.
        limit++;
        Map<String, String> map = new HashMap<>();
        map.put("p", limit + "");
        map.put("type", type + "");
        HttpCom.POST(sHandler, HttpCom.HJNGameList, map, false);
    }

    /**
     * Shared by the first load and by pull-down refresh: it restarts at page 1 and routes the
     * reply to mHandler, which replaces the list rather than appending to it.
     */
    private void toGetGameListByType() {
        limit = 1;
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("p", limit + "");
        HttpCom.POST(mHandler, HttpCom.HJNGameList, map, false);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The pull animation is ended first, so it stops for success, an empty page and
            // failure alike.
            springView_Hot_Game.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GameInfo> list = AnalysisJson.DNSGameList(msg.obj.toString());
                    // Message what 1 carries the reply text in obj and 2 is treated as a network
                    // failure. An empty or unparsed page keeps the rows already shown and only
                    // reports that the category has no games.
                    if (list != null && list.size() > 0) {
                        listGameInfos.clear();
                        listGameInfos.addAll(list);
                        homeGameAdapter.setData(listGameInfos);
                        // Setting the adapter on each successful reload is what attaches it the
                        // first time.
                        listView_Hot_Game.setAdapter(homeGameAdapter);
                        homeGameAdapter.notifyDataSetChanged();
                        insetance.setFinishLoading("", true);
                    } else {
                        insetance.setFinishLoading("暂无该分类游戏~", false);
                    }
                    break;

                case 2:
                    insetance.setFinishLoading("网络异常", false);
                    break;
            }
        }
    };
    /**
     * Handles load-more pages. An empty page is reported as everything loaded. On an empty page or a
     * failure limit goes back, so the next pull asks for the same page again.
     */
    Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            springView_Hot_Game.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GameInfo> list = AnalysisJson.DNSGameList(msg.obj.toString());
                    if (list != null && list.size() > 0) {
                        // Pages are appended in arrival order: after pages 1 and 2 the list holds
                        // page 1's games followed by page 2's.
                        listGameInfos.addAll(list);
                        homeGameAdapter.setData(listGameInfos);
                        homeGameAdapter.notifyDataSetChanged();
                    } else {
                        limit--;
                        ToastUtil.showToast("已加载全部游戏");
                    }
                    break;

                case 2:
                    limit--;
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        if (homeGameAdapter != null) {
            // start and State run before the redraw on each resume; onPause pairs this with
            // delete.
            homeGameAdapter.start();
            homeGameAdapter.State();
            homeGameAdapter.notifyDataSetChanged();
        }
        TitleBarManger insetance1 = TitleBarManger.getInsetance();
        insetance1.setContext(this);
        insetance1.setBack();
        insetance1.setSearch();
        insetance1.setTitle(getIntent().getStringExtra("title"));
        // Runs on every resume, not just the first, so coming back from the details screen reloads
        // page 1 and drops any pages added by load-more.
        initGameList(getIntent().getStringExtra("title"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (homeGameAdapter != null) {
            homeGameAdapter.delete();
        }
        super.onPause();
    }
}
