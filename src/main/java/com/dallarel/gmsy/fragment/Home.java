/*
 * Builds the home screen: a banner slider, four game lists and shortcut buttons that open other
 * screens. onCreateView inflates or reuses the root view and wires every listener in initViews. It
 * then posts one banner request and four list requests through HttpCom, each naming the Handler
 * whose handleMessage parses msg.obj and fills the matching adapter and ListView. Taps on a row or
 * a banner first check READ_PHONE_STATE, and when it is granted they open GameDetailsActivity with
 * that entry's id and name. Scrolling fades in the title background, and onResume and onPause
 * drive the four adapters and the static download badge in step with the fragment.
 */
package com.dallarel.gmsy.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.ClassiFicationActivity;
import com.dallarel.gmsy.activity.ContentActivity;
import com.dallarel.gmsy.activity.DownloadMgActivity;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.activity.GmGameListActivity;
import com.dallarel.gmsy.activity.OpenService;
import com.dallarel.gmsy.activity.QueryActivity;
import com.dallarel.gmsy.activity.RankingList;
import com.dallarel.gmsy.activity.TypeGameActivity;
import com.dallarel.gmsy.adapter.HomeGameAdapter;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.bean.TopTuInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.DownLoadManger;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.NotifyingScrollView;
import com.mc.developmentkit.callback.FlashViewListener;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.views.FlashView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Each onCreateView call rebuilds the adapters and re-sends all five requests, so list and banner
 * state lasts only until the next response arrives.
 */
public class Home extends Fragment {
    private ListView listView_gm, listView_Hot, listView_New, listView_Boutique;

    private ImageView imageView_MyInfo, title_download, tou1;
    private TextView textView_Seach;
    private LinearLayout linnearLayout_my_game, linnearLayout_fenlei, linnearLayout_ph,
            linnearLayout_kaifu;
    private RelativeLayout relativeLayout_to_gm, relativeLayout_hot, relativeLayout_new,
            relativeLayout_boutique, top_bar, title;
    /**
     * Static so the static initDownNum can reach it without an instance; it holds the badge from
     * the most recent initViews call and is null before the first one.
     */
    public static TextView downloading_count;
    private HomeGameAdapter homeGameAdapter_gm, homeGameAdapter_hot, homeGameAdapter_new,
            homeGameAdapter_jp;
    // 轮播图广告按钮
    private FlashView flashView;
    /**
     * Null until the banner handler gets a non-null parse; its order matches the slider's image
     * order, which is what lets a slider position index it.
     */
    private List<TopTuInfo> topTuInfos;
    /**
     * Each list stays null until its handler assigns it, and each is replaced in the same step
     * that hands it to its adapter, so a row position always indexes the list that is on screen.
     */
    private List<GameInfo> listGameInfos_gm, listGameInfos_hot, listGameInfos_new,
            listGameInfos_jp;
    // 标题渐变属性
    private Drawable actionBarbackgroundDrawable;
    private static final int REQUEST_READ_PHONE_STATE_CODE = 0x123;
    private NotifyingScrollView scrollView;
    /**
     * Kept across onCreateView calls, so the inflated layout is reused rather than inflated again
     * when the fragment's view is recreated.
     */
    private View rootView;

    /**
     * Holds the single permission that the row and banner taps need before they navigate.
     */
    public static class PermissionUtil {
        public static String[] PERMISSION = {Manifest.permission.READ_PHONE_STATE};

