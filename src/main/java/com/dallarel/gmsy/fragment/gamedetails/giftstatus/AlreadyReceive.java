/*
 * Shows the gift packs already received for one game, whose id comes from the hosting activity's
 * "game_id" intent extra. onCreateView inflates the layout and calls initViews, which finds the
 * swipe list and then calls initDatas to post the id and the device IMEI to the game details
 * endpoint. The reply arrives in mHandler, which parses it, stores the result in the static
 * gameDetailsInfo and binds its gameInfoAl list to a new adapter.
 */
package com.dallarel.gmsy.fragment.gamedetails.giftstatus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.GameDetailsGiftAlAdapter;
import com.dallarel.gmsy.bean.GameDetailsInfo;
import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.CustomSwipeListView;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Method:游戏详情礼包已领取
 */
public class AlreadyReceive extends Fragment {

	/** 游戏详情信息 */
	public static GameDetailsInfo gameDetailsInfo;
	/** 已领取礼包 */
	private CustomSwipeListView game_de_al_listview;

	/** 游戏详情礼包适配器 */
	private GameDetailsGiftAlAdapter gameDetailsGiftAdapter;
	/**
	 * Received gifts taken from the last parsed reply; it stays null until a reply parses to a
	 * non-null result.
	 */
	private List<GiftInfo> giftInfos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gamedetails_gifts_a_r, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		game_de_al_listview = (CustomSwipeListView) view.findViewById(R.id.slideCutListView);
		initDatas();
	}

	private void initDatas() {
		Map<String, String> params = new HashMap<String, String>();
		String id = getActivity().getIntent().getStringExtra("game_id");
		String imei = Utils.getIMEI(getActivity());
		params.put("id", id);
		params.put("IMEI", imei);
		HttpCom.POST(mHandler, HttpCom.GameDetails, params, false);
	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates the fragment; what 1 is parsed as the reply text in msg.obj, and what 2 only
	 * shows a network error toast.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null parse result is stored in the static field too; the list is then left as
				// it was and only a toast says no gift has been received yet.
				gameDetailsInfo = AnalysisJson.DNSGameDetails(msg.obj.toString());
				if (gameDetailsInfo != null) {
					giftInfos = gameDetailsInfo.gameInfoAl;
					initListViewData();
				} else {
					ToastUtil.showToast("您还未领取礼包");
				}
				break;
			case 2:
				ToastUtil.showToast("网络异常");
				break;
			}
		}

	};

	private void initListViewData() {
		// A fresh adapter is made for each reply and replaces whatever the list showed before.
		gameDetailsGiftAdapter = new GameDetailsGiftAlAdapter();
		gameDetailsGiftAdapter.setData(giftInfos, getActivity());
		game_de_al_listview.setAdapter(gameDetailsGiftAdapter);
		gameDetailsGiftAdapter.notifyDataSetChanged();
	}
}
