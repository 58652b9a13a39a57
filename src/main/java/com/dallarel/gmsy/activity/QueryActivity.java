/*
 * Searches games by name and shows the results as a paged list, with suggested game names shown as
 * tappable chips before the first search. On create, initData posts a request whose reply goes to
 * sHandler, which fills the FlowLayout with one TextView per returned game. A chip tap, the search
 * button or the Enter key each reset the page to 1 and post a search whose reply goes to mHandler.
 * Load-more from the SpringView footer raises the page and posts the same search, and mHandler
 * appends that page to gameInfosList. The adapter and the item-click handler share gameInfosList,
 * and tapping a result opens GameDetailsActivity with that game's id and name.
 */
package com.dallarel.gmsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.HomeGameAdapter;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.FlowLayout;
import com.dallarel.gmsy.view.LoadingManger;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.SimpleFooter;
import com.mc.developmentkit.views.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class QueryActivity extends FragmentActivity {

    private ListView listview_search;
    private ImageView imageView_search_back;

    private FlowLayout flowLayout;

    private SpringView springView_search;

    private HomeGameAdapter homeGameAdapter;
    /**
     * Holds the suggested games from sHandler's reply, then the accumulated search results;
     * searches clear and append to this object in place, and both the adapter and
     * onItemClickListener read it.
     */
    private ArrayList<GameInfo> gameInfosList = new ArrayList<>();
    private LoadingManger loadingManger;
    private RelativeLayout main_view;
    private TextView btn_search;
    /**
     * Page number sent as "p", starting at 1. It is static, so its value is shared by every
     * instance of this class; each new search sets it back to 1 before posting.
     */
    private static int limit = 1;
    /**
     * Last submitted search text; load-more sends it again so later pages belong to the same
     * query.
     */
    private String gameName;
    private EditText title_search_edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {                               //初始化页面
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        Utils.initActionBarPosition(this);
        initViews();
        initData();
        title_search_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event of Enter starts a search, so one key press does not search
                // twice. After a search the method returns false and the key event goes on to
                // other handling, while an empty box consumes the event and only shows a toast.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {                            //搜索更新搜索列表
                    gameName = title_search_edit.getText().toString();
                    if (!TextUtils.isEmpty(gameName)) {
                        // Clearing before the request makes page 1 of the reply the whole result
                        // set.
                        gameInfosList.clear();
                        startLoading();
                        limit = 1;
                        toSearchGameList();
                    } else {
                        ToastUtil.showToast("请输入游戏名");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initViews() {
        homeGameAdapter = new HomeGameAdapter(this);
        main_view = (RelativeLayout) findViewById(R.id.main_view);
        flowLayout = (FlowLayout) findViewById(R.id.show_hot);
        flowLayout.setSpace(Utils.dip2px(10), Utils.dip2px(5));
        imageView_search_back = (ImageView) findViewById(R.id.search_back);
        btn_search = (TextView) findViewById(R.id.btn_search);
        imageView_search_back.setOnClickListener(onClickListener);
        btn_search.setOnClickListener(onClickListener);
        listview_search = (ListView) findViewById(R.id.listview_search);
        springView_search = (SpringView) findViewById(R.id.springView_search);
        title_search_edit = (EditText) findViewById(R.id.title_search_edit);
        listview_search.setOnItemClickListener(onItemClickListener);
        initSpringViewStyle();
    }

    //SpringView数据刷新监听
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        // Pull-down only shows a toast and does not reload the list; initSpringViewStyle sets no
        // header for it.
        @Override
        public void onRefresh() {
            ToastUtil.showToast("刷新一下");
        }

        @Override
        public void onLoadmore() {                  //设置上啦加载
            // The page is raised before posting, so toSearchGameList sends the next page; after a
            // search limit is 1, so the first load-more sends p=2.
            limit++;
            Log.e("当前页数", "" + limit);
            toSearchGameList();
        }
    };

    private void initSpringViewStyle() {
        springView_search.setType(SpringView.Type.FOLLOW);
        springView_search.setListener(onFreshListener);
        springView_search.setFooter(new SimpleFooter(this));
    }

    /**
     * Points the LoadingManger instance at this page's ll_yy area and starts its loading state;
     * mHandler later ends it with the results or a message.
     */
    private void startLoading() {
        loadingManger = LoadingManger.getInsetance();
        loadingManger.setView(findViewById(R.id.ll_yy));
        loadingManger.setStartLoading();
    }

    /**
     * The reply arrives in mHandler, which reads limit to tell a first page from a later one, so
     * limit must still hold the page that was asked for.
     */
    private void toSearchGameList() {
        Map<String, String> params = new HashMap<>();
        params.put("p", "" + limit);
        params.put("key", gameName);
        HttpCom.POST(mHandler, HttpCom.SearchGameUrl, params, false);
    }

    /**
     * Hides the main content and shows the loading area while the suggestions load; it runs after
     * initViews because it uses main_view found there.
     */
    private void initData() {
        main_view.setVisibility(View.GONE);
        findViewById(R.id.ll_yy).setVisibility(View.VISIBLE);
        loadingManger = LoadingManger.getInsetance();
        loadingManger.setView(findViewById(R.id.ll_yy));
        loadingManger.setStartLoading();
        // Posts with no parameters; the reply goes to sHandler.
        HttpCom.POST(sHandler, HttpCom.SearchGameNum, null, false);
    }

    /**
     * Handles the suggested-games reply, with the response text in msg.obj. A non-null parse
     * becomes one styled chip per game in flowLayout. A null parse puts an empty list in
     * gameInfosList, so later searches can call clear on it, and then shows the no-suggestions
     * message.
     */
    Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:                                                            //返回数据类型  1成功  2失败
                    gameInfosList = AnalysisJson.DNSGameList(msg.obj.toString());
                    if (gameInfosList != null) {
                        main_view.setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_yy).setVisibility(View.GONE);
                        for (int i = 0; i < gameInfosList.size(); i++) {                   //添加游戏搜索热门游戏
                            // Chips are built with the application context from x.app(), not the
                            // activity.
                            final TextView textView = new TextView(x.app());
                            textView.setText(gameInfosList.get(i).name);
                            textView.setBackgroundResource(R.drawable.text_bg_selector_m);
                            textView.setTextColor(x.app().getResources().getColor(R.color.theme_text));
                            textView.setGravity(Gravity.CENTER);
                            textView.setPadding(Utils.dip2px(8), Utils.dip2px(4), Utils.dip2px(8), Utils.dip2px(4));
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping a chip searches for its text. The suggestions are
                                    // dropped from gameInfosList, but the chips already on screen
                                    // keep their own text, and page 1 for that name is requested.
                                    gameInfosList.clear();
                                    gameName = textView.getText().toString();
                                    startLoading();
                                    limit = 1;
                                    toSearchGameList();
                                }
                            });
                            flowLayout.addView(textView);
                        }
                    } else {
                        gameInfosList = new ArrayList<>();
                        main_view.setVisibility(View.GONE);
                        findViewById(R.id.ll_yy).setVisibility(View.VISIBLE);
                        loadingManger.setFinishLoading("无推荐搜索游戏", false);
                    }
                    break;
                case 2:
                    findViewById(R.id.ll_yy).setVisibility(View.VISIBLE);
                    findViewById(R.id.main_view).setVisibility(View.GONE);
                    loadingManger.setFinishLoading("网络异常", false);
                    break;
            }
        }
    };

    Handler mHandler = new Handler() {                                          //游戏列表获取监听
        @Override
        public void handleMessage(Message msg) {
            // Stopping the footer first means it ends on every reply, including the early return
            // below.
            springView_search.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:                                                         //返回数据类型  1成功  2失败
                    ArrayList<GameInfo> GameInfoLis = AnalysisJson.DNSGameList(msg.obj.toString());
                    if (GameInfoLis != null) {
                        gameInfosList.addAll(GameInfoLis);
                    } else {
                        // A null parse on page 1 means no match, so the list is emptied and the
                        // loading area shows the not-found message. On a later page only a toast
                        // is shown and limit is not taken back: after a null reply for p=3, the
                        // next load-more asks for p=4.
                        if (limit == 1) {
                            gameInfosList.clear();
                            main_view.setVisibility(View.GONE);
                            findViewById(R.id.ll_yy).setVisibility(View.VISIBLE);
                            loadingManger.setFinishLoading("未查到相关游戏", false);
                            return;
                        } else {
                            ToastUtil.showToast("已加载全部游戏");
                        }
                    }
                    if (gameInfosList != null) {                                  //游戏列表设置
                        // The adapter is given this same list, so item clicks can index
                        // gameInfosList by position. It is attached on page 1 only, so a
                        // load-more keeps the list where the user scrolled it.
                        homeGameAdapter.setData(gameInfosList);
                        if (limit == 1) {
                            listview_search.setAdapter(homeGameAdapter);
                        }
                        homeGameAdapter.notifyDataSetChanged();
                        // Showing results hides the suggestion chips; nothing in this class makes
                        // flowLayout visible again.
                        main_view.setVisibility(View.VISIBLE);
                        flowLayout.setVisibility(View.GONE);
                        findViewById(R.id.ll_yy).setVisibility(View.GONE);
                        springView_search.setVisibility(View.VISIBLE);
                        loadingManger.setFinishLoading(null, true);
                    } else {
                        main_view.setVisibility(View.GONE);
                        findViewById(R.id.ll_yy).setVisibility(View.VISIBLE);
                        loadingManger.setFinishLoading("未查到相关游戏", false);
                    }
                    break;
                // On network failure the loading area and its error message replace the list area,
                // and limit keeps the page that was requested.
                case 2:
                    findViewById(R.id.ll_yy).setVisibility(View.VISIBLE);
                    findViewById(R.id.main_view).setVisibility(View.GONE);
                    loadingManger.setFinishLoading("网络异常", false);
                    break;
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {               //返回键与搜索键监听
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_back:
                    finish();
                    break;
                case R.id.btn_search:
                    gameInfosList.clear();
                    gameName = title_search_edit.getText().toString();
                    if (!TextUtils.isEmpty(gameName)) {
                        startLoading();
                        limit = 1;
                        toSearchGameList();
                    } else {
                        ToastUtil.showToast("请输入游戏名");
                    }
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {                     //列表点击监听
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.putExtra("game_id", "" + gameInfosList.get(position).id);
            intent.putExtra("game_name", "" + gameInfosList.get(position).name);
            intent.setClass(QueryActivity.this, GameDetailsActivity.class);
            startActivity(intent);
        }
    };

    @Override
    protected void onResume() {                                  //页面开启
        if (homeGameAdapter != null) {                           //判断adapter是否为空  页面监听开启
            homeGameAdapter.start();
            homeGameAdapter.State();
            homeGameAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {                                   //页面暂停时停止监听
        if (homeGameAdapter != null) {
            homeGameAdapter.delete();
        }
        super.onPause();
    }
}
