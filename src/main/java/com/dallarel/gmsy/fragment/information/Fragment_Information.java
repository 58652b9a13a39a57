/*
 * Shows a paged list of articles in the "strategy" category, with pull-to-refresh and load-more.
 * initViews wires the list and the spring view, then requests page 1. A refresh resets limit to 1
 * and is answered by handler, which replaces the rows; a load-more raises limit and is answered by
 * mHandler, which appends rows. Both handlers end the spring view's refresh or load state before
 * anything else, and tapping a row opens InformationActivityDet with that row's url.
 */
package com.dallarel.gmsy.fragment.information;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.InformationActivityDet;
import com.dallarel.gmsy.adapter.InformationListAdapter;
import com.dallarel.gmsy.base.BaseFragment;
import com.dallarel.gmsy.bean.InformationBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.view.LoadingManger;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.SimpleFooter;
import com.mc.developmentkit.views.SimpleHeader;
import com.mc.developmentkit.views.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_Information extends BaseFragment {
    private int limit = 1;// 数据分页查询数
    /**
     * Rows given to the adapter. The click listener indexes this list by position, so its order
     * must match the rows; a refresh clears and refills it, and a load-more appends to it.
     */
    private List<InformationBean> giftInfos_SearchResult = new ArrayList<InformationBean>();
    private SpringView springview;
    private LoadingManger insetance;
    private ListView listview;
    private InformationListAdapter informationListAdapter;

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.information_information, container, false);
        springview = (SpringView) view.findViewById(R.id.information_springview);
        listview = (ListView) view.findViewById(R.id.information_listview);
        listview.setOnItemClickListener(onItemClickListener);
        initSpringViewStyle();
        initAndReflsh();
        return view;
    }

    /**
     * The adapter is attached before any reply arrives, so the list is empty until page 1 comes
     * back.
     */
    private void initSpringViewStyle() {
        informationListAdapter = new InformationListAdapter(getActivity());
        listview.setAdapter(informationListAdapter);
        springview.setType(SpringView.Type.FOLLOW);
        springview.setListener(onFreshListener);//设置刷新和加载监听
        springview.setHeader(new SimpleHeader(getActivity()));//设置Header视图
        springview.setFooter(new SimpleFooter(getActivity()));//设置尾部视图
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), InformationActivityDet.class);
            intent.putExtra("url", giftInfos_SearchResult.get(position).url);
            startActivity(intent);
        }
    };

    /**
     * A pull-down goes to the refresh path and a pull-up to the load-more path; each sends one
     * request, and a different handler answers each one.
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            initAndReflsh();
        }

        @Override
        public void onLoadmore() {
            onLoadMord();
        }
    };

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            springview.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    // The local list shadows the field of the same name, so the field is reached
                    // through Fragment_Information.this.
                    List<InformationBean> giftInfos_SearchResult = AnalysisJson.DNSInformation(msg.obj.toString());
                    if (giftInfos_SearchResult != null) {
                        Fragment_Information.this.giftInfos_SearchResult.addAll(giftInfos_SearchResult);
                        informationListAdapter.setList(Fragment_Information.this.giftInfos_SearchResult);
                    } else {
                        // A null parse result is treated as the end of the list. The page is
                        // asked for again on the next load-more.
                        limit--;
                        ToastUtil.showToast("已加载全部资讯");
                    }
                    break;
                case 2:// 网络异常
                    // A network failure on load-more also rolls limit back: at 3 it returns to 2,
                    // so the next pull-up asks for page 3 again.
                    limit--;
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };


    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            springview.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<InformationBean> giftInfos_SearchResult = AnalysisJson.DNSInformation(msg.obj.toString());
                    if (giftInfos_SearchResult != null) {
                        // A successful refresh clears before adding, so pages loaded earlier are
                        // dropped; on a null parse the rows stay as they were and no toast
                        // appears.
                        Fragment_Information.this.giftInfos_SearchResult.clear();
                        Fragment_Information.this.giftInfos_SearchResult.addAll(giftInfos_SearchResult);
                        informationListAdapter.setList(Fragment_Information.this.giftInfos_SearchResult);
                    }
                    break;
                case 2:// 网络异常
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }

    };

    /**
     * Sends page p and the category name; limit is reset first, so p is always "1" on this path.
     */
    private void initAndReflsh() {
        //初始化第一页
        limit = 1;
        Map<String, String> paramsGift = new HashMap<String, String>();
        paramsGift.put("p", "" + limit);
        paramsGift.put("name", "strategy");
        HttpCom.POST(handler, HttpCom.Information, paramsGift, false);
    }

    /**
     * Increments limit before building the request, so the first load-more after a refresh asks
     * for page 2; mHandler undoes the increment when that page fails.
     */
    private void onLoadMord() {
        //增量叠加
        ++limit;
        Map<String, String> paramsGift_Old = new HashMap<String, String>();
        paramsGift_Old.put("p", "" + limit);
        paramsGift_Old.put("name", "strategy");
        HttpCom.POST(mHandler, HttpCom.Information, paramsGift_Old, false);
    }
}
