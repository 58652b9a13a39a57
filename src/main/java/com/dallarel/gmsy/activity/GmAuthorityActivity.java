/*
 * Shows the GM-permission entries for the stored account as a paged list. `initViews` sets the
 * layout, sets up the pull view with header and footer, and attaches the adapter over
 * `gmAuhorityBeans`. It then requests page 1. Pull-down requests page 1 again through `handler`,
 * which replaces the list contents. Load-more requests `limit` + 1 through `mHandler`, which
 * appends. Both handlers change the same list object and then call `notifyDataSetChanged`.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.GMAuhorityAdapter;
import com.dallarel.gmsy.bean.GMAuhorityBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleManger;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.SimpleFooter;
import com.mc.developmentkit.views.SimpleHeader;
import com.mc.developmentkit.views.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用GM权限
 */

public class GmAuthorityActivity extends FragmentActivity{
    private GMAuhorityAdapter gmAuhorityAdapter;
    /**
     * Created once, given to the adapter and never reassigned; the handlers only clear it or add
     * to it.
     */
    private List<GMAuhorityBean> gmAuhorityBeans = new ArrayList<>();
    private SpringView springView_myGift;
    /**
     * Page number sent as "p": refresh sets it to 1 and load-more raises it before sending.
     */
    private int limit = 1;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        // The layout must be set before the `findViewById` calls below.
        setContentView(R.layout.activity_recharge_record);
        Utils.initActionBarPosition(this);
        springView_myGift = (SpringView) findViewById(R.id.springVie_my_gifts);
        listView = (ListView) findViewById(R.id.listview);
        initSpringViewStyle();
        // Runs last, because the first request's handler uses the adapter and the pull view found
        // above.
        initListViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the shared title manager to this activity on every resume, then sets the title
        // and back action.
        TitleManger manger = TitleManger.getInsetance();
        manger.setContext(this,getResources());
        manger.setTitle("使用GM权限");
        manger.setBack();
    }

    //刷新，加载的实现
    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // A pull-down always reloads from page 1.
            initAndReflsh();
        }

        @Override
        public void onLoadmore() {
            onLoadMord();
        }
    };


    /*
     * 加载更多
     */

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The header or footer is released before the outcome is checked, so it stops on
            // success and on failure.
            springView_myGift.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GMAuhorityBean> gmAuhorityBean = AnalysisJson.getGMAuhorityBean(msg.obj.toString());
                    // A null parse leaves the list unchanged and shows nothing.
                    if (gmAuhorityBean != null) {
                        gmAuhorityBeans.addAll(gmAuhorityBean);
                        gmAuhorityAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // The failed page is asked for again on the next load-more.
                    limit--;
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            springView_myGift.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<GMAuhorityBean> gmAuhorityBean = AnalysisJson.getGMAuhorityBean(msg.obj.toString());
                    if (gmAuhorityBean != null) {
                        // Clearing before adding makes a refresh replace the rows instead of
                        // doubling them.
                        gmAuhorityBeans.clear();
                        gmAuhorityBeans.addAll(gmAuhorityBean);
                        gmAuhorityAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    private void initSpringViewStyle() {
        springView_myGift.setType(SpringView.Type.FOLLOW);
        springView_myGift.setListener(onFreshListener);
        springView_myGift.setHeader(new SimpleHeader(this));
        springView_myGift.setFooter(new SimpleFooter(this));
    }
    /*
     * 下拉刷新
     */
    private void initAndReflsh() {
        // Resets paging so the next load-more asks for page 2.
        limit = 1;
        Map<String, String> map = new HashMap<>();
        map.put("p", limit + "");
        // The account kept in preferences scopes the list to the current user.
        map.put("account", PrefsUtil.getAccount(this));
        HttpCom.POST(handler, HttpCom.GetGM, map, false);


    }

    /*
     * OnLoadmore加载
     */
    private void onLoadMord() {
        // With `limit` 1 this sends "p" = "2"; `mHandler` lowers it again on a network failure.
        limit++;
        Map<String, String> map = new HashMap<>();
        map.put("p", limit + "");
        map.put("account", PrefsUtil.getAccount(this));
        HttpCom.POST(mHandler, HttpCom.GetGM, map, false);

    }
    private void initListViewData() {
        gmAuhorityAdapter = new GMAuhorityAdapter(this, gmAuhorityBeans,R.layout.item_gm);
        listView.setAdapter(gmAuhorityAdapter);
        // The first request is sent only after the adapter is attached, so the handler has an
        // adapter to notify.
        initAndReflsh();
    }

}
