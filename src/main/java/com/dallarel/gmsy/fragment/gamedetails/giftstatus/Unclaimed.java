/*
 * Shows the gift packs not yet claimed for the game whose id comes from the hosting activity's
 * "game_id" intent extra. initViews finds the list and sets a click listener, then initDatas posts
 * the id and the device IMEI to the game details endpoint. mHandler parses the reply into the
 * static gameDetailsInfo and binds its giftInfoUn list to a new adapter.
 */
package com.dallarel.gmsy.fragment.gamedetails.giftstatus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.GameDetailsGiftUnsAdapter;
import com.dallarel.gmsy.bean.GameDetailsInfo;
import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Method:游戏详情礼包未领取
 */
public class Unclaimed extends Fragment{

	/** 游戏详情信息 */
	public static GameDetailsInfo gameDetailsInfo;

	/** 游戏详情礼包适配器 */
	private GameDetailsGiftUnsAdapter gameDetailsGiftAdapter;

	/** 未领取礼包集合 */
	private List<GiftInfo> giftInfos;
	/**
	 * List that shows the unclaimed gifts; initViews assigns it before calling initDatas, because
	 * the reply binds an adapter to it.
	 */
	private ListView listView_gift_get;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gamedetails_gifts_unclaimed, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		listView_gift_get = (ListView) view.findViewById(R.id.listView_gift_al_get);
		listView_gift_get.setOnItemClickListener(onItemClickListener);
		initDatas();
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		}
	};

	private void initDatas() {
		Map<String, String> params = new HashMap<String, String>();
		String id = getActivity().getIntent().getStringExtra("game_id");
		String imei = Utils.getIMEI(getActivity());
		params.put("id", id);
		params.put("IMEI", imei);
		HttpCom.POST(mHandler, HttpCom.GameDetails, params, false);
	}

	/**
	 * Runs on the looper of the thread that creates the fragment; only what 1 and what 2 are
	 * handled, and any other code is ignored.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null parse result also lands in the static field; the list is then left
				// untouched and a toast says the game has no gift to claim.
				gameDetailsInfo = AnalysisJson.DNSGameDetails(msg.obj.toString());
				if (gameDetailsInfo != null) {
					giftInfos = gameDetailsInfo.giftInfoUn;
					initListViewData();
				} else {
					ToastUtil.showToast("该游戏暂无可领取礼包");
				}
				break;
			case 2:
				ToastUtil.showToast("网络异常");
				break;
			}
		}

	};

	private void initListViewData() {
		// This adapter takes the context in its constructor and the list through setData, and a
		// new one replaces the old on every reply.
		gameDetailsGiftAdapter = new GameDetailsGiftUnsAdapter(getActivity());
		gameDetailsGiftAdapter.setData(giftInfos);
		listView_gift_get.setAdapter(gameDetailsGiftAdapter);
		gameDetailsGiftAdapter.notifyDataSetChanged();
	}
}
