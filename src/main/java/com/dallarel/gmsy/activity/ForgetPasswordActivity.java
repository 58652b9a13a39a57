/*
 * Runs the forgot-password screen. It first fetches a support QQ number to show, then checks four
 * text fields locally before posting them as a reset request. Each request has its own Handler,
 * which receives what 1 with the response string or what 2 on a network failure. A reset reply
 * with status 1 closes the screen. Touching outside a focused EditText hides the soft keyboard.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.QqBean;
import com.dallarel.gmsy.bean.RegisterBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends FragmentActivity {

    private TextView btn_submit, tv_qq;
    private EditText et_account, et_my_phone, et_password, et_repassword;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_forget_password);
        Utils.initActionBarPosition(this);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        et_account = (EditText) findViewById(R.id.et_account);
        et_my_phone = (EditText) findViewById(R.id.et_my_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        et_repassword = (EditText) findViewById(R.id.et_repassword);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        //请求qq
        Map<String, String> map = new HashMap<>();
        map.put("id", "109");
        // The reply goes to mHandlerQq, and tv_qq keeps its layout text unless the parsed status
        // is 1.
        HttpCom.POST(mHandlerQq, HttpCom.QQ, map, false);
        initEvent();
    }

    Handler mHandlerQq = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 成功
                case 1:
                    // getQQ may return null, in which case nothing is shown for a success message.
                    QqBean qq = AnalysisJson.getQQ(msg.obj.toString());
                    if (qq != null) {
                        if (qq.getStatus() == 1) {
                            tv_qq.setText("忘记手机号?联系客服QQ：" + qq.getQq());
                        }

                    }

                    break;
                // 网络异常
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }

    };

    private void initEvent() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and only the first failing check shows a toast. All values
                // are trimmed, so "abc " and "abc" count as matching passwords.
                if (et_account.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入登录账号");
                } else if (et_my_phone.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入手机号");
                } else if (et_password.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入密码");
                } else if (et_repassword.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入确认密码");
                } else if (!et_repassword.getText().toString().trim().equals(et_password.getText().toString().trim())) {
                    ToastUtil.showToast("两次密码输入不一致");
                } else {
                    //发送请求
                    Map<String, String> map = new HashMap<>();
                    map.put("account", et_account.getText().toString().trim());
                    map.put("phone", et_my_phone.getText().toString().trim());
                    map.put("password", et_password.getText().toString().trim());
                    map.put("repassword", et_repassword.getText().toString().trim());
                    // Both passwords are sent after trimming, and the reply is handled by
                    // mHandler.
                    HttpCom.POST(mHandler, HttpCom.Forget, map, false);

                }


            }
        });
    }

    /**
     * 忘记密码
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 成功
                case 1:
                    RegisterBean forg = AnalysisJson.toForget(msg.obj.toString());
                    if (forg != null) {
                        // The server message is shown whatever the status, but only status 1
                        // closes the screen.
                        Toast.makeText(ForgetPasswordActivity.this, forg.getMsg(), Toast.LENGTH_SHORT).show();
                        //成功后退出页面
                        if (forg.getStatus() == 1) {
                            finish();
                        }
                    }

                    break;
                // 网络异常
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // 标题栏样式
        TitleBarManger insetance = TitleBarManger.getInsetance();
        insetance.setContext(this);
        insetance.setBack();
        insetance.setTitle("忘记密码");

    }

    // 点击空白，隐藏输入法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the initial touch-down is checked, and the event is always passed on so the tapped
        // view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);

    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window bounds. Example: an EditText at left 20 and width 300 gives a range of 20 to 320,
     * so a touch at x 10 returns true. Touches on its edges also return true.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A view with no window token yields null, and then the keyboard is left as it is.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
