/*
 * Shows one game ranking, chosen by the rank type, with the first three games in fixed slots and
 * the rest in a list. A refresh posts page 1 to the ranking service. mHandler parses the reply,
 * fills the three slots and gives games from index 3 on to the adapter; load-more asks for the
 * next page, and sHandler appends it. While resumed, the fragment is a download observer: each
 * event for a slot game is turned into that slot's label by shua. Taps on a slot or on a list row
 * open the details screen with the game's id and name.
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
import com.dallarel.gmsy.adapter.RankingHNGameAdapter;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.callback.DownloadObserver;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.DbUtils;
import com.dallarel.gmsy.tools.DownLoadManger;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.SimpleFooter;
import com.mc.developmentkit.views.SimpleHeader;
import com.mc.developmentkit.views.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * @ClassName: NewAndHotRanking
 * @Description:新锐上升榜的fragment
 */
@SuppressLint("ValidFragment")
public class NewAndHotRanking extends Fragment implements DownloadObserver {
    /**
     * Local game table from DbUtils, set in initViews; used to find a stored copy of a slot game
     * by its id.
     */
    private DbManager db;
    /**
     * Holds the list row that was tapped last.
     */
    private GameInfo gameInfo;
    /**
     * The three slot games stay null until a reply with enough games is handled; clicks, down and
     * the observer all read them.
     */
    private GameInfo game_no1;
    private GameInfo game_no2;
    private GameInfo game_no3;
    /**
     * Adapter for rank four and below; after each load it is given a subList of allGameList
     * starting at index 3.
     */
    private RankingHNGameAdapter rankingAdapter;
    private LinearLayout linearLayout_Top1,
                         linearLayout_Top2,
                         linearLayout_Top3;
    private ListView listView_Ranking;//名次游戏的显示列表
    private SpringView springView_Ranking;//刷新控件
    private ImageView imageView_TopOneIcon, imageView_TopTwoIcon, imageView_TopThreeIcon;//三个游戏的图标
    private TextView textView_TopOneName, textView_TopTwoName, textView_TopThreeName;//三个游戏的名字
    private TextView textView_TopOneType, textView_TopTwoType, textView_TopThreeType;//三个游戏的类型
    private TextView textView_TopOneDownLoad, textView_TopTwoDownLoad, textView_TopThreeDownLoad;//三个游戏的下载

    /**
     * Sent as "rank_type" on every request; set by the constructor and read back from the
     * arguments when the view is built.
     */
    private int rankType = 1;//榜单类型
    /**
     * Replaced by each page-1 reply and grown by each load-more page; indexes 0 to 2 are the slot
     * games.
     */
    private List<GameInfo> allGameList = new ArrayList<GameInfo>();//全部的游戏列表~
    /**
     * A subList view of allGameList from index 3, taken after a refresh.
     */
    private List<GameInfo> gameInfoList_other = new ArrayList<GameInfo>();//除了前三名外其他的游戏列表~

    /**
     * Page number sent as "p". A refresh resets it to 1, each load-more raises it before sending,
     * and a failed load lowers it again. Example: after a refresh it is 1, load-more sends 2, a
     * network error sets it back to 1, and the next load-more sends 2 again.
     */
    private int limit = 1;

    /**
     * Empty constructor for the system to recreate the fragment; the rank type then comes only
     * from the saved arguments.
     */
    public NewAndHotRanking(){
    }

