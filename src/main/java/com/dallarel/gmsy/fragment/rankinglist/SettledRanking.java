/*
 * Shows a game ranking for one rank type: the first three games of the first page fill three fixed
 * cards, and the rest fill a ListView with pull-to-refresh and load-more through a SpringView.
 * Requests go out through HttpCom.POST and come back as messages, first pages to mHandler and
 * later pages to sHandler; what 1 carries the response text in obj and what 2 marks a network
 * failure. Both handlers share gameInfoList, which holds every loaded game with the top three at
 * indexes 0 to 2, and the page counter limit. Taps on a card, its download label or a list row
 * open GameDetailsActivity with the game's id and name.
 */
package com.dallarel.gmsy.fragment.rankinglist;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.adapter.RankingSGameAdapter;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.SimpleFooter;
import com.mc.developmentkit.views.SimpleHeader;
import com.mc.developmentkit.views.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check is silenced because of the constructor that takes the rank type.
 */
@SuppressLint("ValidFragment")
public class SettledRanking extends Fragment {

    /**
     * Read back from the arguments in onCreateView, so the arguments decide the value, not this
     * field as the constructor left it.
     */
    private int rankType;
    /**
     * Sets no arguments, so onCreateView needs arguments holding "rankType" to be supplied some
     * other way.
     */
    public SettledRanking() {
    }

    // The rank type is kept in the arguments too, for the fragment the system recreates through
    // the empty constructor.
    public SettledRanking(int rankType) {
        this.rankType=rankType;
        Bundle args = new Bundle();
        args.putInt("rankType", rankType);
        setArguments(args);
    }

    private LinearLayout linearLayout_Top1,linearLayout_Top2,linearLayout_Top3;

    private RankingSGameAdapter rankingAdapter;
    private SpringView springView_Ranking;
    /**
     * Every game loaded so far: the parsed first page, replaced on each refresh, with later pages
     * appended to it.
     */
    private List<GameInfo> gameInfoList = new ArrayList<>();

    /**
     * A view over gameInfoList from index 3, handed to the adapter after a first-page load.
     */
    private List<GameInfo> rankingObjectList_Other = new ArrayList<>();
    private ListView listView_Ranking;
    /**
     * This is the page number sent as "p", starting at 1. A refresh resets it to 1, and each
     * load-more adds 1 before its request and takes it back when the page adds nothing.
     */
    private int limit = 1;

    private TextView textView_TopOneName, textView_TopTwoName, textView_TopThreeName;
    private TextView textView_TopOneType, textView_TopTwoType, textView_TopThreeType;

