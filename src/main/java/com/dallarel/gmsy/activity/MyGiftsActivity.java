/*
 * Shows the gifts claimed with this device's IMEI and the stored account, inside a pull-to-refresh
 * SpringView. Pulling down calls initAndReflsh, which resets limit to 1 and posts to handler;
 * pulling up calls onLoadMore, which advances limit and posts to mHandler. handler replaces the
 * contents of giftInfos and mHandler appends to them. Both handlers first end the SpringView's
 * refresh or load, so it stops on any reply, including a failure.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.GameDetailsGiftAlAdapter;
import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.CustomSwipeListView;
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
 * 我的礼包: the gifts claimed on this device and account, paged. Rows copy the code and slide open
 * to delete, as on a game's received-gifts page.
 */
public class MyGiftsActivity extends FragmentActivity {

    private SpringView springView_my_gifts;
    private CustomSwipeListView listView;
    private TextView tv_empty;
    /**
     * giftAlAdapter is created once in initListViewData and never replaced; each handler calls
     * notifyDataSetChanged on it after changing the list.
     */
    private GameDetailsGiftAlAdapter giftAlAdapter;
    /**
     * The adapter holds this same list, so its own deletions and the replies below both change
     * the rows shown.
     */
    private List<GiftInfo> giftInfos = new ArrayList<>();
    /**
     * Page number sent as "p"; reset to 1 on refresh.
     */
    private int limit = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.activity_my_gifts);
        Utils.initActionBarPosition(this);
        springView_my_gifts = (SpringView) findViewById(R.id.springView_my_gifts);
        listView = (CustomSwipeListView) findViewById(R.id.slideCutListView);
        tv_empty = (TextView) findViewById(R.id.tv_my_gifts_empty);
        // The refresh listener is set before the first page is requested.
        initSpringViewStyle();
        initListViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setTitle("我的礼包");
    }

    private void initSpringViewStyle() {
        springView_my_gifts.setType(SpringView.Type.FOLLOW);
        springView_my_gifts.setListener(onFreshListener);
        springView_my_gifts.setHeader(new SimpleHeader(this));
        springView_my_gifts.setFooter(new SimpleFooter(this));
    }

    //刷新，加载的实现
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            initAndReflsh();
        }

        @Override
        public void onLoadmore() {
            onLoadMore();
        }
    };

    private void initListViewData() {
        // setData comes before setAdapter, because the adapter counts the list it was given.
        giftAlAdapter = new GameDetailsGiftAlAdapter();
        giftAlAdapter.setData(giftInfos, this);
        listView.setAdapter(giftAlAdapter);
        initAndReflsh();
    }

    /*
     * 下拉刷新
     */
    private void initAndReflsh() {
        // Resetting limit makes a refresh always fetch page 1; for example, after three load-mores
        // limit drops from 4 to 1.
        limit = 1;
        Map<String, String> map = new HashMap<>();
        // Both requests send the same three parameters; only p differs between them.
        map.put("IMEI", Utils.getIMEI(this));
        map.put("account", PrefsUtil.getAccount(this));
        map.put("p", limit + "");
        HttpCom.POST(handler, HttpCom.MyGift, map, false);
    }

    /*
     * 加载更多
     */
    private void onLoadMore() {
        // limit rises before the request, for example from 1 to 2, so the request asks for the
        // next page.
        limit++;
        Map<String, String> map = new HashMap<>();
        map.put("IMEI", Utils.getIMEI(this));
        map.put("account", PrefsUtil.getAccount(this));
        map.put("p", limit + "");
        // Load-more replies go to mHandler, so they append to the list instead of replacing it.
        HttpCom.POST(mHandler, HttpCom.MyGift, map, false);
    }

    /**
     * Page 1: a non-empty reply replaces the rows; an empty or unparsable one shows the empty
     * text instead of the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This is called before the switch, so the header or footer stops whatever the result
            // is.
            springView_my_gifts.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GiftInfo> gifts = AnalysisJson.DNSMyGift(msg.obj.toString());
                    if (gifts != null && gifts.size() > 0) {
                        // Clearing and refilling keeps the same list object that the adapter
                        // holds; assigning a new list would leave the adapter showing the old
                        // rows.
                        giftInfos.clear();
                        giftInfos.addAll(gifts);
                        giftAlAdapter.notifyDataSetChanged();
                        springView_my_gifts.setVisibility(View.VISIBLE);
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        springView_my_gifts.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    break;
                // A failed first-page request keeps the rows and visibility already shown.
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    /**
     * Load-more: rows are appended; an empty page means everything is loaded. An empty page or a
     * failure takes limit back, so the next pull asks for the same page.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            springView_my_gifts.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GiftInfo> gifts = AnalysisJson.DNSMyGift(msg.obj.toString());
                    if (gifts != null && gifts.size() > 0) {
                        giftInfos.addAll(gifts);
                        giftAlAdapter.notifyDataSetChanged();
                    } else {
                        // For example, with limit at 3 an empty page takes it back to 2, so the
                        // next pull-up asks for page 3 again.
                        limit--;
                        ToastUtil.showToast("已加载全部礼包");
                    }
                    break;
                case 2:
                    limit--;
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
}
