/*
 * Loads one game's details from GameDetails, sending the "game_id" extra and the device IMEI, and
 * fills the header above a three-tab pager. While the request runs, the ll_yy loading view is
 * shown. mHandler replaces it with main_view on a parsed reply, or keeps it with a message on an
 * empty or failed reply. A parsed reply also builds a share object, kept in ownShareInfo and in
 * the static shareInfo that GameDetailsShareActivity reads at click time. The download button
 * starts a QQ group join through joinQQGroup.
 */
package com.dallarel.gmsy.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.GameDetailsPagerAdapter;
import com.dallarel.gmsy.bean.GameDetailsInfo;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.bean.ShareInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.LoadingManger;
import com.dallarel.gmsy.view.TitleBarManger;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 *  游戏详情的Activity
 * Shows one game's header, picked by the "game_id" extra, above three tabs: 简介, 礼包 and 资讯.
 */
public class GameDetailsActivity extends FragmentActivity {
	private ImageView home_game_icon;
	private RatingBar home_game_ratingBar;
	private TextView home_game_name;
	private TextView home_game_role;
	private TextView home_game_type;
	private TextView home_game_size;
	private TextView home_game_person_num;
	private TextView textView_download;
	private NavigationTabStrip navigationTabStrip_game_details;
	private ViewPager viewpager_game_details;

	/**
	 * Static so other classes can read the last parsed details; each successful load by any
	 * instance overwrites it.
	 */
	public static GameDetailsInfo gameDetailsInfo;
	public static ShareInfo shareInfo;
	/** This screen's own share object, put back into shareInfo on each resume. */
	private ShareInfo ownShareInfo;
	/**
	 * Also static: it holds the "game_id" extra of whichever instance last ran initDatas.
	 */
	public static String gameid;
	public String IMEI;
	private LoadingManger loadingManger;
	private GameInfo gameInfo;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

    private void initViews() {
        setContentView(R.layout.activity_game_details);
        Utils.initActionBarPosition(this);
		navigationTabStrip_game_details = (NavigationTabStrip) findViewById(R.id.navigationTabStrip_game_details);
		viewpager_game_details = (ViewPager) findViewById(R.id.viewpager_game_details);
		home_game_icon = (ImageView) findViewById(R.id.home_game_icon);
		home_game_ratingBar = (RatingBar) findViewById(R.id.home_game_ratingBar);
		home_game_name = (TextView) findViewById(R.id.home_game_name);
		home_game_role = (TextView) findViewById(R.id.home_game_role);
		home_game_type = (TextView) findViewById(R.id.home_game_type);
		home_game_size = (TextView) findViewById(R.id.home_game_size);
		textView_download = (TextView) findViewById(R.id.textView_download);
		textView_download.setOnClickListener(onClickListener);
		initFragmentNums();

        initDatas();
	}
	/**
	 * 获取网络数据
	 */
	private void initDatas() {
		// The loading view starts before the request and stays until mHandler decides which view
		// remains visible.
		startLoading();
		gameid = getIntent().getStringExtra("game_id");
		IMEI = Utils.getIMEI(this);
		Log.e("游戏id", gameid);
		Log.e("IMEI", IMEI);
		Map<String,String> map = new HashMap<>();
		map.put("id",gameid);
		map.put("IMEI",IMEI);
		HttpCom.POST(mHandler, HttpCom.GameDetails, map, false);
	}

