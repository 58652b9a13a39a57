/*
 * Shows the logged-in account's name and member state and lets the user ask the server to make
 * that account a member. onCreate wires the button and then calls initDatas, which posts the
 * stored account to the user-info endpoint; handler fills the two text views from that reply. The
 * button posts the same account to the become-member endpoint, and vipHandler reacts to the status
 * in the reply. Both handlers expect what 1 with the response body in obj and what 2 for a network
 * failure, and each shows 网络异常 on a failure.
 */
package com.dallarel.gmsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.RegisterBean;
import com.dallarel.gmsy.bean.UserInfoBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 开通包站会员: shows whether the logged-in account is a site member and lets it become one,
 * paid in platform coins on the server.
 */
public class BecomeVipActivity extends FragmentActivity {

    /**
     * tv_vip_account and tv_vip_state are written only by handler; btn_become_vip is a plain
     * TextView used only for its click.
     */
    private TextView tv_vip_account, tv_vip_state, btn_become_vip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become_vip);
        Utils.initActionBarPosition(this);
        tv_vip_account = (TextView) findViewById(R.id.tv_vip_account);
        tv_vip_state = (TextView) findViewById(R.id.tv_vip_state);
        btn_become_vip = (TextView) findViewById(R.id.btn_become_vip);
        btn_become_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                // The account is read from PrefsUtil at tap time rather than kept in a field.
                map.put("account", PrefsUtil.getAccount(BecomeVipActivity.this));
                // The reply goes to vipHandler, not handler, so it is parsed for a status and a
                // message instead of user info.
                HttpCom.POST(vipHandler, HttpCom.BecomeVip, map, false);
            }
        });
        // initDatas runs after the views are found, because handler writes into them.
        initDatas();
    }

    /**
     * Asks for the account's info; the member state is read from is_vip.
     */
    private void initDatas() {
        Map<String, String> map = new HashMap<>();
        map.put("account", PrefsUtil.getAccount(this));
        HttpCom.POST(handler, HttpCom.UserInfo, map, false);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // When the body cannot be parsed, getUser returns null and the screen keeps
                    // its layout defaults with no message shown.
                    UserInfoBean userInfoBean = AnalysisJson.getUser((String) msg.obj);
                    if (userInfoBean != null) {
                        tv_vip_account.setText(userInfoBean.getUser().getAccount());
                        // Only is_vip 0 reads as not a member; any other value, for example 1,
                        // shows 已开通.
                        if (userInfoBean.getUser().getIs_vip() == 0) {
                            tv_vip_state.setText("未开通");
                        } else {
                            tv_vip_state.setText("已开通");
                        }
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    /**
     * Reply to becoming a member: msg is always shown; 1 reloads the state, -2 (not enough coins)
     * opens the recharge centre, any other status leaves the screen as it is.
     */
    Handler vipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The become-member reply is parsed with toRegister, which gives the status
                    // and msg used below.
                    RegisterBean result = AnalysisJson.toRegister(msg.obj.toString());
                    if (result != null) {
                        Toast.makeText(BecomeVipActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                        if (result.getStatus() == 1) {
                            // The state is reloaded from the server through initDatas rather than
                            // set to 已开通 here, so the label matches what the server recorded.
                            initDatas();
                        } else if (result.getStatus() == -2) {
                            startActivity(new Intent(BecomeVipActivity.this, com.mc.developmentkit.activitys.RechargeActivity.class));
                        }
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is a shared instance. Rebinding it on each resume points its back button
        // and title at this screen again after returning from another screen, such as the recharge
        // centre.
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setTitle("开通包站会员");
    }
}
