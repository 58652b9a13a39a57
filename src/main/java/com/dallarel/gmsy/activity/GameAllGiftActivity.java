/*
 * Lists a game's gifts page by page. The game comes from the "id" extra and the title from the
 * "name" extra. The first load or a pull-down resets the page counter to 1 and posts to
 * GiftListOfGame with handler, which replaces the list; a pull-up raises the counter and posts
 * with sHandler, which appends to it. Both handlers stop the SpringView animation, and only
 * handler attaches the adapter to the list, so entries appear only after a first page that has
 * gifts. Tapping an entry opens GiftDetailsActivity for that gift.
 */
package com.dallarel.gmsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.GiftListDetAdapter;
import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.LoadingManger;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.SimpleFooter;
import com.mc.developmentkit.views.SimpleHeader;
import com.mc.developmentkit.views.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameAllGiftActivity extends FragmentActivity {
    /**
     * Page number sent as "p": 1 after a refresh, raised by one per pull-up, and lowered again
     * when a pull-up brings nothing or fails.
     */
    private int limit = 1 ;
    private SpringView game_gift_SpringView;
    private ListView listView;
    /**
     * Backing list shared by both handlers: handler clears and refills it, sHandler adds to its
     * end, and each time the adapter is given this same list.
     */
    private List<GiftInfo>  giftInfos = new ArrayList<>();
    private GiftListDetAdapter giftListDetAdapter;
    private String name;
    private LoadingManger loadinsetance;

    /**
     * Routes the SpringView's pull-down to a full reload from page 1 and its pull-up to fetching
     * the next page.
     */
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            initDataAndReflsh();
        }

        @Override
        public void onLoadmore() {
            onLoadMore();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    public void initViews() {
        setContentView(R.layout.activity_gift_det);
        Utils.initActionBarPosition(this);
        game_gift_SpringView = (SpringView) findViewById(R.id.game_gift_SpringView);
        initSpringViewStyle();
        name = getIntent().getStringExtra("name");
        View viewById = findViewById(R.id.aaaa);
        loadinsetance = LoadingManger.getInsetance();
        loadinsetance.setView(viewById);
        initDataAndReflsh();
        init();
    }

    private void initSpringViewStyle() {
        game_gift_SpringView.setType(SpringView.Type.FOLLOW);
        game_gift_SpringView.setListener(onFreshListener);
        game_gift_SpringView.setFooter(new SimpleFooter(this));
        game_gift_SpringView.setHeader(new SimpleHeader(this));
    }


    private void onLoadMore() {
        // The counter moves before the request so the next page is asked for; e.g. with pages 1
        // and 2 shown, limit becomes 3 and "p" is "3".
        limit = limit + 1;
        String id = getIntent().getStringExtra("id");
        Map<String, String> params = new HashMap<>();
        params.put("game_id", id);
        params.put("p", limit + "");
        HttpCom.POST(sHandler, HttpCom.GiftListOfGame, params, false);

    }

    private void initDataAndReflsh() {
        limit = 1;
        String id = getIntent().getStringExtra("id");
        Map<String, String> params = new HashMap<>();
        params.put("game_id", id);
        params.put("p", limit + "");
        // Replies to the first-page request go to handler, which replaces the shown list rather
        // than appending to it.
        HttpCom.POST(handler, HttpCom.GiftListOfGame, params, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is set up again on each resume: it is pointed at this activity and given a
        // back button and the "name" extra as title.
        TitleBarManger insetance = TitleBarManger.getInsetance();
        insetance.setContext(this);
        insetance.setBack();
        insetance.setTitle(name);
    }

    private void init() {
        listView = (ListView) findViewById(R.id.gift_listview);
        // The adapter is created here, but handler attaches it to the list only once a first page
        // with gifts arrives.
        giftListDetAdapter = new GiftListDetAdapter(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads the tapped gift from the adapter's own list and passes its id as a string
                // in "gift_id", the extra GiftDetailsActivity reads.
                intent.putExtra("gift_id",""+giftListDetAdapter.getList().get(position).id);
                intent.setClass(GameAllGiftActivity.this,GiftDetailsActivity.class);
                startActivity(intent);
            }
        });
    }


    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Called before the switch, so the pull animation ends on success, on an empty result
            // and on a network error alike.
            game_gift_SpringView.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    // A reply with what 1 carries the response text in obj, which AnalysisJson
                    // turns into a list of gifts.
                    List<GiftInfo> giftInfo = AnalysisJson.DNSGiftOfGame(msg.obj.toString());
                    if (giftInfo != null && giftInfo.size() > 0) {
                        giftInfos.clear();
                        giftInfos.addAll(giftInfo);
                        giftListDetAdapter.setList(giftInfos);
                        listView.setAdapter(giftListDetAdapter);
                    }else {
                        Log.e("暂无礼包","~");
                        loadinsetance.setFinishLoading("该游戏暂无礼包",false);
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;

            }
        }
    };

    Handler sHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            game_gift_SpringView.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GiftInfo> giftInfo = AnalysisJson.DNSGiftOfGame(msg.obj.toString());
                    if(giftInfo!=null && giftInfo.size()>0){
                        // Appends after the entries already shown, e.g. 10 shown plus 10 new gives
                        // 20, then refreshes the attached list in place.
                        giftInfos.addAll(giftInfo);
                        giftListDetAdapter.setList(giftInfos);
                        giftListDetAdapter.notifyDataSetChanged();
                        loadinsetance.setFinishLoading(null,true);
                    }else {
                        // The page is asked for again on the next pull-up.
                        limit--;
                        ToastUtil.showToast("已加载全部礼包");
                    }
                    break;
                case 2:
                    // A failed request also undoes the page step, so a failed request for page 4
                    // leaves limit at 3 and the next pull-up asks for 4 again.
                    limit--;
                    loadinsetance.setFinishLoading("post出错",false);
                    ToastUtil.showToast("网络异常");
                    break;

            }
        }
    };
}
