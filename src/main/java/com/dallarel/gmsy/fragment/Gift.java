/*
 * Shows the paged list of game gift packs in a pull-to-refresh SpringView. Pulling down calls
 * initAndOnRefreshData, which resets limit to 1 and posts to HttpCom.GiftList with mHandler.
 * Pulling up calls onLoadMoreGetData, which advances limit and posts with vhandler. Both handlers
 * parse the reply with AnalysisJson.DNSGift into the shared giftInfos list, where mHandler
 * replaces the contents and vhandler appends, and each passes the list to GiftListAdapter.
 */
package com.dallarel.gmsy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.GiftSreachActivity;
import com.dallarel.gmsy.adapter.GiftListAdapter;
import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.LoadingManger;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.SimpleFooter;
import com.mc.developmentkit.views.SimpleHeader;
import com.mc.developmentkit.views.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏的礼包的fragment
 */
public class Gift extends Fragment {

    private SpringView springview;
    private ListView listview;
    private TextView title;
    private ImageView sreach;
    private ImageView tou;
    private int statusHeight;
    private GiftListAdapter giftListAdapter;
    private LoadingManger insetance;
    private View viewById;
    /**
     * The last page number requested, sent as parameter p and counted from 1. Refresh resets it,
     * and it is moved back when a load-more page fails or comes back empty.
     */
    private int limit = 1;
    private List<GiftInfo> giftInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift, container, false);
        // The translucent status flag lets the layout draw under the status bar, so initUI sizes
        // tou to the status bar height.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initUI(view);
        setUI();
        return view;
    }

    private void initUI(View view) {//拿到控件,设置数据
        title = (TextView) view.findViewById(R.id.title);
        sreach = (ImageView) view.findViewById(R.id.sreach);
        title.setText("游戏礼包");

        tou = (ImageView) view.findViewById(R.id.tou1);
        //获取状态栏高度
        statusHeight = Utils.getStatusHeight(getActivity());
        Log.e("标题栏高度", statusHeight + "");
        //动态设置高度
        ViewGroup.LayoutParams params = tou.getLayoutParams();
        // With its height equal to the status bar height, tou works as a spacer that keeps the
        // title row below the bar.
        params.height = statusHeight;
        //设置
        tou.setLayoutParams(params);

        viewById = view.findViewById(R.id.sx);

        // The loading manager is bound to the sx view, and both handlers report success or error
        // text through it.
        insetance = LoadingManger.getInsetance();
        insetance.setView(viewById);

        springview = (SpringView) view.findViewById(R.id.gift_springview);
        listview = (ListView) view.findViewById(R.id.gift_listview);
    }

    private void setUI() {
        initSpringViewStyle();

        sreach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), GiftSreachActivity.class);
                getActivity().startActivity(intent);

            }
        });

        // Page 1 is requested as soon as the view is built, before any pull.
        initAndOnRefreshData();
    }

    private void initSpringViewStyle() {
        // The adapter is created before any data arrives; the handlers fill it later through
        // setList.
        giftListAdapter = new GiftListAdapter(getActivity());
        listview.setAdapter(giftListAdapter);
        springview.setType(SpringView.Type.FOLLOW);
        springview.setListener(onFreshListener);
        springview.setHeader(new SimpleHeader(getActivity()));
        springview.setFooter(new SimpleFooter(getActivity()));

    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            initAndOnRefreshData();
        }

        @Override
        public void onLoadmore() {
            onLoadMoreGetData();
        }
    };
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ends the pull animation first, whatever the result.
            springview.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GiftInfo> giftInfos = AnalysisJson.DNSGift(msg.obj.toString());
                    // A null parse result leaves the current list unchanged and shows the no-data
                    // message.
                    if (giftInfos != null) {
                        // Clearing before adding makes a refresh replace earlier pages instead of
                        // stacking on them.
                        Gift.this.giftInfos.clear();
                        Gift.this.giftInfos.addAll(giftInfos);
                        giftListAdapter.setList(Gift.this.giftInfos);
                        insetance.setFinishLoading(null, true);

                    } else {
                        insetance.setFinishLoading("暂无数据", false);
                    }
                    break;
                case 2:
                    insetance.setFinishLoading("post出错", false);
                    ToastUtil.showToast("网络异常");
                    break;
            }

        }
    };

    Handler vhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            springview.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GiftInfo> giftInfos = AnalysisJson.DNSGift(msg.obj.toString());
                    if (giftInfos != null) {
                        // Example: after a refresh and two successful pull-ups, limit is 3 and the
                        // list holds pages 1 to 3.
                        Gift.this.giftInfos.addAll(giftInfos);
                        giftListAdapter.setList(Gift.this.giftInfos);
                    } else {
                        // The page is asked for again on the next pull-up.
                        limit--;
                        ToastUtil.showToast("已加载全部礼包");
                    }
                    // An empty page still ends as a finished load, so the loading view is marked
                    // successful.
                    insetance.setFinishLoading(null, true);
                    springview.onFinishFreshAndLoad();
                    break;
                case 2:
                    // Moves limit back after a failed request, so the same page is asked for
                    // again: limit 3 fails, drops to 2, and the next pull-up requests 3 once more.
                    limit--;
                    insetance.setFinishLoading("post出错", false);
                    ToastUtil.showToast("网络异常");
                    break;
            }


        }
    };

    private void initAndOnRefreshData() {//刷新数据
        // Resetting to 1 makes the next load-more request count from page 2.
        limit = 1;
        Map<String, String> maps = new HashMap<>();
        maps.put("p", "" + limit);
        HttpCom.POST(mHandler, HttpCom.GiftList, maps, false);
    }

    private void onLoadMoreGetData() {
        // Incremented before sending, so the first pull-up after a refresh asks for p=2.
        limit++;
        Map<String, String> maps = new HashMap<>();
        maps.put("p", "" + limit);
        HttpCom.POST(vhandler, HttpCom.GiftList, maps, false);

    }

}
