/*
 * Lists the user's recharge records with pull-to-refresh and page-by-page load-more. Both requests
 * post the page number, a fixed qid and the stored account to the recharge-log endpoint. A refresh
 * resets the page to 1 and its reply, handled by handler, replaces the rows; load-more raises the
 * page and its reply, handled by mHandler, appends them. The adapter is built on
 * rechargeRecordBeans, so both replies change that list in place and then call
 * notifyDataSetChanged.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.RechargeRecordAdapter;
import com.dallarel.gmsy.bean.RechargeRecordBean;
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

public class RechargeRecordActivity extends FragmentActivity {

    private SpringView springView_myGift;
    private ListView listView;
    private RechargeRecordAdapter rechargeRecordAdapter;
    /**
     * Passed to the adapter when it is created; both handlers change this object in place rather
     * than assigning a new list.
     */
    private List<RechargeRecordBean> rechargeRecordBeans = new ArrayList<>();
    /**
     * Page last requested: set to 1 by a refresh, raised by each load-more, and taken back by
     * mHandler when that page fails.
     */
    private int limit = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * setContentView runs before the lookups so that findViewById finds this layout's views.
     */
    public void initViews() {
        setContentView(R.layout.activity_recharge_record);
        Utils.initActionBarPosition(this);
        springView_myGift = (SpringView) findViewById(R.id.springVie_my_gifts);
        listView = (ListView) findViewById(R.id.listview);
        initSpringViewStyle();
        initListViewData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleManger titleManger = TitleManger.getInsetance();
        titleManger.setContext(this, getResources());
        titleManger.setTitle("充值记录");
        titleManger.setBack();
    }

    private void initSpringViewStyle() {
        springView_myGift.setType(SpringView.Type.FOLLOW);
        springView_myGift.setListener(onFreshListener);
        springView_myGift.setHeader(new SimpleHeader(this));
        springView_myGift.setFooter(new SimpleFooter(this));
    }

    SpringView.OnFreshListener onFreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            initAndReflsh();
        }

        @Override
        public void onLoadmore() {
            onLoadMord();
        }
    };                    //SpringView数据刷新监听

    /**
     * Load-more reply; appends to the shown rows. The footer is stopped before the switch so it
     * ends even on the early return. A null parse or a failure leaves the rows unchanged and takes
     * the page counter back, so the next load-more asks for the same page.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            springView_myGift.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<RechargeRecordBean> rechargeRecordBeen = AnalysisJson.getRechargeRecord(msg.obj.toString());
                    if (rechargeRecordBeen != null) {
                        rechargeRecordBeans.addAll(rechargeRecordBeen);
                    } else {
                        limit--;
                        return;
                    }
                    rechargeRecordAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    limit--;
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    /**
     * Refresh reply. On success the rows are replaced by page 1. A null parse returns before
     * clearing, so the old rows stay, and a failure only shows a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            springView_myGift.onFinishFreshAndLoad();
            switch (msg.what) {
                case 1:
                    List<RechargeRecordBean> rechargeRecordBeen = AnalysisJson.getRechargeRecord(msg.obj.toString());
                    if (rechargeRecordBeen == null) {
                        return;
                    }
                    rechargeRecordBeans.clear();
                    rechargeRecordBeans.addAll(rechargeRecordBeen);
                    rechargeRecordAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    /**
     * Sends page 1 and resets limit, so a later load-more continues from page 2. For example,
     * after three load-mores limit is 4, and a refresh brings it back to 1.
     */
    private void initAndReflsh() {
        limit = 1;
        Map<String,String> maps = new HashMap<>();
        maps.put("p", "" + limit);
        maps.put("qid", "109");
        maps.put("account", PrefsUtil.getAccount(this));
        HttpCom.POST(handler, HttpCom.RechargeLog, maps, false);
    }

    private void onLoadMord() {
        // limit is raised before the request so "p" carries the new page. If the reply fails,
        // mHandler lowers it again: 2 becomes 3 and then returns to 2.
        limit++;
        Map<String,String> maps = new HashMap<>();
        maps.put("p", "" + limit);
        maps.put("qid", "109");
        maps.put("account", PrefsUtil.getAccount(this));
        HttpCom.POST(mHandler, HttpCom.RechargeLog, maps, false);
    }

    private void initListViewData() {
        // The adapter is created and attached before initAndReflsh posts, because handler calls
        // notifyDataSetChanged on it when the reply arrives.
        rechargeRecordAdapter = new RechargeRecordAdapter(this,rechargeRecordBeans,R.layout.item_recharge_record);
        listView.setAdapter(rechargeRecordAdapter);
        initAndReflsh();
    }
}
