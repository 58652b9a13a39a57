/*
 * Lets the user submit a request to open service for one game. It reads an OpenGmBean and a game
 * id from the launching Intent. The bean's param string decides which input rows appear, and the
 * bean also fills the tier, goods and server spinners. Each spinner listener stores the chosen
 * position in a field. The confirm button turns those positions into values, checks the visible
 * inputs and posts a map through HttpCom. mHandler then reads the reply status to decide whether
 * to return a result or open another screen.
 */
package com.dallarel.gmsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.SpinnerAdapter.OpenGoodsAdapter;
import com.dallarel.gmsy.adapter.SpinnerAdapter.OpenServerAdapter;
import com.dallarel.gmsy.adapter.SpinnerAdapter.OpenVipAdapter;
import com.dallarel.gmsy.bean.OpenGmBean;
import com.dallarel.gmsy.bean.RegisterBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenGmActivity extends FragmentActivity {

    private TextView tv_explain;
    private TextView tv_qr;
    private TextView tv_qx;
    private EditText et_yxzh;
    private EditText et_yxnc;
    private EditText et_jsid;
    private LinearLayout ll_yxzh;
    private LinearLayout ll_yxnc;
    private LinearLayout ll_yxid;
    private View view_yxzh;
    private View view_yxnc;
    private View view_yxid;
    private Spinner sp_czqx;
    private Spinner sp_djyl;
    private Spinner sp_yxqf;
    private Spinner sp_zffs;
    private OpenVipAdapter vipAdapter;
    private OpenGoodsAdapter goodsAdapter;
    private OpenServerAdapter openServerAdapter;
    private OpenGoodsAdapter payTypeAdapter;
    /**
     * Taken from the "open" extra in onCreate and must be non-null before initView, which reads
     * its ptb, param, vip and server data right away.
     */
    private OpenGmBean openGmBean;
    private TitleBarManger titleBarManger;
    /**
     * Read from the Intent extras and sent as "game_id" on confirm.
     */
    private int gameId;
    private TextView tv_yue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ktgm);
        Utils.initActionBarPosition(this);
        openGmBean = getIntent().getParcelableExtra("open");
        gameId = getIntent().getExtras().getInt("gameId");
        // The order of these entries matters because the spinner position becomes the pay_type
        // value. Index 0 is a prompt that confirm rejects, and picking the third entry sends "2".
        // They are added before initView so the adapter built there sees them.
        payTypes.add("请选择支付方式");
        payTypes.add("包站会员(免费开通)");
        payTypes.add("平台币");
        initView();
    }

    void initView() {
        ll_yxzh = (LinearLayout) findViewById(R.id.ll_yxzh);
        ll_yxnc = (LinearLayout) findViewById(R.id.ll_yxnc);
        ll_yxid = (LinearLayout) findViewById(R.id.ll_yxid);
        view_yxzh = findViewById(R.id.view_yxzh);
        view_yxnc = findViewById(R.id.view_yxnc);
        view_yxid = findViewById(R.id.view_yxid);
        et_yxzh = (EditText) findViewById(R.id.et_yxzh);
        et_yxnc = (EditText) findViewById(R.id.et_yxnc);
        et_jsid = (EditText) findViewById(R.id.et_jsid);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_qr = (TextView) findViewById(R.id.tv_qr);
        tv_qx = (TextView) findViewById(R.id.tv_qx);
        sp_czqx = (Spinner) findViewById(R.id.sp_czqx);
        sp_djyl = (Spinner) findViewById(R.id.sp_djyl);
        sp_yxqf = (Spinner) findViewById(R.id.sp_yxqf);
        sp_zffs = (Spinner) findViewById(R.id.sp_zffs);
        // The platform-coin balance from the bean is appended directly to the label.
        tv_yue.setText("平台币余额"+openGmBean.getPtb());
        // param is matched by substring: "2" shows the account row, "3" the nickname row and "4"
        // the role-id row. The same three checks in the confirm handler decide which inputs are
        // required and sent.
        if (openGmBean.getParam().contains("2")) {
            ll_yxzh.setVisibility(View.VISIBLE);
            view_yxzh.setVisibility(View.VISIBLE);
        } else {
            ll_yxzh.setVisibility(View.GONE);
            view_yxzh.setVisibility(View.GONE);
        }
        if (openGmBean.getParam().contains("3")) {
            ll_yxnc.setVisibility(View.VISIBLE);
            view_yxnc.setVisibility(View.VISIBLE);
        } else {
            ll_yxnc.setVisibility(View.GONE);
            view_yxnc.setVisibility(View.GONE);
        }
        if (openGmBean.getParam().contains("4")) {
            ll_yxid.setVisibility(View.VISIBLE);
            view_yxid.setVisibility(View.VISIBLE);
        } else {
            ll_yxid.setVisibility(View.GONE);
            view_yxid.setVisibility(View.GONE);
        }

        vipAdapter = new OpenVipAdapter(this, openGmBean.getVip(), R.layout.item_my_spinner);
        // The adapter keeps this goods list, and the tier listener refills it in place, so the
        // list field must never be reassigned.
        goodsAdapter = new OpenGoodsAdapter(this, goods, R.layout.item_my_spinner);
        openServerAdapter = new OpenServerAdapter(this, openGmBean.getServer(), R.layout.item_my_spinner);
        payTypeAdapter = new OpenGoodsAdapter(this, payTypes, R.layout.item_my_spinner);

        // Spinner reports its initial selection once it has an adapter and is laid out, so this
        // runs for the first tier without a tap. It also shows that tier's description and loads
        // that tier's goods.
        sp_czqx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tv_explain.setText(openGmBean.getVip().get(i).getDesc());
                czqxPos = i;
                goods.clear();
                goods.addAll(openGmBean.getVip().get(czqxPos).getGoods());
                goodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_yxqf.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                yxqfPos = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp_djyl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                goodsPos = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_zffs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the position as text, so the prompt row gives "0", which the confirm
                // handler treats as nothing chosen.
                payType = i + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Adapters are attached after the listeners, so the first selection callback has a
        // listener to receive it.
        sp_czqx.setAdapter(vipAdapter);
        sp_djyl.setAdapter(goodsAdapter);
        sp_yxqf.setAdapter(openServerAdapter);
        sp_zffs.setAdapter(payTypeAdapter);
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored positions are turned into values here: the tier's value as a string,
                // one of its goods and the server name.
                czqxStr = openGmBean.getVip().get(czqxPos).getValue() + "";
                djylStr = openGmBean.getVip().get(czqxPos).getGoods().get(goodsPos);
                yxqfStr = openGmBean.getServer().get(yxqfPos).getName();
                // account, game_id, vip and game_server are always sent, and the game_* keys are
                // added only for rows that param shows.
                Map<String, String> map = new HashMap<>();
                map.put("account", PrefsUtil.getAccount(OpenGmActivity.this));
                map.put("game_id", gameId + "");
                map.put("vip", czqxStr);
                map.put("game_server", yxqfStr);
                // Each required-field check shows a toast and returns before any request is built,
                // so an empty visible field blocks submission.
                if (openGmBean.getParam().contains("2")) {
                    if (et_yxzh.getText().toString().isEmpty()) {
                        ToastUtil.showToast("请填写游戏账号");
                        return;
                    }
                    map.put("game_account", et_yxzh.getText().toString());
                }
                if (openGmBean.getParam().contains("3")) {
                    if (et_yxnc.getText().toString().isEmpty()) {
                        ToastUtil.showToast("请填写游戏昵称");
                        return;
                    }
                    map.put("game_rolename", et_yxnc.getText().toString());
                }
                if (openGmBean.getParam().contains("4")) {
                    if (et_jsid.getText().toString().isEmpty()) {
                        ToastUtil.showToast("请填写角色ID");
                        return;
                    }
                    map.put("game_roleid", et_jsid.getText().toString());
                }
                // The pay type is checked only after the text fields, so a missing account is
                // reported first.
                if (payType.equals("0")) {
                    ToastUtil.showToast("请选择支付方式");
                    return;
                }
                map.put("pay_type", payType);
                // The reply comes back through mHandler, which treats what 1 as a reply body in
                // obj and what 2 as a network failure.
                HttpCom.POST(mHandler, HttpCom.SetOpenGMInfo, map, false);
            }
        });
    }

    /**
     * These are filled on each confirm tap from the current spinner positions.
     */
    private String czqxStr;
    private String djylStr;
    private String yxqfStr;

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar manager is fetched with getInsetance and pointed at this activity on every
        // resume, then given back and share actions.
        titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setShare();
        // If setting the "game_name" extra as the title throws, a fixed title is used instead.
        try {
            titleBarManger.setTitle(getIntent().getStringExtra("game_name"));
        } catch (Exception e) {
            titleBarManger.setTitle("游戏详情");
        }
    }

    /**
     * The positions default to 0, so tapping confirm before touching a spinner uses the first
     * tier, goods entry and server.
     */
    int czqxPos = 0;
    int goodsPos = 0;
    int yxqfPos = 0;
    List<String> goods = new ArrayList<>();
    List<String> payTypes = new ArrayList<>();
    String payType = "0";

    /**
     * Created as a field while the activity is built on the main thread, so replies are handled on
     * the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null parse result ends the case silently, with no toast.
                    RegisterBean result = AnalysisJson.setOpenGm(msg.obj.toString());
                    if (result != null) {
                        // Status 1 returns result code 10 to the caller. Status -1 opens
                        // BecomeVipActivity and status -2 opens the recharge screen, each
                        // finishing this one. Any other status keeps the form open, and the server
                        // message is toasted in every non-null case.
                        if (result.getStatus() == 1) {
                            setResult(10);
                            finish();
                        } else if (result.getStatus() == -1) {
                            startActivity(new Intent(OpenGmActivity.this, BecomeVipActivity.class));
                            finish();
                        } else if (result.getStatus() == -2){
                            startActivity(new Intent(OpenGmActivity.this, com.mc.developmentkit.activitys.RechargeActivity.class));
                            finish();
                        }
                        Toast.makeText(OpenGmActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
}
