/*
 * Logs in with an account and password and stores the user the server returns. initView finds the
 * fields and calls initEvent, which attaches three click handlers. The login button checks both
 * fields and posts the trimmed values; the other two open the registration and password-reset
 * screens on top of this one. mHandler parses the reply and shows the server's msg for any reply
 * it can parse. The field values are read at tap time, so the latest edits are what get sent.
 */
package com.dallarel.gmsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.LoginBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 * On success the user is stored and the screen closes; the caller then reads Global.isLogin.
 */
public class LoginActivity extends FragmentActivity {

    private EditText et_account, et_password;
    private TextView btn_login, tv_register, tv_forget;

    /**
     * what 1 carries the response body in obj, what 2 means the request failed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // toLogin returns null for an unparsable body; nothing is then shown and the
                    // form stays as it is.
                    LoginBean loginBean = AnalysisJson.toLogin(msg.obj.toString());
                    if (loginBean != null) {
                        // The text comes from the server, so the same toast carries both the
                        // success and the failure messages.
                        Toast.makeText(LoginActivity.this, loginBean.getMsg(),
                                Toast.LENGTH_SHORT).show();
                        // Only status 1 keeps the user and closes the screen; otherwise the form
                        // stays filled for a retry.
                        if (loginBean.getStatus() == 1) {
                            // The user is saved before finish, so the screen the user returns to
                            // can already read it when it resumes.
                            PrefsUtil.setUser(LoginActivity.this, loginBean.getUser());
                            finish();
                        }
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;

                // Other what values are ignored.
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The layout is set inside initView, before any findViewById call.
        setContentView(R.layout.activity_login);
        Utils.initActionBarPosition(this);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (TextView) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        initEvent();
    }

    private void initEvent() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first empty field is reported.
                if (et_account.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入登录账号");
                } else if (et_password.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入密码");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("account", et_account.getText().toString().trim());
                    // The password is trimmed as well, so any leading or trailing spaces are left
                    // out of what is sent.
                    map.put("password", et_password.getText().toString().trim());
                    HttpCom.POST(mHandler, HttpCom.Login, map, false);
                }
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so pressing back on registration returns to the
                // login form.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with registration, this screen stays underneath the reset screen.
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TitleBarManger is shared, so it is bound to this screen again on every resume.
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setTitle("登录");
    }
}