    // The rank type is kept in the arguments too, for the fragment the system recreates through
    // the empty constructor.
    public NewAndHotRanking(int rankType){
        this.rankType = rankType;
        Bundle args = new Bundle();
        args.putInt("rankType", rankType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored argument replaces the field default of 1, so the value survives recreation.
        rankType = getArguments().getInt("rankType");
        View view = inflater.inflate(R.layout.fragment_ranking_new_and_hot, container, false);
        // Views and listeners must exist before the first request, because the reply handler
        // writes into them.
        initViews(view);
        initAndRefalshList();
        return view;
    }

    /**
       *@Description:数据的初始化和点击事件的监听
       *@params[view]
       *@Return void
       */
    private void initViews(View view) {
        db = DbUtils.getDB();
        rankingAdapter = new RankingHNGameAdapter(getActivity());


        linearLayout_Top1 = (LinearLayout) view. findViewById(R.id.linearLayout_Top1);
        linearLayout_Top2 = (LinearLayout) view. findViewById(R.id.linearLayout_Top2);
        linearLayout_Top3 = (LinearLayout) view. findViewById(R.id.linearLayout_Top3);

        springView_Ranking = (SpringView) view.findViewById(R.id.springView_ranking);
        listView_Ranking = (ListView) view.findViewById(R.id.listView_RankList);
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
        // The three labels and the three slot rows share one listener, which tells them apart by
        // view id.
        textView_TopOneDownLoad.setOnClickListener(onClickListener);
        textView_TopTwoDownLoad.setOnClickListener(onClickListener);
        textView_TopThreeDownLoad.setOnClickListener(onClickListener);
        linearLayout_Top1.setOnClickListener(onClickListener);
        linearLayout_Top2.setOnClickListener(onClickListener);
        linearLayout_Top3.setOnClickListener(onClickListener);

        listView_Ranking.setOnItemClickListener(onItemClickListener);

        // The refresh listener, header and footer are attached last, once the list they reload is
        // in place.
        initSpringViewStyle();
    }

    /**
     * @Description:前三名点击下载跳转游戏详情
     * @parmas[type 类型，1 ：top1；2：top2；3：top3]
     * @Return void
     */

    private void topThreeToGameDetails(int type) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), GameDetailsActivity.class);
        // Requires the matching game_noN to be set by a successful load; a tap on a slot not yet
        // loaded does nothing. A type outside 1 to 3 starts the details screen with no extras.
        if ((type == 1 ? game_no1 : type == 2 ? game_no2 : game_no3) == null) {
            return;
        }
        switch (type) {
            case 1:
                //跳转到top1的详情
                intent.putExtra("game_name", game_no1.name);
                // The id goes out as a String built from the numeric id, the same form the
                // list-row click uses.
                intent.putExtra("game_id", game_no1.id + "");
                break;
            case 2:
                //跳转到top2的详情
                intent.putExtra("game_name", game_no2.name);
                intent.putExtra("game_id", game_no2.id + "");
                break;
            case 3:
                //跳转到top3的详情
                intent.putExtra("game_name", game_no3.name);
                intent.putExtra("game_id", game_no3.id + "");
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
       *@Description:前三名下载
       *@parmas[position]
       *@Return void
       */
    public void down(int position){
        // Maps slots 1 to 3 to their games; any other position leaves it null and only shows the
        // toast.
        GameInfo gameInfo = null;
        switch (position){
            case 1:
                gameInfo = game_no1;
                break;
            case 2:
                gameInfo = game_no2;
                break;
            case 3:
                gameInfo = game_no3;
                break;
            default:
                break;
        }
        if(gameInfo == null){
            ToastUtil.showToast("数据为空");
            return;
        }
        // A stored row for the id wins over the listed game, so its saved btnStatus decides the
        // action; a database error only logs and starts nothing.
        try {
            GameInfo gameInfo1 = db.findById(GameInfo.class,gameInfo.id);
            if(gameInfo1 != null){
                xiazai(gameInfo1);
            }else{
                xiazai(gameInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.e("数据库异常",e.toString());
        }
    }

    /**
       *@Description:下载理由的判断~
       *@parmas[gameInfo1]
       *@Return void
       */
    public void xiazai(GameInfo gameInfo1) {
        // btnStatus picks the action: 0, 4 and 6 start or resume the download, 2 pauses it, 3
        // installs, 5 opens, and 1 or any unknown value does nothing. Example: a game paused at 6
        // is passed to StartDownLoad again.
        switch (gameInfo1.btnStatus) {
            case 0:// 未下载
                StartDownLoad(gameInfo1);
                break;
            case 1:
                break;
            case 2:
                //正在下载
                PuseDownLoad(gameInfo1);
                break;
            case 3://下载完成
                InStall(gameInfo1);
                break;
            case 4://下载失败
                StartDownLoad(gameInfo1);
                break;
            case 5://已安装
                Open(gameInfo1);
                break;
            case 6://暂停中
                StartDownLoad(gameInfo1);
                break;
            default:
                break;
        }
    }

    /**
       *@Description:开始下载
       *@parmas[gameInfo1]
       *@Return void
       */

    public void StartDownLoad(GameInfo gameInfo1) {
        // All four actions go through the shared DownLoadManger instance, the same object this
        // fragment registers with as an observer.
        DownLoadManger.getInstance().down(gameInfo1);
    }

    /**
       *@Description:暂停下载
       *@parmas [gameInfo1]
       *@Return void
       */
    public void PuseDownLoad(GameInfo gameInfo1) {
        DownLoadManger.getInstance().pause(gameInfo1);
    }

    /**
       *@Description:安装游戏
       *@parmas[gameInfo1]
       *@Return void
       */
    public void InStall(GameInfo gameInfo1) {
        DownLoadManger.getInstance().install(gameInfo1);
    }

    /**
       *@Description:打开游戏
       *@parmas[gameInfo1]
       *@Return void
       */
    public void Open(GameInfo gameInfo1) {
        DownLoadManger.getInstance().open(gameInfo1);
    }



    @Override
    public void onDownloadStateChanged(DownLoadManger observable, GameInfo gameInfo1) {
        try {
            // Only events for the three slot games change labels. Before the first load the slot
            // fields are null, so the id check throws and the event is only logged.
            if (gameInfo1.id == game_no1.id || gameInfo1.id == game_no2.id || gameInfo1.id == game_no3.id) {
                shua(gameInfo1);
            }
        } catch (Exception e) {
            Log.e("排行榜的观察者出错了~", e.toString());
        }
    }

    /**
     * 进度条刷新
     */
    private void shua(GameInfo gameInfo) {
        // Turns btnStatus into the slot label, using the same codes as xiazai: 0 download, 1
        // waiting, 2 percent, 3 install, 4 retry, 5 open, 6 continue. The else-if chain updates
        // only the first slot whose id matches. States 0 and 1 change only the text and leave the
        // enabled flag as it is.
        switch (gameInfo.btnStatus) {
            case 0:
                // 未下载
                if (gameInfo.id == game_no1.id) {
                    textView_TopOneDownLoad.setText("下载");
                } else if(gameInfo.id == game_no2.id){
                    textView_TopTwoDownLoad.setText("下载");
                }else if(gameInfo.id == game_no3.id){
                    textView_TopThreeDownLoad.setText("下载");
                }
                break;
            case 1:
                if (gameInfo.id == game_no1.id) {
                    textView_TopOneDownLoad.setText("等待...");
                } else if(gameInfo.id == game_no2.id){
                    textView_TopTwoDownLoad.setText("等待...");
                }else if(gameInfo.id == game_no3.id){
                    textView_TopThreeDownLoad.setText("等待...");
                }
                break;
            case 2:
                // Rounds to the nearest whole percent: progress 1260 of zsize 10000 gives 12.6 +
                // 0.5 = 13.1, cast to 13; 1240 gives 12.4 + 0.5 = 12.9, cast to 12.
                int progress_xx = (int) ((gameInfo.progress * 100.00 / gameInfo.zsize) + 0.5);
                if (gameInfo.id == game_no1.id) {
                    textView_TopOneDownLoad.setText(progress_xx + "%");
                    textView_TopOneDownLoad.setEnabled(true);
                } else if(gameInfo.id == game_no2.id){
                    textView_TopTwoDownLoad.setText(progress_xx + "%");
                    textView_TopTwoDownLoad.setEnabled(true);
                }else if(gameInfo.id == game_no3.id){
                    textView_TopThreeDownLoad.setText(progress_xx + "%");
                    textView_TopThreeDownLoad.setEnabled(true);
                }
                break;
            case 3:
                if (gameInfo.id == game_no1.id) {
                    textView_TopOneDownLoad.setText("安装");
                    textView_TopOneDownLoad.setEnabled(true);
                } else if(gameInfo.id == game_no2.id){
                    textView_TopTwoDownLoad.setText("安装");
                    textView_TopTwoDownLoad.setEnabled(true);
                }else if(gameInfo.id == game_no3.id){
                    textView_TopThreeDownLoad.setText("安装");
                    textView_TopThreeDownLoad.setEnabled(true);
                }
                break;
            case 4:
                if (gameInfo.id == game_no1.id) {
                    textView_TopOneDownLoad.setText("重试");
                    textView_TopOneDownLoad.setEnabled(true);
                } else if(gameInfo.id == game_no2.id){
                    textView_TopTwoDownLoad.setText("重试");
                    textView_TopTwoDownLoad.setEnabled(true);
                }else if(gameInfo.id == game_no3.id){
                    textView_TopThreeDownLoad.setText("重试");
                    textView_TopThreeDownLoad.setEnabled(true);
                }
                break;
            case 5:
                if (gameInfo.id == game_no1.id) {
                    textView_TopOneDownLoad.setText("打开");
                    textView_TopOneDownLoad.setEnabled(true);
                } else if(gameInfo.id == game_no2.id){
                    textView_TopTwoDownLoad.setText("打开");
                    textView_TopTwoDownLoad.setEnabled(true);
                }else if(gameInfo.id == game_no3.id){
                    textView_TopThreeDownLoad.setText("打开");
                    textView_TopThreeDownLoad.setEnabled(true);
                }
                break;
            case 6:
                if (gameInfo.id == game_no1.id) {
                    textView_TopOneDownLoad.setText("继续");
                    textView_TopOneDownLoad.setEnabled(true);
                } else if(gameInfo.id == game_no2.id){
                    textView_TopTwoDownLoad.setText("继续");
                    textView_TopTwoDownLoad.setEnabled(true);
                }else if(gameInfo.id == game_no3.id){
                    textView_TopThreeDownLoad.setText("继续");
                    textView_TopThreeDownLoad.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // Positions count within the adapter's own data, which starts at rank four, so the
            // tapped game is read from the adapter and not from allGameList.
            gameInfo = (GameInfo) parent.getAdapter().getItem(position);
            intent.putExtra("game_id", gameInfo.id + "");
            // Appending "" turns a null name into the text "null" rather than a null extra.
            intent.putExtra("game_name", gameInfo.name + "");
            intent.setClass(getActivity(), GameDetailsActivity.class);
            startActivity(intent);
        }
    };


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A slot row and its label both open the details screen for that slot, so tapping the
            // label does not start a download.
            switch (v.getId()) {
                //Top1的点击事件
                case R.id.linearLayout_Top1:
                    topThreeToGameDetails(1);
                    break;
                case R.id.ranking_top1_game_download:
                    topThreeToGameDetails(1);
                    break;
                //Top2的点击事件
                case R.id.ranking_top2_game_download:
                    topThreeToGameDetails(2);
                    break;
                case R.id.linearLayout_Top2:
                    topThreeToGameDetails(2);
                    break;
                //Top3的点击事件
                case R.id.ranking_top3_game_download:
                    topThreeToGameDetails(3);
                    break;
                case R.id.linearLayout_Top3:
                    topThreeToGameDetails(3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pulling down reloads from page 1; pulling up fetches the next page.
     */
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

    /**
     * @Description:列表刷新,Handler回调
     */

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops the refresh animation for every result, success or failure. what 1 carries the
            // reply body in obj; what 2 is a network failure and only shows a toast.
            springView_Ranking.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    if (allGameList != null) {
                        allGameList.clear();
                    }
                    // The old list is emptied first and then replaced by the parsed page.
                    allGameList = AnalysisJson.DNSGameList(msg.obj.toString());
                    // Fewer than three games, or a reply that parses to null, make
                    // initTopThreeGameData throw, and the handler returns before the list is
                    // rebuilt. Slots filled before the throw keep their new games.
                    try {
                        initTopThreeGameData(allGameList);
                    }catch (Exception e){
                        ToastUtil.showToast("请上传至少三个游戏");
                        Log.e("获取排行前三的游戏异常",e.toString());
                        return;
                    }

                    // Example: 10 games put indexes 0 to 2 in the slots and 3 to 9, seven games,
                    // in the list. Exactly three games give an empty list, and the adapter keeps
                    // its previous data.
                    gameInfoList_other = allGameList.subList(3, allGameList.size());
                    //刷新
                    if (gameInfoList_other != null && gameInfoList_other.size() > 0) {
                        // setAdapter is called again on every refresh, and the list height is then
                        // recalculated for the new rows.
                        rankingAdapter.setData(gameInfoList_other);
                        listView_Ranking.setAdapter(rankingAdapter);
                        MCUtils.calculateListViewHeight(listView_Ranking);
                        rankingAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("暂无相关游戏","~~");
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @Description:加载更多,Handler回调
     */
    Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Uses the same message codes as mHandler and also stops the load-more animation
            // first.
            springView_Ranking.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GameInfo> list = AnalysisJson.DNSGameList(msg.obj.toString());
                    // A page is appended only after the first one has filled the three slots.
                    if (list != null && list.size() > 0 && allGameList != null && allGameList.size() >= 3) {
                        // The adapter gets a fresh view of the whole grown list from index 3.
                        // Example: two pages of 10 give 20 games, 17 of them in the list.
                        allGameList.addAll(list);
                        rankingAdapter.setData(allGameList.subList(3, allGameList.size()));
                        listView_Ranking.setAdapter(rankingAdapter);
                        MCUtils.calculateListViewHeight(listView_Ranking);
                        rankingAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or unparsable page leaves the list unchanged. The page counter
                        // goes back, so the next load-more asks for the same page again.
                        limit--;
                        ToastUtil.showToast("暂无相关游戏~");
                    }
                    break;
                case 2:
                    // A failed request also rolls back the page counter.
                    limit--;
                    ToastUtil.showToast("网络异常");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @Description:初始化列表刷新控件的样式
     */
    private void initSpringViewStyle() {
        springView_Ranking.setType(SpringView.Type.FOLLOW);
        springView_Ranking.setListener(onFreshListener);
        springView_Ranking.setHeader(new SimpleHeader(getActivity()));
        springView_Ranking.setFooter(new SimpleFooter(getActivity()));
    }

    /**
     * @Description:初始化列表数据和更新
     */
    private void initAndRefalshList() {
        // Each refresh starts over at page 1, so the next load-more continues from page 2.
        limit = 1;
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("p", limit + "");
        maps.put("rank_type", rankType + "");
        // The reply arrives on mHandler, which replaces the whole list.
        HttpCom.POST(mHandler, HttpCom.GetGameRankLists, maps, false);
    }

    /**
     * @Description:加载更多
     */
    private void toLoadMoreData() {
        // The counter is raised before sending; sHandler lowers it if the page brings nothing or
        // the request fails.
        limit++;
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("p", limit + "");
        maps.put("rank_type", rankType + "");
        HttpCom.POST(sHandler, HttpCom.GetGameRankLists, maps, false);
    }

    /**
     * @Description:获取top3的数据
     * @parmas[list]
     * @Return void
     */

    private void initTopThreeGameData(List<GameInfo> list) throws Exception {

            try {
                // subList(0, 1).get(0) is the first element. A list that is too short throws
                // IndexOutOfBoundsException, which is not a DbException, so it reaches the catch
                // in mHandler.
                game_no1 = list.subList(0, 1).get(0);
                textView_TopOneName.setText(game_no1.name);
                textView_TopOneType.setText(game_no1.type);
                MCUtils.fillImage(imageView_TopOneIcon, game_no1.icon);
                DownLoadManger.getInstance().isInstall(game_no1);

            // The label shows the stored row's state when one exists, else the listed game's own,
            // so it never keeps the state of an earlier game in this slot.
            GameInfo gameInfo1 = db.findById(GameInfo.class,game_no1.id);
            shua(gameInfo1 != null ? gameInfo1 : game_no1);
            game_no2 = list.subList(1, 2).get(0);
            textView_TopTwoName.setText(game_no2.name);
            textView_TopTwoType.setText(game_no2.type);
            MCUtils.fillImage(imageView_TopTwoIcon, game_no2.icon);
            DownLoadManger.getInstance().isInstall(game_no2);

            GameInfo gameInfo2 = db.findById(GameInfo.class,game_no2.id);
            shua(gameInfo2 != null ? gameInfo2 : game_no2);
            game_no3 = list.subList(2, 3).get(0);
            textView_TopThreeName.setText(game_no3.name);
            textView_TopThreeType.setText(game_no3.type);
            MCUtils.fillImage(imageView_TopThreeIcon, game_no3.icon);
            DownLoadManger.getInstance().isInstall(game_no3);

            GameInfo gameInfo3 = db.findById(GameInfo.class,game_no3.id);
            shua(gameInfo3 != null ? gameInfo3 : game_no3);
        } catch (DbException e) {
            // A database error stops filling at the slot being read; later slots keep their
            // earlier games and labels.
            e.printStackTrace();
            Log.e("Handler里的数据库",e.toString());
        }

    }

    @Override
    public void onResume() {
        if(rankingAdapter != null){
            rankingAdapter.start();
            rankingAdapter.State();
            rankingAdapter.notifyDataSetChanged();
        }
        // Paired with deleteObserver in onPause, so labels change from events only while the
        // fragment is resumed.
        DownLoadManger.getInstance().addObserver(NewAndHotRanking.this);

        // Each slot is skipped while it is still null before the first load.
        if(game_no1 != null){
            DownLoadManger.getInstance().isInstall(game_no1);
        }
        if(game_no2 != null){
            DownLoadManger.getInstance().isInstall(game_no2);
        }
        if(game_no3 != null){
            DownLoadManger.getInstance().isInstall(game_no3);
        }


        super.onResume();
    }

    @Override
    public void onPause() {
        if(rankingAdapter != null){
            rankingAdapter.delete();
        }
        // Stops event delivery to this fragment until the next onResume.
        DownLoadManger.getInstance().deleteObserver(NewAndHotRanking.this);
        super.onPause();
    }
}