	/**
	 * 开始loading
	 */
	private void startLoading() {
		loadingManger = LoadingManger.getInsetance();
		// ll_yy is the same view mHandler later hides on success, or keeps shown with a message on
		// failure.
		loadingManger.setView(findViewById(R.id.ll_yy));
		loadingManger.setStartLoading();
	}
	/**
	 * 游戏详情界面ViewPager控制
	 */
    private void initFragmentNums() {
        viewpager_game_details.setAdapter(new GameDetailsPagerAdapter(getSupportFragmentManager()));
        // Colors come from the application's resources through x.app(): main_color for the active
        // tab and the strip, hei for the other tabs.
        int activeColor = x.app().getResources().getColor(R.color.main_color);
        int inactiveColor = x.app().getResources().getColor(R.color.hei);
        // Index 1 is the second title, 礼包, so the gift tab is the one active at first. It is
        // selected after the pager is bound, so the pager turns to it too.
        navigationTabStrip_game_details.setViewPager(viewpager_game_details);
        navigationTabStrip_game_details.setTabIndex(1, true);
        navigationTabStrip_game_details.setTitles("简介", "礼包", "资讯");
        navigationTabStrip_game_details.setActiveColor(activeColor);
        navigationTabStrip_game_details.setInactiveColor(inactiveColor);
        navigationTabStrip_game_details.setStripColor(activeColor);
        navigationTabStrip_game_details.setStripType(NavigationTabStrip.StripType.LINE);
        navigationTabStrip_game_details.setAnimationDuration(100);
        navigationTabStrip_game_details.setStripGravity(NavigationTabStrip.StripGravity.BOTTOM);
	}
	@Override
	protected void onResume() {
		super.onResume();
		TitleBarManger insetance = TitleBarManger.getInsetance();
		insetance.setContext(GameDetailsActivity.this);
		insetance.setBack();
		// Adds the share button, which depends on shareInfo being filled by a successful load of
		// this screen's game: null until then, so no other game's is shared.
		shareInfo = ownShareInfo;
		insetance.setShare();
		try {
			// If setting the "game_name" extra as the title throws, the fixed title 游戏详情 is used
			// instead.
			insetance.setTitle(getIntent().getStringExtra("game_name"));
		}catch (Exception e){
			insetance.setTitle("游戏详情");
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.textView_download:
					joinQQGroup(GameDetailsActivity.this, "YOUR_QQ_GROUP_KEY");
					break;
			}
		}
	};
	//处理网络数据
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://正确获取数据
					// A reply with what 1 carries the response text in obj; a null parse result is
					// handled as having no data.
					gameDetailsInfo = AnalysisJson.DNSGameDetails(msg.obj.toString());
					if (gameDetailsInfo != null) {
						// Built first, straight from gameDetailsInfo.infoBean, so the share object
						// exists before the header fields are filled.
						initShareInfo();
						gameInfo = gameDetailsInfo.infoBean;
						MCUtils.fillImage(home_game_icon, gameInfo.icon);
						home_game_ratingBar.setRating(gameInfo.rating);
						home_game_name.setText(gameInfo.name);
						home_game_role.setText(gameInfo.ce);
						home_game_type.setText(gameInfo.type);
						// The size gets a MB suffix, e.g. a size of 120 is shown as "120MB".
						home_game_size.setText(gameInfo.size + "MB");
						// Only a parsed reply hides the loading view and shows the game content.
						findViewById(R.id.ll_yy).setVisibility(View.GONE);
						findViewById(R.id.main_view).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.ll_yy).setVisibility(View.VISIBLE);
						findViewById(R.id.main_view).setVisibility(View.GONE);
						loadingManger.setFinishLoading("暂无数据",false);
					}
					break;
				case 2:
					// A network failure keeps the loading view in place and shows 网络异常 in it.
					findViewById(R.id.ll_yy).setVisibility(View.VISIBLE);
					findViewById(R.id.main_view).setVisibility(View.GONE);
					loadingManger.setFinishLoading("网络异常",false);
					break;
			}
		}

	};

    /**
     * 设置一个用于分享的对象
     */
    private void initShareInfo() {
		shareInfo = new ShareInfo();
		// The title wraps the game name in book-title marks, e.g. a game named X becomes 《X》.
		shareInfo.title = "《" + gameDetailsInfo.infoBean.name + "》";
		shareInfo.text = gameDetailsInfo.infoBean.gamedes;
		shareInfo.logoUrl = gameDetailsInfo.infoBean.icon;
		shareInfo.shareUrl = gameDetailsInfo.url;
		// Also kept per instance, so onResume can restore it after another details screen has
		// replaced the static value.
		ownShareInfo = shareInfo;
    }

	/****************
	 *
	 * 发起手Q客户端申请加群流程
	 *
	 * @param key 由官网生成的群key
	 ******************/
	public static void joinQQGroup(Activity activity, String key) {
		// A null or empty key only shows a toast, and no intent is built.
		if (!TextUtils.isEmpty(key)) {
			Intent intent = new Intent();
			intent.setData(Uri
					.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
							+ key));
			try {
				// Any exception from startActivity, such as no installed app handling the
				// mqqopensdkapi scheme, is caught and becomes a toast asking the user to install
				// or update QQ.
				activity.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(activity, "请安装或者升级QQ至最新版本", Toast.LENGTH_SHORT).show();
			}
		}else {
			ToastUtil.showToast("请传入正确QQ群Key");
		}
	}
}
