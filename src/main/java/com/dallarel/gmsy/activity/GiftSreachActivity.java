/*
 * Search screen for gifts. On start it fetches recommended gifts and turns each title into a
 * tappable tag inside the scroll view. Tapping a tag, pressing Enter or pressing the search button
 * sends page 1 of a search for that text. Page 1 replaces the shared result list, and load-more
 * appends later pages to it. `limit` is the page number sent as "p". Three handlers receive the
 * responses: `sHandler` for tags, `handler` for page 1 and `mHandler` for later pages; each reads
 * `what` 1 as a response text to parse and `what` 2 as a network failure.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.GiftListDetAdapter;
import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.FlowLayout;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.SimpleFooter;
import com.mc.developmentkit.views.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 搜索礼品的
 */
public class GiftSreachActivity extends FragmentActivity {
    private ImageView imageView_search_back;
    private TextView btn_search;
    private FlowLayout flowLayout;
    private ScrollView scrollView_Search;
    private EditText title_search_edit;
    private ListView listview_search;
    private GiftListDetAdapter informationListAdapter;
    private SpringView springView_gift_seach;
    /**
     * Key sent with every search and load-more request, so load-more keeps paging the last search.
     */
    private String search_text;//搜索的内容
    /**
     * Current page: `search` resets it to 1, `load` raises it before sending, and `mHandler`
     * lowers it again when a page fails or comes back empty.
     */
    private int limit = 1;
    /**
     * Recommended gifts parsed by `sHandler`; the tag views built from it keep their own copy of
     * each title, so clearing it later does not remove the tags.
     */
    private List<GiftInfo> giftInfos = null;
    /**
     * The one list passed to the adapter through `setList`: page 1 clears and refills it, later
     * pages add to its end.
     */
    private List<GiftInfo> giftInfos_SearchResult = new ArrayList<>();
    //刷新，加载的实现
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        // Pull-down only shows a toast and sends no request, so the current results stay as they
        // are, and the header is put back at once.
        @Override
        public void onRefresh() {
            ToastUtil.showToast("刷新一下");
            springView_gift_seach.onFinishFreshAndLoad();
        }
        @Override
        public void onLoadmore() {
            // Asks for the next page of the current `search_text`; the footer is released in
            // `mHandler`.
            load();
        }
    };

    //请求推荐礼包列表
    Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null parse shows a toast and builds no tags, so the tag area stays as it
                    // was.
                    giftInfos = AnalysisJson.DNSTuiGift(msg.obj.toString());
                    if (giftInfos != null) {
                        // Shows the tag area and hides the result list until a search succeeds.
                        springView_gift_seach.setVisibility(View.GONE);
                        scrollView_Search.setVisibility(View.VISIBLE);
                        for (int i = 0; i < giftInfos.size(); i++) {
                            // Each tag is built on the application context, with a selector
                            // background and 8×4 dp padding converted to pixels.
                            final TextView textView = new TextView(x.app());
                            textView.setText(giftInfos.get(i).title);
                            textView.setBackgroundResource(R.drawable.text_bg_selector_m);
                            textView.setTextColor(x.app().getResources().getColor(R.color.bai));
                            textView.setGravity(Gravity.CENTER);
                            textView.setPadding(Utils.dip2px(8), Utils.dip2px(4), Utils.dip2px(8), Utils.dip2px(4));
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    giftInfos.clear();
                                    // The tag's own text becomes the search key, so a tap searches
                                    // exactly that title from page 1.
                                    search_text = textView.getText().toString();
                                    search();
                                }
                            });
                            flowLayout.addView(textView);
                        }
                    } else {
                        ToastUtil.showToast("无搜索结果");
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
    /*
    加载更多的搜索结果
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The footer is released before the outcome is checked, so it stops loading on
            // success, on an empty page and on failure.
            springView_gift_seach.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GiftInfo> infoList = AnalysisJson.DNSGiftOfGame(msg.obj.toString());
                    if (infoList != null) {
                        // New rows go after the ones already shown and are handed to the adapter
                        // again.
                        giftInfos_SearchResult.addAll(infoList);
                        informationListAdapter.setList(giftInfos_SearchResult);
                        springView_gift_seach.setVisibility(View.VISIBLE);
                        scrollView_Search.setVisibility(View.GONE);
                    } else {
                        // The page is asked for again on the next load-more.
                        limit--;
                        ToastUtil.showToast("已加载全部礼包");
                    }
                    break;
                case 2:
                    // A network failure rolls the page back the same way as an empty page.
                    limit--;
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
    /*
    搜索结果的第一页
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    List<GiftInfo> infoList = AnalysisJson.DNSGiftOfGame(msg.obj.toString());
                    if (infoList != null) {
                        // Clearing first makes a new search replace the old results; a null parse
                        // keeps the old results on screen and only shows a toast.
                        giftInfos_SearchResult.clear();
                        giftInfos_SearchResult.addAll(infoList);
                        informationListAdapter.setList(giftInfos_SearchResult);
                        springView_gift_seach.setVisibility(View.VISIBLE);
                        scrollView_Search.setVisibility(View.GONE);
                    } else {
                        ToastUtil.showToast("暂无该礼包信息");
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_sreach);
        Utils.initActionBarPosition(this);
        initViews();
        // `initdata` posts the tag request and then attaches the adapter that the search handlers
        // fill later.
        initdata();
    }

    private void initdata() {
        initSerachNum();
        informationListAdapter = new GiftListDetAdapter(this);
        listview_search.setAdapter(informationListAdapter);
    }

    public void initViews() {
        // One listener serves both the back and the search button, choosing by view id.
        down down = new down();//点击事件
        springView_gift_seach = (SpringView) findViewById(R.id.springView_gift_seach);
        // Needs `springView_gift_seach` to be found already, since it sets the listener and footer
        // on it.
        initSpringViewStyle();
        title_search_edit = (EditText) findViewById(R.id.title_search_edit);
        flowLayout = (FlowLayout) findViewById(R.id.show_hot);
        scrollView_Search = (ScrollView) findViewById(R.id.scrollView_Search);
        imageView_search_back = (ImageView) findViewById(R.id.search_back);
        btn_search = (TextView) findViewById(R.id.btn_search);
        imageView_search_back.setOnClickListener(down);
        btn_search.setOnClickListener(down);
        listview_search = (ListView) findViewById(R.id.listview_search);
        title_search_edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press sends one request;
                // returning false still lets the field handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search_text = title_search_edit.getText().toString();
                    search();
                }
                return false;
            }
        });
    }
    private void initSpringViewStyle() {
        springView_gift_seach.setType(SpringView.Type.FOLLOW);
        springView_gift_seach.setListener(onFreshListener);
        springView_gift_seach.setFooter(new SimpleFooter(this));
    }

    /**
     * 加载搜索的内容
     */
    private void search() {
        // Every new search restarts at page 1, so the next load-more asks for page 2.
        limit = 1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("key", search_text);
        map.put("p", limit + "");
        // The response goes to `handler`, which replaces results rather than appending them.
        HttpCom.POST(handler, HttpCom.SearchGift, map, false);
    }

    /**
     * OnLoadmore加载搜索结果的内容
     */
    private void load() {
        // Assigning the pre-incremented value back leaves a plain increment: with `limit` 1 the
        // request below sends "p" = "2".
        limit=++limit;
        Map<String,String> map = new HashMap<String, String>();
        map.put("key",search_text);
        map.put("p",limit+"");
        // The response goes to `mHandler`, which appends the page or rolls `limit` back.
        HttpCom.POST(mHandler,HttpCom.SearchGift,map,false);
    }

    /**
     * 初始化搜索热词
     */
    private void initSerachNum() {
        // Sends no parameters; `sHandler` builds the tags from the reply.
        HttpCom.POST(sHandler, HttpCom.GetTuiGiftList, null, false);
    }

    /**
     * 点击事件
     */
    class down implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_back:
                    GiftSreachActivity.this.finish();
                    break;
                case R.id.btn_search:
                    search_text = title_search_edit.getText().toString();
                    search();
                    break;
            }
        }
    }

}
