/*
 * Collects registration fields, checks them on the device, and posts them to the register
 * endpoint. The reply comes back through mHandler, which toasts the server message and closes the
 * screen on success. initView inflates the layout and finds the views before initEvent attaches
 * listeners, so the listeners can read the fields. The touch dispatch override hides the keyboard
 * when a press lands outside the focused text field, and each resume rebinds the title bar helper
 * to this activity.
 */
package com.dallarel.gmsy.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.RegisterBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.MatchUtil;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends FragmentActivity {

    private TextView tv_right;
    private TextView btn_register;
    private EditText et_account, et_my_phone, et_password, et_repassword;
    CheckBox cb_xieyi;

    /**
     * Receives request outcomes: what 1 carries the response text in obj, and what 2 means the
     * request failed at the network level.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A null parse result is ignored silently, so no toast appears for an
                    // unreadable reply.
                    RegisterBean registerBean = AnalysisJson.toRegister(msg.obj.toString());
                    if (registerBean != null) {
                        Toast.makeText(RegisterActivity.this, registerBean.getMsg(),
                                Toast.LENGTH_SHORT).show();
                        // Only status 1 closes the screen; any other status leaves the form filled
                        // so the user can correct it after reading the message.
                        if (registerBean.getStatus() == 1)
                            finish();
                    }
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
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_register);
        Utils.initActionBarPosition(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        btn_register = (TextView) findViewById(R.id.btn_register);
        et_account = (EditText) findViewById(R.id.et_account);
        et_my_phone = (EditText) findViewById(R.id.et_my_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        et_repassword = (EditText) findViewById(R.id.et_repassword);
        cb_xieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        tv_right.setVisibility(View.VISIBLE);
        // The right-hand title action is labelled as login and just finishes, returning to
        // whatever screen opened registration.
        tv_right.setText("登录");
        initEvent();
    }

    private void initEvent() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failing one is reported: empty fields,
                // then phone format, then password match, then the agreement box. All comparisons
                // use trimmed text, so "abc " and "abc" count as matching passwords.
                if (et_account.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入登录账号");
                } else if (et_my_phone.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入手机号");
                } else if (et_password.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入密码");
                } else if (et_repassword.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入确认密码");
                } else if (!MatchUtil.isPhone(et_my_phone.getText().toString().trim())) {
                    ToastUtil.showToast("请正确的手机格式");
                } else if (!et_repassword.getText().toString().trim()
                        .equals(et_password.getText().toString().trim())) {
                    ToastUtil.showToast("两次密码输入不一致");
                } else if (!cb_xieyi.isChecked()) {
                    ToastUtil.showToast("请同意用户协议");
                } else {
                    // Sends the same trimmed values that were validated, plus the fixed qid of
                    // 109; the reply arrives in mHandler.
                    Map<String, String> parasm = new HashMap<>();
                    parasm.put("account", et_account.getText().toString().trim());
                    parasm.put("phone", et_my_phone.getText().toString().trim());
                    parasm.put("password", et_password.getText().toString().trim());
                    parasm.put("repassword", et_repassword.getText().toString().trim());
                    parasm.put("qid", "109");
                    HttpCom.POST(mHandler, HttpCom.Register, parasm, false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the title bar helper points back at this
        // activity after another screen has used it.
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        titleBarManger.setBack();
        titleBarManger.setTitle("注册");
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so a drag that starts inside a field does not close
        // the keyboard midway.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // The focused view is read before the event is passed on, so this compares against
                // the field that had focus when the finger went down.
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window-relative bounds. Example: a field at (40, 300) sized 600 by 120 spans x 40 to 640 and
     * y 300 to 420, so a touch at (100, 350) keeps the keyboard and one at (100, 500) hides it.
     * The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right =
                    left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // No focus, or focus on a view that is not an EditText, never hides the keyboard.
        return false;
    }

    /**
     * 隐藏软键盘
     */

    private void hideSoftInput(IBinder token) {
        // A view that is not attached to a window has no token, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