        /**
         * Reports a missing permission only on API 23 and above; on older releases it always
         * returns false, because permissions are granted at install there. It checks against the
         * xUtils application context, so it works without a fragment context.
         */
        public static boolean isLacksOfPermission(String permission) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(x.app(), permission) == PackageManager.PERMISSION_DENIED;
        }
    }

    /**
     * GM游戏
     **/
    AdapterView.OnItemClickListener onItemClickListener_gm = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {
            // When the permission is missing, the tap only raises the system request, and the user
            // has to tap again after granting it to open the details screen.
            if (Home.PermissionUtil.isLacksOfPermission(Home.PermissionUtil.PERMISSION[0])) {
                ActivityCompat.requestPermissions(Home.this.getActivity(), Home.PermissionUtil.PERMISSION, 0X12);
            } else {
                Intent mIntent = new Intent();
                // The position comes from the tapped row and indexes listGameInfos_gm, which
                // gmHandler filled together with this list's adapter; the id is sent as a String
                // via concatenation.
                mIntent.putExtra("game_id", listGameInfos_gm.get(
                        position).id + "");
                // Concatenating with "" means a null name would be passed as the text "null"
                // rather than as a null extra.
                mIntent.putExtra("game_name", listGameInfos_gm.get(
                        position).name + "");
                mIntent.setClass(getActivity(), GameDetailsActivity.class);
                startActivity(mIntent);
            }
        }
    };
    /**
     * 热门游戏
     **/
    AdapterView.OnItemClickListener onItemClickListener_hot = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {
            if (Home.PermissionUtil.isLacksOfPermission(Home.PermissionUtil.PERMISSION[0])) {
                ActivityCompat.requestPermissions(Home.this.getActivity(), Home.PermissionUtil.PERMISSION, 0X12);
            } else {
                Intent mIntent = new Intent();
                // Reads listGameInfos_hot, which hotHandler fills from the type 2 response.
                mIntent.putExtra("game_id", listGameInfos_hot.get(
                        position).id + "");
                mIntent.putExtra("game_name", listGameInfos_hot.get(
                        position).name + "");
                mIntent.setClass(getActivity(), GameDetailsActivity.class);
                startActivity(mIntent);
            }
        }
    };
    /**
     * 最新游戏
     **/
    AdapterView.OnItemClickListener onItemClickListener_new = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {
            if (Home.PermissionUtil.isLacksOfPermission(Home.PermissionUtil.PERMISSION[0])) {
                ActivityCompat.requestPermissions(Home.this.getActivity(), Home.PermissionUtil.PERMISSION, 0X12);
            } else {
                Intent mIntent = new Intent();
                // Reads listGameInfos_new, which newHandler fills from the type 3 response.
                mIntent.putExtra("game_id", listGameInfos_new.get(
                        position).id + "");
                mIntent.putExtra("game_name", listGameInfos_new.get(
                        position).name + "");
                mIntent.setClass(getActivity(), GameDetailsActivity.class);
                startActivity(mIntent);
            }
        }
    };
    /**
     * 游戏精品
     **/
    AdapterView.OnItemClickListener onItemClickListener_jp = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {
            if (Home.PermissionUtil.isLacksOfPermission(Home.PermissionUtil.PERMISSION[0])) {
                ActivityCompat.requestPermissions(Home.this.getActivity(), Home.PermissionUtil.PERMISSION, 0X12);
            } else {
                Intent mIntent = new Intent();
                // Reads listGameInfos_jp, which jpHandler fills from the type 1 response.
                mIntent.putExtra("game_id", listGameInfos_jp.get(
                        position).id + "");
                mIntent.putExtra("game_name", listGameInfos_jp.get(
                        position).name + "");
                mIntent.setClass(getActivity(), GameDetailsActivity.class);
                startActivity(mIntent);
            }
        }
    };
    /** 轮播广告点击监听 **/
    FlashViewListener flashViewListener = new FlashViewListener() {
        @Override
        public void onClick(int position) {
            // Uses the same permission check as the list rows, so a banner opens the details
            // screen only once READ_PHONE_STATE is granted.
            if (PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[0])) {
                ActivityCompat.requestPermissions(Home.this.getActivity(), PermissionUtil.PERMISSION, 0X12);
            } else {
                Intent mIntent = new Intent();
                // The position maps straight into topTuInfos because the banner handler built the
                // slider's URL list in that same order; the banner's text is sent as the game
                // name.
                mIntent.putExtra("game_id", topTuInfos.get(position).id
                        + "");
                mIntent.putExtra("game_name", topTuInfos.get(position).text
                        + "");
                mIntent.setClass(getActivity(), GameDetailsActivity.class);
                startActivity(mIntent);
            }
        }
    };
    private NotifyingScrollView.OnScrollChangedListener onScrollChangedListener = new NotifyingScrollView.OnScrollChangedListener() {
        @Override
        public void OnScrollChanged(ScrollView who, int l, int scrollY,
                                    int oldl, int oldScrollY) {
            // Maps the scroll offset onto an alpha over the height of top_bar. For a 200 px
            // header, scrollY 50 gives 50/200*255 = 63, scrollY 300 clamps to 200 and gives 255,
            // and a negative overscroll clamps to 0.
            int headerHeight = top_bar.getHeight();
            int y = scrollY;
            y = Math.max(y, 0);
            y = Math.min(y, headerHeight);
            // If top_bar has not been measured yet, its height is 0, both clamps give 0, and the
            // float 0/0 is NaN, which the int cast turns into 0, so the bar stays transparent.
            int alpha = (int) (((float) y / headerHeight) * 255);
            // This drawable is the one initViews set as the title background, so changing its
            // alpha recolours the bar directly.
            actionBarbackgroundDrawable.setAlpha(alpha);
        }
    };
    /** 点击监听 **/
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Built for every click but used only by the three "more" headers below, which all
            // open TypeGameActivity and differ only in their title extra.
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), TypeGameActivity.class);
            // Dispatch is by view id, not by which field holds the view.
            switch (view.getId()) {
                // The GM header and the center_my_game shortcut both open GmGameListActivity.
                case R.id.relativeLayout_to_gm:
                    Intent mIntent_my_game = new Intent(getActivity(),
                            GmGameListActivity.class);
                    startActivity(mIntent_my_game);
                    break;
                case R.id.relativeLayout_to_hot:
                    mIntent.putExtra("title", "热门游戏");
                    startActivity(mIntent);
                    break;
                case R.id.relativeLayout_to_yuijian:
                    mIntent.putExtra("title", "最新游戏");
                    startActivity(mIntent);
                    break;
                case R.id.relativeLayout_to_jinpin:
                    mIntent.putExtra("title", "精品推荐");
                    startActivity(mIntent);
                    break;
                // Does not start an activity; it checks the member-centre radio button that
                // ContentActivity exposes statically.
                case R.id.my_info:
                    ContentActivity.radioButton_MCenter.setChecked(true);
                    break;
                case R.id.title_download:
                    Intent mIntent_download = new Intent(getActivity(),
                            DownloadMgActivity.class);
                    startActivity(mIntent_download);
                    break;
                case R.id.search_text:
                    Intent mIntent_query = new Intent(getActivity(),
                            QueryActivity.class);
                    startActivity(mIntent_query);
                    break;
                case R.id.center_my_game:
                    Intent mIntent_my_gms = new Intent(getActivity(), GmGameListActivity.class);
                    startActivity(mIntent_my_gms);
                    break;
                case R.id.center_fenlei:
                    Intent mIntent_fenlei = new Intent(getActivity(), ClassiFicationActivity.class);
                    startActivity(mIntent_fenlei);
                    break;
                case R.id.center_pai_hang:
                    Intent mIntent_ph = new Intent(getActivity(), RankingList.class);
                    startActivity(mIntent_ph);
                    break;
                case R.id.center_kai_fu:
                    Intent mIntent_kaifu = new Intent(getActivity(), OpenService.class);
                    startActivity(mIntent_kaifu);
                    break;
                default:
                    break;
            }
        }
    };
    Handler gmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; any other code leaves the list as it was. A null result
            // leaves the field, the adapter and the ListView untouched, so taps still index the
            // rows shown.
            switch (msg.what) {
                case 1:
                    // msg.obj is turned into text and parsed into game rows.
                    List<GameInfo> gmList = AnalysisJson.DNSGameList(msg.obj.toString());
                    if (gmList != null) {
                        listGameInfos_gm = gmList;
                        homeGameAdapter_gm.setData(listGameInfos_gm);
                        // The adapter is set again on each response as well as notified, so the
                        // first response attaches it and later ones refresh it.
                        listView_gm.setAdapter(homeGameAdapter_gm);
                        homeGameAdapter_gm.notifyDataSetChanged();
                        // Called after the new data is attached, so the size is worked out from
                        // the rows just loaded.
                        MCUtils.calculateListViewHeight(listView_gm);
                    }
                    break;
            }
        }
    };
    Handler hotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Same flow as gmHandler, for the hot list, which initList sends as type 2.
                    List<GameInfo> hotList = AnalysisJson.DNSGameList(msg.obj.toString());
                    if (hotList != null) {
                        listGameInfos_hot = hotList;
                        homeGameAdapter_hot.setData(listGameInfos_hot);
                        listView_Hot.setAdapter(homeGameAdapter_hot);
                        homeGameAdapter_hot.notifyDataSetChanged();
                        MCUtils.calculateListViewHeight(listView_Hot);
                    }
                    break;
            }
        }
    };
    Handler jpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Same flow as gmHandler, for the boutique list, which initList sends as type
                    // 1.
                    List<GameInfo> jpList = AnalysisJson.DNSGameList(msg.obj.toString());
                    if (jpList != null) {
                        listGameInfos_jp = jpList;
                        homeGameAdapter_jp.setData(listGameInfos_jp);
                        listView_Boutique.setAdapter(homeGameAdapter_jp);
                        homeGameAdapter_jp.notifyDataSetChanged();
                        MCUtils.calculateListViewHeight(listView_Boutique);
                    }
                    break;
            }
        }
    };
    Handler newHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Same flow as gmHandler, for the newest list, which initList sends as type 3.
                    List<GameInfo> newList = AnalysisJson.DNSGameList(msg.obj.toString());
                    if (newList != null) {
                        listGameInfos_new = newList;
                        homeGameAdapter_new.setData(listGameInfos_new);
                        listView_New.setAdapter(homeGameAdapter_new);
                        homeGameAdapter_new.notifyDataSetChanged();
                        MCUtils.calculateListViewHeight(listView_New);
                    }
                    break;
            }
        }
    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Parses the slider payload into banner entries that carry an image URL, an id
                    // and a text.
                    List<TopTuInfo> tus = AnalysisJson.DNSTopTus(msg.obj.toString());
                    // With no parsed banners, the slider and topTuInfos are left as they were and
                    // only a log line is written.
                    if (tus == null) {
                        Log.e("当前没有轮播图广告", "true");
                        return;
                    } else {
                        topTuInfos = tus;
                        // Collects the image URLs in list order, so slider page i shows topTuInfos
                        // entry i and a click on page i reads that same entry.
                        ArrayList<String> urlList = new ArrayList<String>();
                        for (int i = 0; i < topTuInfos.size(); i++) {
                            urlList.add(topTuInfos.get(i).imageUrl);
                        }
                        flashView.setImageUris(urlList);
                        flashView.setEffect(2);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only on the first call; later calls reuse the cached view and its children.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_home, null);
        }
        // A reused view may still be attached to the previous container, so it is detached before
        // being returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        tou1 = (ImageView) rootView.findViewById(R.id.tou1);
        // Positions the tou1 view through Utils before the rest of the layout is wired.
        Utils.initActionBarPosition(getActivity(), tou1);
        // initViews has to run before the requests are sent, because the handlers write into the
        // adapters and ListViews it creates.
        initViews(rootView);
        initLunBo();
        // The argument becomes the type parameter, and initList picks the handler for it: 0 is GM,
        // 1 boutique, 2 hot and 3 newest.
        initList(0);
        initList(1);
        initList(2);
        initList(3);
        return rootView;
    }

    private void initViews(View view) {
        // Fresh adapters are made on every call, so lists are empty after a view rebuild until the
        // new responses arrive.
        homeGameAdapter_gm = new HomeGameAdapter(getActivity());
        homeGameAdapter_hot = new HomeGameAdapter(getActivity());
        homeGameAdapter_new = new HomeGameAdapter(getActivity());
        homeGameAdapter_jp = new HomeGameAdapter(getActivity());
        scrollView = (NotifyingScrollView) view
                .findViewById(R.id.scrollView_home);
        top_bar = (RelativeLayout) view.findViewById(R.id.top_bar);
        title = (RelativeLayout) view.findViewById(R.id.title);
        // The colour drawable starts fully transparent, so the title shows no background at the
        // top of the page, and the scroll listener raises its alpha from there.
        actionBarbackgroundDrawable = getResources().getDrawable(
                R.color.main_color);
        actionBarbackgroundDrawable.setAlpha(0);
        title.setBackgroundDrawable(actionBarbackgroundDrawable);
        // Overwrites the shared static badge reference with this view's instance.
        downloading_count = (TextView) view.findViewById(R.id.downloading_count);
        flashView = (FlashView) view.findViewById(R.id.flash_view);
        listView_gm = (ListView) view.findViewById(R.id.listView_gm);
        listView_Hot = (ListView) view.findViewById(R.id.listView_hot);
        listView_New = (ListView) view.findViewById(R.id.listView_New);
        listView_Boutique = (ListView) view.findViewById(R.id.listView_jingpin);
        imageView_MyInfo = (ImageView) view.findViewById(R.id.my_info);
        textView_Seach = (TextView) view.findViewById(R.id.search_text);
        title_download = (ImageView) view.findViewById(R.id.title_download);
        linnearLayout_my_game = (LinearLayout) view
                .findViewById(R.id.center_my_game);
        linnearLayout_fenlei = (LinearLayout) view
                .findViewById(R.id.center_fenlei);
        linnearLayout_ph = (LinearLayout) view.findViewById(R.id.center_pai_hang);
        linnearLayout_kaifu = (LinearLayout) view.findViewById(R.id.center_kai_fu);
        relativeLayout_to_gm = (RelativeLayout) view
                .findViewById(R.id.relativeLayout_to_gm);
        relativeLayout_hot = (RelativeLayout) view
                .findViewById(R.id.relativeLayout_to_hot);
        relativeLayout_boutique = (RelativeLayout) view
                .findViewById(R.id.relativeLayout_to_jinpin);
        relativeLayout_new = (RelativeLayout) view
                .findViewById(R.id.relativeLayout_to_yuijian);
        // Each ListView gets the listener that reads its own list field; swapping one would index
        // the wrong data.
        listView_Boutique.setOnItemClickListener(onItemClickListener_jp);
        listView_New.setOnItemClickListener(onItemClickListener_new);
        listView_Hot.setOnItemClickListener(onItemClickListener_hot);
        listView_gm.setOnItemClickListener(onItemClickListener_gm);
        // All header and shortcut views share one click listener, which tells them apart by view
        // id.
        relativeLayout_boutique.setOnClickListener(onClickListener);
        relativeLayout_new.setOnClickListener(onClickListener);
        relativeLayout_hot.setOnClickListener(onClickListener);
        relativeLayout_to_gm.setOnClickListener(onClickListener);
        //不让列表抢占焦点
        listView_gm.setFocusable(false);
        listView_Hot.setFocusable(false);
        listView_Boutique.setFocusable(false);
        listView_New.setFocusable(false);
        // Banner clicks go to flashViewListener, which reads topTuInfos.
        flashView.setOnPageClickListener(flashViewListener);
        scrollView.setOnScrollChangedListener(onScrollChangedListener);

        imageView_MyInfo.setOnClickListener(onClickListener);
        title_download.setOnClickListener(onClickListener);
        textView_Seach.setOnClickListener(onClickListener);
        linnearLayout_my_game.setOnClickListener(onClickListener);
        linnearLayout_fenlei.setOnClickListener(onClickListener);
        linnearLayout_ph.setOnClickListener(onClickListener);
        linnearLayout_kaifu.setOnClickListener(onClickListener);
    }


    /** 初始化下载数量 **/
    public static void initDownNum() {
        Log.e("刷新Home下载数量", "true");
        // Shows the size of the list that DownLoadManger.getXia returns: a count of 3 shows "3",
        // and a count of 0 hides the badge.
        List<GameInfo> listGameInfo = DownLoadManger.getInstance().getXia();
        try {
            // A null list throws here, and the catch block hides the badge instead of showing a
            // count.
            int number = listGameInfo.size();
            if (number == 0) {
                downloading_count.setVisibility(View.GONE);
            } else {
                downloading_count.setVisibility(View.VISIBLE);
                downloading_count.setText(number + "");
            }
        } catch (Exception e) {
            Log.e("初始化下载数量时异常", "true");
            downloading_count.setVisibility(View.GONE);
        }
    }

    //加载列表内容
    private void initList(int id) {
        // The server receives the list number as the string value of "type".
        Map<String, String> params = new HashMap<>();
        params.put("type", id + "");
        // An id outside 0 to 3 builds the params but sends nothing.
        switch (id) {
            case 0:
                HttpCom.POST(gmHandler, HttpCom.HomeGameList, params, false);
                break;
            case 1:
                HttpCom.POST(jpHandler, HttpCom.HomeGameList, params, false);
                break;
            case 2:
                HttpCom.POST(hotHandler, HttpCom.HomeGameList, params, false);
                break;
            case 3:
                HttpCom.POST(newHandler, HttpCom.HomeGameList, params, false);
                break;
        }
    }

    //轮播图
    private void initLunBo() {
        // The slider request carries no parameters, and its response goes to the banner handler.
        HashMap<String, String> params = new HashMap<>();
        HttpCom.POST(handler, HttpCom.HomeSlider, params, false);
    }

    @Override
    public void onResume() {
        // The badge is refreshed first, so it reflects downloads that changed while the fragment
        // was away.
        Home.initDownNum();
        // The adapters exist only after onCreateView has run, hence the null checks.
        if (homeGameAdapter_gm != null) {
            // Each adapter gets start, then State, then a redraw, and onPause calls delete on the
            // same four adapters.
            homeGameAdapter_gm.start();
            homeGameAdapter_gm.State();
            homeGameAdapter_gm.notifyDataSetChanged();
        }
        if (homeGameAdapter_hot != null) {
            homeGameAdapter_hot.start();
            homeGameAdapter_hot.State();
            homeGameAdapter_hot.notifyDataSetChanged();
        }
        if (homeGameAdapter_new != null) {
            homeGameAdapter_new.start();
            homeGameAdapter_new.State();
            homeGameAdapter_new.notifyDataSetChanged();
        }
        if (homeGameAdapter_jp != null) {
            homeGameAdapter_jp.start();
            homeGameAdapter_jp.State();
            homeGameAdapter_jp.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Runs delete on every adapter that exists, before the superclass pause.
        if (homeGameAdapter_gm != null) {
            homeGameAdapter_gm.delete();
        }
        if (homeGameAdapter_jp != null) {
            homeGameAdapter_jp.delete();
        }
        if (homeGameAdapter_new != null) {
            homeGameAdapter_new.delete();
        }
        if (homeGameAdapter_hot != null) {
            homeGameAdapter_hot.delete();
        }
        super.onPause();
    }


}
