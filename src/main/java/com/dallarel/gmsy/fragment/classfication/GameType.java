/*
 * Shows a paged list of games for one category and opens a game's details when a row is tapped. A
 * refresh asks the server for page 1, and mHandler replaces the shared gameInfoList with the
 * reply. Load-more asks for the next page, and sHandler appends the reply to the same list. Both
 * handlers feed gameInfoList to homeGameAdapter. onResume calls the adapter's start and State, and
 * onPause calls its delete.
 */
package com.dallarel.gmsy.fragment.classfication;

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
import com.dallarel.gmsy.adapter.HomeGameAdapter;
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
 * The category id arrives through a constructor argument, so the lint check on fragment
 * constructors is suppressed here. The argument is also kept in the arguments, so the fragment the
 * system recreates through the empty constructor shows the same category.
 */
@SuppressLint("ValidFragment")
public class GameType extends Fragment {

    /**
     * 定义View
     */
    private SpringView springView_game_type;
    /**
     * Placeholder view that is shown, and the SpringView hidden, when a first-page reply holds no
     * games.
     */
    private View ll_yy;
    private ListView listView_game_type;
    private HomeGameAdapter homeGameAdapter;

    /**
     * 定义Int类型
     */
    private int typeId=1;
    /**
     * Leaves typeId unset here; onCreateView reads it from the arguments stored by the int
     * constructor.
     */
    public GameType() {
    }

    public GameType(int typeId) {
        this.typeId = typeId;
        Bundle args = new Bundle();
        args.putInt("typeId", typeId);
        setArguments(args);
    }

    /**
     * 定义集合或者映射
     */
    private List<GameInfo> gameInfoList=new ArrayList<>();

    /**
     * 定义分页数值
     */
    private int limit=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the default of 1 with the id stored in the arguments, so a recreated fragment
        // asks for the same category.
        typeId = getArguments().getInt("typeId");
        View v = inflater.inflate(R.layout.fragment_class_fication, container, false);
        initViews(v);
        return v;

    }

    private void initViews(View v) {
        springView_game_type= (SpringView) v.findViewById(R.id.game_type_springview);
        listView_game_type= (ListView) v.findViewById(R.id.game_type_listview);
        ll_yy= v.findViewById(R.id.ll_yy);
        listView_game_type.setOnItemClickListener(onItemClickListener);
        initSpringViewStyle();
        initListViewData();
        homeGameAdapter=new HomeGameAdapter(getActivity());
    }

    /**
     * Resets the page counter to 1 before asking, so after a refresh, load-more continues from
     * page 2. The reply goes to mHandler, which replaces the list rather than adding to it.
     */
    private void initListViewData( ) {
        limit=1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("p", "" + limit);
        map.put("type_id", "" + typeId);
        HttpCom.POST(mHandler, HttpCom.GetGamelistByType, map, false);
    }

    /**
     * Moves the counter forward before asking. For example, after pages 1 and 2 the counter is 2,
     * so this sends p=3. The reply goes to sHandler, which appends on success and steps the
     * counter back on failure.
     */
    private void onLoadmoreList() {
        limit++;
        Map<String, String> map = new HashMap<String, String>();
        map.put("p", "" + limit);
        map.put("type_id", "" + typeId);
        HttpCom.POST(sHandler, HttpCom.GetGamelistByType, map, false);
    }


    private void initSpringViewStyle() {
        springView_game_type.setType(SpringView.Type.FOLLOW);
        springView_game_type.setListener(onFreshListener);
        springView_game_type.setHeader(new SimpleHeader(getActivity()));
        springView_game_type.setFooter(new SimpleFooter(getActivity()));
    }

    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Uses the row position directly as an index into gameInfoList, the list handed to the
            // adapter. The id is sent as a string.
            intent.putExtra("game_id", "" + gameInfoList.get(position).id);
            intent.putExtra("game_name", gameInfoList.get(position).name);
            intent.setClass(getActivity(), GameDetailsActivity.class);
            startActivity(intent);
        }
    };

    SpringView.OnFreshListener onFreshListener=new SpringView.OnFreshListener() {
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
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Ends the pull animation for every reply, success or failure, so the
                    // SpringView is never left refreshing.
                    springView_game_type.onFinishFreshAndLoad();
                    switch (msg.what) {
                        case 1: // request succeeded
                            List<GameInfo> gameInfos=AnalysisJson.DNSGameList(msg.obj.toString());
                            // A null or empty first page hides the list and shows the placeholder.
                            // The earlier contents of gameInfoList are kept but not shown.
                            if(gameInfos!=null && gameInfos.size()>0){
                                gameInfoList.clear();
                                gameInfoList.addAll(gameInfos);
                                homeGameAdapter.setData(gameInfoList);
                                // Attaches the adapter on each successful refresh, so the ListView
                                // is bound after the first reply arrives.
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
                        case 2: // request failed
                            ToastUtil.showToast("网络异常");
                            break;
                    }
                }
            };


    Handler sHandler = new Handler() {
        public void handleMessage(Message msg) {
            springView_game_type.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1: // request succeeded
                    List<GameInfo> gameInfos=AnalysisJson.DNSGameList(msg.obj.toString());
                    // An empty page only shows a message and leaves the counter where it is. For
                    // example, if p=4 came back empty, the next load-more asks for p=5.
                    if(gameInfos!=null && gameInfos.size()>0) {
                        gameInfoList.addAll(gameInfos);
                        homeGameAdapter.setData(gameInfoList);
                        homeGameAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtil.showToast("已加载全部游戏");
                    }
                    break;
                case 2: // request failed
                    // The failed page is asked for again on the next load-more.
                    limit--;
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        // Both branches call start, State and notifyDataSetChanged. The else branch first builds
        // the adapter if none exists yet.
        if(homeGameAdapter!=null) {
            homeGameAdapter.start();
            homeGameAdapter.State();
            homeGameAdapter.notifyDataSetChanged();
        }else{
            homeGameAdapter= new HomeGameAdapter(getActivity());
            homeGameAdapter.start();
            homeGameAdapter.State();
            homeGameAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (homeGameAdapter != null) {
            // Undoes the start made in onResume, so the two calls stay paired across each pause
            // and resume.
            homeGameAdapter.delete();
        }
        super.onPause();
    }

}