    private TextView textView_TopOneDownLoad, textView_TopTwoDownLoad, textView_TopThreeDownLoad;
    private ImageView imageView_TopOneIcon, imageView_TopTwoIcon, imageView_TopThreeIcon;
    /**
     * Filled from indexes 0, 1 and 2 of the first page; game_no3 is set last, so once it is
     * non-null all three have been set.
     */
    private GameInfo game_no1;
    private GameInfo game_no2;
    private GameInfo game_no3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must hold "rankType"; the int constructor puts it there.
        rankType = getArguments().getInt("rankType");
        View view = inflater.inflate(R.layout.fragment_rankinglist_settled, container, false);
        initViews(view);
        // Each newly created view asks for page 1 again.
        initAndRefalshList();
        return view;
    }

    private void initViews(View view) {

        rankingAdapter = new RankingSGameAdapter(getActivity());
        linearLayout_Top1 = (LinearLayout) view.findViewById(R.id.linearLayout_Top1);
        linearLayout_Top2 = (LinearLayout) view.findViewById(R.id.linearLayout_Top2);
        linearLayout_Top3 = (LinearLayout) view.findViewById(R.id.linearLayout_Top3);

        springView_Ranking = (SpringView) view.findViewById(R.id.springView_ranking);
        listView_Ranking = (ListView) view.findViewById(R.id.listView_RankList);
        listView_Ranking.setOnItemClickListener(onItemClickListener);
        imageView_TopOneIcon = (ImageView) view.findViewById(R.id.ranking_img_top1);
        imageView_TopTwoIcon = (ImageView) view.findViewById(R.id.ranking_img_top2);
        imageView_TopThreeIcon = (ImageView) view.findViewById(R.id.ranking_img_top3);

        textView_TopOneName = (TextView) view.findViewById(R.id.ranking_top1_game_name);
        textView_TopTwoName = (TextView) view.findViewById(R.id.ranking_top2_game_name);
        textView_TopThreeName = (TextView) view.findViewById(R.id.ranking_top3_game_name);

        textView_TopOneType = (TextView) view.findViewById(R.id.ranking_top1_game_type);
        textView_TopTwoType = (TextView) view.findViewById(R.id.ranking_top2_game_type);
        textView_TopThreeType = (TextView) view.findViewById(R.id.ranking_top3_game_type);

        textView_TopOneDownLoad = (TextView) view.findViewById(R.id.ranking_top1_game_download);
        textView_TopTwoDownLoad = (TextView) view.findViewById(R.id.ranking_top2_game_download);
        textView_TopThreeDownLoad = (TextView) view.findViewById(R.id.ranking_top3_game_download);

        listView_Ranking.setFocusable(false);

        // Each download label leads to the same details screen as the card around it.
        textView_TopOneDownLoad.setOnClickListener(onClickListener);
        textView_TopTwoDownLoad.setOnClickListener(onClickListener);
        textView_TopThreeDownLoad.setOnClickListener(onClickListener);

        linearLayout_Top1.setOnClickListener(onClickListener);
        linearLayout_Top2.setOnClickListener(onClickListener);
        linearLayout_Top3.setOnClickListener(onClickListener);

        initSpringViewStyle();
    }

    private void initSpringViewStyle() {
        springView_Ranking.setType(SpringView.Type.FOLLOW);
        // onFreshListener sends pull-down to a page-1 request and pull-up to the next page.
        springView_Ranking.setListener(onFreshListener);
        springView_Ranking.setHeader(new SimpleHeader(getActivity()));
        springView_Ranking.setFooter(new SimpleFooter(getActivity()));
    }

    private void initAndRefalshList() {
        // Reset so that a later load-more asks for page 2.
        limit = 1;
        Map<String, String> params = new HashMap<>();
        params.put("p", limit + "");
        params.put("rank_type",rankType+"");
        // The answer goes to mHandler, which replaces all loaded games.
        HttpCom.POST(mHandler, HttpCom.GetGameRankLists, params, false);
    }

    private void toLoadMoreData() {
        // Raised before the request; sHandler takes it back if the page fails or adds nothing.
        // Example: with page 3 loaded, a load-more asks for p=4, and a failure puts limit back to
        // 3.
        limit += 1;
        Map<String, String> params = new HashMap<>();
        params.put("p", limit + "");
        params.put("rank_type",rankType+"");
        HttpCom.POST(sHandler, HttpCom.GetGameRankLists, params, false);
    }

    /**
     * Throws when the list is null or holds fewer than three games, and the caller catches that
     * and skips the list update. With two games, game_no1 and game_no2 are set before subList(2,
     * 3) throws, so no card text changes.
     */
    private void initTopThreeGameData(List<GameInfo> gameInfoList) throws Exception{
        // subList(i, i + 1).get(0) gives the same element as get(i).
        game_no1 = gameInfoList.subList(0, 1).get(0);
        game_no2 = gameInfoList.subList(1, 2).get(0);
        game_no3 = gameInfoList.subList(2, 3).get(0);

        textView_TopOneName.setText(game_no1.name);
        textView_TopTwoName.setText(game_no2.name);
        textView_TopThreeName.setText(game_no3.name);
        textView_TopOneType.setText(game_no1.type);
        textView_TopTwoType.setText(game_no2.type);
        textView_TopThreeType.setText(game_no3.type);
        MCUtils.fillImage(imageView_TopOneIcon, game_no1.icon);
        MCUtils.fillImage(imageView_TopTwoIcon, game_no2.icon);
        MCUtils.fillImage(imageView_TopThreeIcon, game_no3.icon);
    }

    /**
     * rank must be 1, 2 or 3. Any other value starts the details screen with no game extras. The
     * game_noN fields are set only after initTopThreeGameData has run; before that a tap does
     * nothing.
     */
    private void topThreeToGameDetails(int rank){
        if (game_no3 == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), GameDetailsActivity.class);
        switch (rank){
            case 1:
                intent.putExtra("game_name", game_no1.name);
                intent.putExtra("game_id", "" + game_no1.id);
                break;
            case 2:
                intent.putExtra("game_name", game_no2.name);
                intent.putExtra("game_id", "" + game_no2.id);
                break;
            case 3:
                intent.putExtra("game_name", game_no3.name);
                intent.putExtra("game_id", "" + game_no3.id);
                break;
        }
        startActivity(intent);
    }

    /**
     * The game comes from the adapter, so position counts from the fourth-ranked game, not from
     * the start of gameInfoList.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            GameInfo gameInfo = (GameInfo) parent.getAdapter().getItem(position);
            intent.putExtra("game_id", gameInfo.id + "");
            intent.putExtra("game_name", gameInfo.name + "");
            intent.setClass(getActivity(), GameDetailsActivity.class);
            startActivity(intent);
        }
    };
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            initAndRefalshList();
        }

        @Override
        public void onLoadmore() {
            toLoadMoreData();
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the header and footer stop on success, on failure and on
            // any other what value.
            springView_Ranking.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    if (gameInfoList != null)
                        gameInfoList.clear();
                    // The parse may return null; initTopThreeGameData then throws and the handler
                    // returns without touching the adapter.
                    gameInfoList = AnalysisJson.DNSGameList(msg.obj.toString());
                    try {
                        initTopThreeGameData(gameInfoList);
                    }catch (Exception e){
                        Log.e("获取排行前三的游戏异常",e.toString());
                        return;
                    }
                    // the first three games are shown separately above the list
                    rankingObjectList_Other = gameInfoList.subList(3, gameInfoList.size());
                    // Example: a first page of 10 games gives 3 cards and 7 rows; a page of
                    // exactly 3 fills the cards, leaves the adapter as it was and only writes a
                    // log line.
                    if (rankingObjectList_Other != null && rankingObjectList_Other.size() > 0) {
                        rankingAdapter.setData(rankingObjectList_Other);
                        listView_Ranking.setAdapter(rankingAdapter);
                        MCUtils.calculateListViewHeight(listView_Ranking);
                        rankingAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("暂无相关游戏", "~~");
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
            super.handleMessage(msg);
            springView_Ranking.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GameInfo> lists = AnalysisJson.DNSGameList(msg.obj.toString());
                    // A null or empty page does not touch the list. It only shows the
                    // no-more-games toast. Nor does any page while the first one is not shown.
                    if (lists != null && lists.size() > 0 && gameInfoList != null && gameInfoList.size() >= 3) {
                        gameInfoList.addAll(lists);
                        // A fresh view from index 3 over the grown list. Example: a first page of
                        // 10 and a second page of 10 give 20 games, 3 on the cards and 17 rows.
                        rankingAdapter.setData(gameInfoList.subList(3, gameInfoList.size()));
                        listView_Ranking.setAdapter(rankingAdapter);
                        MCUtils.calculateListViewHeight(listView_Ranking);
                        rankingAdapter.notifyDataSetChanged();
                    } else {
                        // The page is asked for again on the next load-more.
                        limit--;
                        ToastUtil.showToast("暂无相关游戏~");
                    }
                    break;
                case 2:
                    // A failed request gives the page number back too, so the next pull retries
                    // the same page.
                    limit--;
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearLayout_Top1:
                    topThreeToGameDetails(1);
                    break;
                case R.id.linearLayout_Top2:
                    topThreeToGameDetails(2);
                    break;
                case R.id.linearLayout_Top3:
                    topThreeToGameDetails(3);
                    break;
                case R.id.ranking_top1_game_download:
                    topThreeToGameDetails(1);
                    break;
                case R.id.ranking_top2_game_download:
                    topThreeToGameDetails(2);
                    break;
                case R.id.ranking_top3_game_download:
                    topThreeToGameDetails(3);
                    break;
            }
        }
    };


}
