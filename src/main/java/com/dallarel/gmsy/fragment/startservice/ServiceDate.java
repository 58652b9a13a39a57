/*
 * Shows the server-opening game list for one type, with pull-to-refresh and load-more through a
 * SpringView. Page 1 is requested for every new view and on each refresh; its answer in mHandler
 * replaces gameInfoList. Later pages go to sHandler and are appended, and both paths end in
 * initListViewData, which hands the list to the adapter. The page counter limit rises before a
 * load-more and is taken back on failure or a null page. Row taps open GameDetailsActivity, and
 * onResume and onPause call the adapter's start, State and delete.
 */
package com.dallarel.gmsy.fragment.startservice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.adapter.StartServiceGameAdapter;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.SimpleFooter;
import com.mc.developmentkit.views.SimpleHeader;
import com.mc.developmentkit.views.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check is silenced because of the constructor that takes the type.
 */
@SuppressLint("ValidFragment")
public class ServiceDate extends Fragment {

    /**
     * Replaced from the arguments in onCreateView.
     */
    private int type;
    public ServiceDate() {
    }

    // The type is kept in the arguments too, for the fragment the system recreates through the
    // empty constructor.
    public ServiceDate(int type) {
        this.type=type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    private ListView listView_OpenService;
    private StartServiceGameAdapter startServiceAdapter;

    private SpringView springView_open_service;

    /**
     * The page counter of this tab; each ServiceDate instance keeps its own.
     */
    private int limit = 1;
    private List<GameInfo> gameInfoList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must hold "type"; the int constructor puts it there.
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.fragment_open_service, container, false);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        listView_OpenService = (ListView) view.findViewById(R.id.listView_OpenService);
        startServiceAdapter = new StartServiceGameAdapter(getActivity());
        springView_open_service = (SpringView) view.findViewById(R.id.springView_open_service);
        listView_OpenService.setOnItemClickListener(onItemClickListener);

        initSpringViewStyle();
        // Runs inside initViews, after the spring view is set up, so each new view requests page
        // 1.
        initDatas();
    }

    private void initDatas() {
        // Reset so that the next load-more asks for page 2.
        limit = 1;
        Map<String, String> params = new HashMap<>();
        params.put("p", limit + "");
        params.put("type", type + "");

        Log.e("初始化 或者刷新时候请求开服的参数", limit + "---" + type);

        HttpCom.POST(mHandler, HttpCom.StartService, params, false);
    }

    private void initListViewData() {
        // Runs on every load and gets the whole list, not just the new page.
        startServiceAdapter.setData(gameInfoList);
        // Attached once per view, so a load-more keeps the list where the user scrolled it.
        if (listView_OpenService.getAdapter() == null) {
            listView_OpenService.setAdapter(startServiceAdapter);
        }
        startServiceAdapter.notifyDataSetChanged();
        // Stops the header or footer only after the rows are updated.
        springView_open_service.onFinishFreshAndLoad();
    }

    private void initSpringViewStyle() {
        springView_open_service.setType(SpringView.Type.FOLLOW);
        springView_open_service.setListener(onFreshListener);
        springView_open_service.setHeader(new SimpleHeader(getActivity()));
        springView_open_service.setFooter(new SimpleFooter(getActivity()));
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Indexes gameInfoList by row position, which matches because the adapter was given
            // this same list object.
            intent.putExtra("game_id", gameInfoList.get(position).id + "");
            intent.putExtra("game_name", gameInfoList.get(position).name + "");
            intent.setClass(getActivity(), GameDetailsActivity.class);
            startActivity(intent);
        }
    };

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            initDatas();
        }

        @Override
        public void onLoadmore() {
            // Example: after a refresh limit is 1, so the first load-more asks for p=2.
            limit += 1;
            Map<String, String> params = new HashMap<>();
            params.put("p", limit + "");
            params.put("type", type + "");
            HttpCom.POST(sHandler, HttpCom.StartService, params, false);
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<GameInfo> list = AnalysisJson.DNSServiceList(msg.obj.toString());
                    // A null parse keeps the shown list. An empty but non-null list still replaces
                    // it and leaves no rows.
                    if (list != null) {
                        gameInfoList = list;
                        initListViewData();
                    } else {
                        springView_open_service.onFinishFreshAndLoad();
                        Log.e("暂无更多开服列表", "-----------");
                    }
                    break;
                case 2:
                    springView_open_service.onFinishFreshAndLoad();
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
    Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<GameInfo> list = AnalysisJson.DNSServiceList(msg.obj.toString());
                    // Only null counts as no more data. Example: with limit at 2, a load-more asks
                    // for p=3; an empty answer appends nothing and leaves limit at 3, so the next
                    // pull asks for p=4.
                    if (list != null) {
                        gameInfoList.addAll(list);
                        initListViewData();
                    } else {
                        // The page is asked for again on the next load-more.
                        limit--;
                        springView_open_service.onFinishFreshAndLoad();
                        ToastUtil.showToast("暂无更多开服游戏");
                    }
                    break;
                case 2:
                    limit--;
                    springView_open_service.onFinishFreshAndLoad();
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        // The adapter's start and State run on each resume and delete on each pause, and the rows
        // are redrawn after start and State.
        if (startServiceAdapter != null) {

            startServiceAdapter.start();
            startServiceAdapter.State();
            startServiceAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (startServiceAdapter != null) {
            startServiceAdapter.delete();
        }
        super.onPause();
    }
}
