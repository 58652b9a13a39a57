/*
 * Loads the site's contact details and shows them; the support-QQ row opens a QQ chat and the
 * group row joins the QQ group. initDatas posts a fixed qid to the Email endpoint. handler fills
 * five text views and keeps the QQ number and group key in fields, which the shared click listener
 * reads later. The two rows get their listener in onCreate, before any reply has arrived.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.KefuBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系我们: e-mail, web site, support QQ, QQ group and WeChat from the settings reply.
 */
public class ContactUsActivity extends FragmentActivity {

    /**
     * These views are written only by handler, and only when the reply parses.
     */
    private TextView tv_email, tv_web_url, tv_kefu_qq, tv_qq_group, tv_wx;
    /**
     * The two tappable rows share onClickListener, which tells them apart by view id.
     */
    private View ll_kefu_qq, ll_qq_group;
    /**
     * Null until the reply arrives; a tap before that gets the same toasts as a bad number or
     * key.
     */
    private String kefuQq;
    /**
     * groupKey is set only by handler, together with kefuQq, and is passed to joinQQGroup on a
     * group-row tap.
     */
    private String groupKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Utils.initActionBarPosition(this);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_web_url = (TextView) findViewById(R.id.tv_web_url);
        tv_kefu_qq = (TextView) findViewById(R.id.tv_kefu_qq);
        tv_qq_group = (TextView) findViewById(R.id.tv_qq_group);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        ll_kefu_qq = findViewById(R.id.ll_kefu_qq);
        ll_qq_group = findViewById(R.id.ll_qq_group);
        ll_kefu_qq.setOnClickListener(onClickListener);
        ll_qq_group.setOnClickListener(onClickListener);
        initDatas();
    }

    private void initDatas() {
        Map<String, String> map = new HashMap<>();
        // The request carries only this fixed qid and no account data.
        map.put("qid", "109");
        HttpCom.POST(handler, HttpCom.Email, map, false);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The cast requires obj to be a String for what 1.
                    KefuBean kefuBean = AnalysisJson.getKefu((String) msg.obj);
                    if (kefuBean != null) {
                        tv_email.setText(kefuBean.getApp_email());
                        tv_web_url.setText(kefuBean.getApp_web_url());
                        // The number shown and kefuQq come from the same getter, so the row opens
                        // a chat with the number on screen.
                        tv_kefu_qq.setText(kefuBean.getWeb_qq());
                        tv_qq_group.setText(kefuBean.getWeb_qqqun());
                        tv_wx.setText(kefuBean.getWeb_wx());
                        kefuQq = kefuBean.getWeb_qq();
                        groupKey = kefuBean.getKey();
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
            switch (v.getId()) {
                case R.id.ll_kefu_qq:
                    // The chat call may throw on a missing or bad number; that becomes a toast.
                    try {
                        MCUtils.openQQChatWindow(ContactUsActivity.this, kefuQq);
                    } catch (Exception e) {
                        ToastUtil.showToast("请传入正确的QQ号码");
                    }
                    break;
                case R.id.ll_qq_group:
                    // groupKey is passed as it is, null included; this listener shows no toast for
                    // a missing key, so any handling of it happens in
                    // GameDetailsActivity.joinQQGroup.
                    GameDetailsActivity.joinQQGroup(ContactUsActivity.this, groupKey);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setTitle("联系我们");
    }
}
