/*
 * Loads one game's details by POSTing its id, read from the hosting activity's "game_id" intent
 * extra, together with the IMEI, and fills the description, the intro and a row of screenshot
 * thumbnails when mHandler gets the reply. The same reply sets gameInfo, which drives the download
 * button. A click either opens the URL in a browser or goes through xiazai, which turns a stored
 * btnStatus into a DownLoadManger call, while shua relabels the button from the same status codes.
 * While resumed, the fragment observes DownLoadManger, so state changes for the matching game_id
 * repaint the button. For a game with GM and a logged-in user, two more requests fill openGmBean
 * and userGmBean, which gate the two GM buttons.
 */
package com.dallarel.gmsy.fragment.gamedetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.activity.LoginActivity;
import com.dallarel.gmsy.activity.OpenGmActivity;
import com.dallarel.gmsy.activity.ScreenshotsActivity;
import com.dallarel.gmsy.activity.UseGmActivity;
import com.dallarel.gmsy.bean.GameDetailsInfo;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.bean.OpenGmBean;
import com.dallarel.gmsy.bean.UseGmBean;
import com.dallarel.gmsy.callback.DownloadObserver;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.DbUtils;
import com.dallarel.gmsy.tools.DownLoadManger;
import com.dallarel.gmsy.tools.Global;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.FilletImageView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BriefIntroduction extends Fragment implements DownloadObserver {

    private HorizontalScrollView horizontalScrollView;
    /**
     * Static, so ScreenshotsActivity can read it: it holds the last parsed record, and a tap on a
     * screenshot puts this instance's own record (details) back first. The download click reads
     * this instance's gameInfo.
     */
    public static GameDetailsInfo gameDetailsInfo;
    /**
     * Set together with gameInfo in mHandler and null until the first reply parses; a screenshot
     * tap copies it back into the static field.
     */
    private GameDetailsInfo details;
    private LinearLayout gameInfo_ImagesLayout;
    private TextView down_load;
    private TextView jieshao;
    private TextView jianjie;
    private TextView tv_ktgm;
    private TextView tv_sygm;
    private LinearLayout ll_gm;
    private DbManager db;
    /**
     * Null until the details reply parses, so down(), the download click and onResume all check it
     * before use.
     */
    private GameInfo gameInfo;
    /**
     * Parsed from the intent extra in initDatas and compared with info.id in
     * onDownloadStateChanged, so only this game's notifications repaint the button.
     */
    private int game_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gamedetails_bri, container, false);
        // db is set before initViews starts the request, so it exists by the time mHandler or
        // down() reads from it.
        db = DbUtils.getDB();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.gameInfo_HorizontalScrollView);
        gameInfo_ImagesLayout = (LinearLayout) view.findViewById(R.id.gameInfo_ImagesLayout);
        down_load = (TextView) view.findViewById(R.id.down_load);
        jieshao = (TextView) view.findViewById(R.id.jieshao);
        jianjie = (TextView) view.findViewById(R.id.jianjie);
        tv_ktgm = (TextView) view.findViewById(R.id.tv_ktgm);
        tv_sygm = (TextView) view.findViewById(R.id.tv_sygm);
        ll_gm = (LinearLayout) view.findViewById(R.id.ll_gm);

        // All three views share one listener that switches on the view id.
        down_load.setOnClickListener(onClickListener);
        tv_ktgm.setOnClickListener(onClickListener);
        tv_sygm.setOnClickListener(onClickListener);

        initDatas();
    }
    private void initDatas() {
        // Integer.valueOf throws NumberFormatException if the extra is missing or not a number;
        // the same string is sent as the "id" parameter.
        game_id = Integer.valueOf(getActivity().getIntent().getStringExtra("game_id"));
        Map<String, String> map = new HashMap<>();
        map.put("id", getActivity().getIntent().getStringExtra("game_id"));
        map.put("IMEI", Utils.getIMEI(getActivity()));
        // mHandler treats what 1 as a reply whose obj text is parsed and what 2 as a network
        // error.
        HttpCom.POST(mHandler, HttpCom.GameDetails, map, false);
    }

    /**
     * The database copy is preferred because it holds the locally stored download state; the
     * server record is used only when no row exists for that id.
     */
    public void down() {
        if(gameInfo == null){
            ToastUtil.showToast("数据为空");
            return;
        }
        try {
            GameInfo game = db.findById(GameInfo.class, gameInfo.id);
            if (game != null) {
                xiazai(game);
            } else {
                xiazai(gameInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.e("数据库异常",e.toString());
        }
    }

    /**
     * Filled by the two GM handlers below and still null when the user is not logged in, the game
     * has no GM, or no reply has come yet; the GM clicks then show a retry toast instead of
     * opening a screen.
     */
    private OpenGmBean openGmBean = null;
    private UseGmBean userGmBean = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both GM screens are started with request code 10; a result code of 10 refreshes only the
        // use-GM info, not the open-GM info.
        if (requestCode == 10 && resultCode == 10){
            Map<String, String> map = new HashMap<>();
            map.put("game_id", getActivity().getIntent().getStringExtra("game_id"));
            map.put("account", PrefsUtil.getAccount(getContext()));
            HttpCom.POST(userGmInfoHandler, HttpCom.GetUseGMInfo, map, false);
        }
    }

    Handler openGmInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:   //获取数据
                    // Each reply replaces openGmBean with whatever the parser returns.
                    openGmBean = AnalysisJson.getOpenGmBean(msg.obj.toString());
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    Handler userGmInfoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                     userGmBean = AnalysisJson.getUseGmBean(msg.obj.toString());
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the user has left the screen has no activity to fill.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // The static field is written first, so ScreenshotsActivity sees the newest
                    // record.
                    gameDetailsInfo = AnalysisJson.DNSGameDetails(msg.obj.toString());
                    if (gameDetailsInfo != null) {
                        details = gameDetailsInfo;
                        gameInfo = gameDetailsInfo.infoBean;

                        // A have_gm of 0 hides the GM row and any other value shows it; the two GM
                        // requests go out only for a logged-in user, each with its own parameter
                        // map.
                        if (gameInfo.have_gm == 0) {
                            ll_gm.setVisibility(View.GONE);
                        } else {
                            ll_gm.setVisibility(View.VISIBLE);
                            if (Global.isLogin(getContext())) {
                                Map<String, String> map = new HashMap<>();
                                map.put("game_id", getActivity().getIntent().getStringExtra("game_id"));
                                map.put("account", PrefsUtil.getAccount(getContext()));
                                HttpCom.POST(openGmInfoHandler, HttpCom.GetOpenGMInfo, map, false);
                                Map<String, String> map1 = new HashMap<>();
                                map1.put("game_id", getActivity().getIntent().getStringExtra("game_id"));
                                map1.put("account", PrefsUtil.getAccount(getContext()));
                                HttpCom.POST(userGmInfoHandler, HttpCom.GetUseGMInfo, map1, false);
                            }

                        }
                        // The same call that onResume makes once gameInfo is set.
                        DownLoadManger.getInstance().isInstall(gameInfo);
                        try {
                            // The button is relabelled only when a stored row exists; otherwise it
                            // keeps its layout text.
                            GameInfo game = db.findById(GameInfo.class, gameInfo.id);
                            if (game != null) {
                                shua(game);
                            }
                        } catch (DbException e){
                            e.printStackTrace();
                            Log.e("Handler里的数据库",e.toString());
                        }

                        jieshao.setText(Html.fromHtml(gameDetailsInfo.infoBean.gamedes));

                        // The clickable version replaces the text set just above;
                        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
                        jieshao.setText(getClickableHtml(gameDetailsInfo.infoBean.gamedes));
                        jieshao.setMovementMethod(LinkMovementMethod.getInstance());
                        jianjie.setText(gameDetailsInfo.infoBean.intro);
                        // The thumbnails are built only in this branch, after the static record is
                        // set, because initHorizontalSorollView reads from it.
                        initHorizontalSorollView();
                    } else {
                        ToastUtil.showToast("该游戏未上传截图");
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.down_load:
                    if (gameInfo == null) {
                        ToastUtil.showToast("数据为空");
                        break;
                    }
                    // The suffix check is case-sensitive: a URL ending in "apk" goes to down(),
                    // while one ending in "APK" or "/download" is opened in a browser through
                    // ACTION_VIEW.
                    String dizhi = gameInfo.url;
                    if(!dizhi.endsWith("apk")){
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(dizhi));
                        ToastUtil.showToast("跳转游览器下载！有问题联系客服哦!");
                        startActivity(intent);
                    }else {
                        down();
                    }
                    break;
                case R.id.tv_ktgm:

                    // Not logged in opens the login screen. Logged in with no bean shows a toast.
                    // Status 1 opens OpenGmActivity with request code 10, and any other status
                    // shows the server's message.
                    if (Global.isLogin(getContext())) {
                        if (openGmBean != null) {
                            if (openGmBean.getStatus() == 1) {
                                Intent intent = new Intent(getActivity(), OpenGmActivity.class);
                                intent.putExtra("open", openGmBean);
                                intent.putExtra("gameId",gameInfo.id);
                                intent.putExtra("game_name", gameInfo.name);
                                startActivityForResult(intent,10);
                            } else {
                                ToastUtil.showToast(openGmBean.getMsg());
                            }
                        } else {
                            ToastUtil.showToast("获取GM权限信息异常，请稍后重试");
                        }
                    } else {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }

                    break;
                case R.id.tv_sygm:
                    // Same outcomes as the open-GM button, with the checks in reverse order;
                    // status 1 from getStaus opens UseGmActivity with request code 10.
                    if (!Global.isLogin(getContext())) {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    } else {
                        if (userGmBean != null) {
                            if (userGmBean.getStaus() == 1) {
                                Intent intent = new Intent(getActivity(), UseGmActivity.class);
                                intent.putExtra("user", userGmBean);
                                intent.putExtra("game_name", gameInfo.name);
                                intent.putExtra("gameId",gameInfo.id);
                                startActivityForResult(intent,10);
                            } else {
                                ToastUtil.showToast(userGmBean.getMsg());
                            }
                        } else {
                            ToastUtil.showToast("获取GM权限信息异常，请稍后重试");
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Status 2 pauses; 0, 4 and 6 start or resume; 3 installs; 5 opens the game. Status 1, which
     * shua shows as waiting, and any other value do nothing.
     */
    public void xiazai(GameInfo info){
        int btnStatus = info.btnStatus;
        switch (btnStatus){
            case 2:  //下载中
                PuseDownLoad(info);
                ToastUtil.showToast("游戏暂停下载！有问题联系客服哦!");
                break;
            case 0:  //未下载
                StartDownLoad(info);
                ToastUtil.showToast("游戏开始下载！有问题联系客服哦!");
                break;
            case 4:  //失败
                StartDownLoad(info);
                ToastUtil.showToast("游戏重新下载！有问题联系客服哦!");
                break;
            case 6:  //暂停
                StartDownLoad(info);
                ToastUtil.showToast("游戏继续下载！有问题联系客服哦!");
                break;
            case 3:  //安装
                InStall(info);
                ToastUtil.showToast("游戏开始安装！有问题联系客服哦!");
                break;
            case 5:  //打开
                Open(info);
                ToastUtil.showToast("马上进入游戏，祝您游戏愉快！");
                break;
        }
    }

    /**
     * These four methods only forward to the DownLoadManger singleton.
     */
    public void StartDownLoad (GameInfo info) {
        DownLoadManger.getInstance().down(info);
    }

    public void PuseDownLoad (GameInfo info) {
        DownLoadManger.getInstance().pause(info);
    }

    public void InStall (GameInfo info) {
        DownLoadManger.getInstance().install(info);
    }

    public void Open (GameInfo info) {
        DownLoadManger.getInstance().open(info);
    }

    /**
     * Uses the same status codes as xiazai, plus 1 for waiting; statuses 0 and 1 set only the
     * label and do not call setEnabled.
     */
    private void shua(GameInfo info){
        switch (info.btnStatus) {
            case 0:
                down_load.setText("下载");
                break;
            case 1:
                down_load.setText("等待...");
                break;
            case 2:
                // Adding 0.5 before truncating rounds to the nearest percent: a progress of 333
                // out of a zsize of 1000 gives 33.8, shown as 33%, and 335 gives 34.0, shown as
                // 34%.
                double jindu = info.progress * 100.00 / info.zsize + 0.5;
                int ins = (int)jindu;
                down_load.setText(ins+"%");
                down_load.setEnabled(true);
                break;
            case 3:
                down_load.setText("安装");
                down_load.setEnabled(true);
                break;
            case 4:
                down_load.setText("重试");
                down_load.setEnabled(true);
                break;
            case 5:
                down_load.setText("打开");
                down_load.setEnabled(true);
                break;
            case 6:
                down_load.setText("继续");
                down_load.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadStateChanged(DownLoadManger manger, GameInfo info) {
        try {
            // Notifications for every download arrive here; only the one whose id matches game_id
            // repaints, and any exception is logged and swallowed.
            if (info.id == game_id) {
                shua(info);
            }
        }catch (Exception e){
            Log.e("游戏详情的观察者出错了~",e.toString());
        }
    }

    @Override
    public void onPause() {
        // The observer is removed here and added again in onResume, so the button only follows
        // download changes while the fragment is resumed.
        DownLoadManger.getInstance().deleteObserver(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        DownLoadManger.getInstance().addObserver(this);
        // On the first resume gameInfo is usually still null, so the install check waits for
        // mHandler.
        if(gameInfo != null){
            DownLoadManger.getInstance().isInstall(gameInfo);
        }
    }

    private void initHorizontalSorollView() {
        try {
            // Each screenshot becomes a 140×220 dp rounded image, and every image after the first
            // gets an 8 dp left margin. Any exception, such as a null list, is logged and keeps
            // the thumbnails added so far.
            for(int i = 0 ;i<gameDetailsInfo.infoBean.screenshot.size();i++){
                LinearLayout.LayoutParams params_hor_img = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                FilletImageView view = new FilletImageView(x.app());
                params_hor_img.height = Utils.dipToPx(getActivity(), 220);
                params_hor_img.width = Utils.dipToPx(getActivity(), 140);
                if (i != 0) {
                    params_hor_img.leftMargin = Utils.dipToPx(getActivity(), 8);
                }
                view.setLayoutParams(params_hor_img);
                view.setTag(i);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                MCUtils.fillImage(view, GameDetailsActivity.gameDetailsInfo.infoBean.screenshot.get(i));
                gameInfo_ImagesLayout.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts this fragment's own record back into the static field before
                        // opening the viewer.
                        gameDetailsInfo = details;
                        startActivity(new Intent(getActivity(), ScreenshotsActivity.class));

                    }
                });
            }
        } catch (Exception e) {
            Log.e("空指针了",e.toString());
        }

    }

    /**
     * Adds a ClickableSpan over the same range and with the same flags as the given URLSpan; its
     * tap opens the link's URL through ACTION_VIEW from this fragment.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan mClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                String url = urlSpan.getURL();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        };
        clickableHtmlBuilder.setSpan(mClickableSpan, start, end, flags);
    }

    /**
     * Parses the HTML, then wraps every URLSpan found across the whole text so links open through
     * setLinkClickable.
     */
    private CharSequence getClickableHtml(String htmlText) {
        Spanned sp = Html.fromHtml(htmlText);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(sp);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, sp.length(), URLSpan.class);
        for(final URLSpan span : urls){
           setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
}
