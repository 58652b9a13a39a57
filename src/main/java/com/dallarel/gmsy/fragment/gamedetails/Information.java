/*
 * Lists news items for one game. It POSTs the game id and IMEI with the same GameDetails request
 * BriefIntroduction sends, and on reply hands the parsed informationList to
 * InformationListAdapter. Tapping a row opens InformationActivityDet with that item's url.
 */
package com.dallarel.gmsy.fragment.gamedetails;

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
import com.dallarel.gmsy.activity.InformationActivityDet;
import com.dallarel.gmsy.adapter.InformationListAdapter;
import com.dallarel.gmsy.bean.GameDetailsInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class Information extends Fragment{

    private ListView listView_Info;
    private InformationListAdapter informationListAdapter;
    /**
     * Null until the reply parses; a tap before then throws inside the click handler and ends in
     * the no-link toast.
     */
    private GameDetailsInfo gameDetailsInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamedetails_inf, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView_Info = (ListView) view.findViewById(R.id.listView_info);
        initDatas();
        // The adapter and click listener are set up here, right after the request is started.
        initViews();
    }
    private void initDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("id", getActivity().getIntent().getStringExtra("game_id"));
        map.put("IMEI", Utils.getIMEI(getActivity()));
        HttpCom.POST(mHandler, HttpCom.GameDetails, map, false);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any exception here, such as a null record, an index out of range or a missing list,
            // is caught and reported as a missing detail link.
            try {
                Intent intent=new Intent();
                intent.putExtra("url", gameDetailsInfo.informationList.get(position).url);
                intent.setClass(getActivity(),InformationActivityDet.class);
                startActivity(intent);
            } catch (Exception e){
                Log.e("异常了~",e.toString());
                ToastUtil.showToast("该资讯暂无详情链接");
            }
        }
    };

    private void initViews() {
        informationListAdapter = new InformationListAdapter(getActivity());
        listView_Info.setAdapter(informationListAdapter);
        listView_Info.setOnItemClickListener(onItemClickListener);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each reply replaces the record; when parsing gives null a toast is shown and
                    // the adapter keeps its current list.
                    gameDetailsInfo = AnalysisJson.DNSGameDetails(msg.obj.toString());
                    if (gameDetailsInfo != null) {
                        informationListAdapter.setList(gameDetailsInfo.informationList);
                    } else {
                        ToastUtil.showToast("暂无该游戏相关资讯");
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
}
