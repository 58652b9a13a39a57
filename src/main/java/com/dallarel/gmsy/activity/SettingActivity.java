/*
 * Settings screen offering cache clearing, an update check, a contact email line and logout. On
 * create it starts two requests that share one map holding only qid. Update info goes to handler,
 * which stores the parsed version data, and the email address goes to handler1, which writes it
 * into the email line. The update button does nothing until that version data has arrived. Logout
 * clears the stored user and reports result code 10 to the caller before finishing.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.VisonBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.CleanCacheDialog;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends FragmentActivity {

    private TextView tv_qlhc;
    private TextView tv_jcgx;
    private Button btn_logout;
    private VisonBean helpBean;
    private TextView tv_yx;

    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the parsed address after a fixed label in tv_yx; a network failure
                    // leaves the line as the layout defines it.
                    String email = AnalysisJson.getEmail((String) msg.obj);
                    tv_yx.setText("商务合作&投诉邮箱：" + email);
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
                default:
                    break;
            }
        }

    };
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Stores the version data for the update button; until this arrives helpBean
                    // stays null and tapping the button has no effect.
                    helpBean = AnalysisJson.getHelpBean((String) msg.obj);
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The requests are started before the views are looked up; the handlers touch views only
        // when a reply is delivered.
        initDatas();
        initView();
    }

    private void initView() {
        Utils.initActionBarPosition(this);
        tv_qlhc = (TextView) findViewById(R.id.tv_qlhc);
        tv_jcgx = (TextView) findViewById(R.id.tv_jcgx);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        tv_yx = (TextView) findViewById(R.id.tv_yx);
        tv_qlhc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CleanCacheDialog(SettingActivity.this, R.style.MyDialog).show();
            }
        });
        tv_jcgx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utils.verison_update is given the server version number and link, and its result
                // picks the Update mode: mode 1 for code 1, mode 2 for codes 2, 3 and 4, and no
                // call for any other code.
                if (helpBean != null) {
                    switch (Utils.verison_update(helpBean.version_hao, helpBean.Url,
                            SettingActivity.this)) {
                        case 1:
                            Utils.Update(helpBean.Url, SettingActivity.this, 1);
                            break;
                        case 2:
                            Utils.Update(helpBean.Url, SettingActivity.this, 2);
                            break;
                        case 3:
                            Utils.Update(helpBean.Url, SettingActivity.this, 2);
                            break;
                        case 4:
                            Utils.Update(helpBean.Url, SettingActivity.this, 2);
                            break;

                        default:
                            break;
                    }
                }
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored user before finishing, so the opener can detect logout by
                // result code 10.
                PrefsUtil.removeUser(SettingActivity.this);
                setResult(10);
                finish();
            }
        });
    }

    private void initDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("qid", "109");
        HttpCom.POST(handler, HttpCom.GetUpdateInfo, params, false);
        HttpCom.POST(handler1, HttpCom.Email, params, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the title bar helper on every resume so the back action and title apply to this
        // screen.
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setTitle("设置");
    }
}
