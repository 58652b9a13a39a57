/*
 * Lets the signed-in account change its password and shows a support QQ number for users who
 * cannot. On creation it requests that number, and mHandlerQq writes the reply into tv_qq. The
 * submit button checks the three fields locally and only then posts the stored account with the
 * old, new and repeated passwords; mHandler shows the server's message and closes the screen on
 * status 1. Touches outside the focused input box also hide the soft keyboard.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.QqBean;
import com.dallarel.gmsy.bean.RegisterBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends FragmentActivity {

    private EditText et_old_password, et_password, et_repassword;
    private TextView btn_submit;
    private TextView tv_qq;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_update_password);
        Utils.initActionBarPosition(this);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_password = (EditText) findViewById(R.id.et_password);
        et_repassword = (EditText) findViewById(R.id.et_repassword);
         tv_qq = (TextView) findViewById(R.id.tv_qq);
        Map<String, String> map = new HashMap<>();
        // The QQ lookup sends a fixed id and is answered through mHandlerQq, separate from the
        // password reply.
        map.put("id", "109");
        HttpCom.POST(mHandlerQq, HttpCom.QQ, map, false);
        initEvent();
    }

    private void initEvent() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure with its own toast. Every
                // field is trimmed, so a field holding only spaces counts as empty.
                if (et_old_password.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入原密码");
                    return;
                }
                if (et_password.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                if (et_repassword.getText().toString().trim().isEmpty()) {
                    ToastUtil.showToast("请输入确认密码");
                    return;
                }
                // Compared after trimming, so "abc12 " and "abc12" match, and the trimmed form is
                // also what gets sent.
                if (!et_repassword.getText().toString().trim().equals(et_password.getText().toString().trim())) {
                    ToastUtil.showToast("两次密码输入不一致");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // The account comes from stored preferences, not from the form.
                map.put("account", PrefsUtil.getAccount(UpdatePasswordActivity.this));
                map.put("old_password", et_old_password.getText().toString().trim());
                map.put("new_password", et_password.getText().toString().trim());
                map.put("re_password", et_repassword.getText().toString().trim());
                HttpCom.POST(mHandler, HttpCom.UpdatePassword, map, false);
            }
        });
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    RegisterBean bean = AnalysisJson.toRegister(msg.obj.toString());
                    // Any parsed reply shows the server's message, but only status 1 closes the
                    // screen; on any other status the typed values stay for another try. An
                    // unparsed reply shows nothing.
                    if (bean != null) {
                        Toast.makeText(UpdatePasswordActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (bean.getStatus() == 1) {
                            finish();
                        }
                    }

                    break;

                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
    Handler mHandlerQq = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    QqBean bean = AnalysisJson.getQQ(msg.obj.toString());
                    if (bean != null) {
                        // The QQ line is written only on status 1; otherwise tv_qq keeps the text
                        // it had from the layout.
                        if (bean.getStatus() == 1) {
                            tv_qq.setText("无法修改密码?联系客服QQ："+bean.getQq());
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
        TitleBarManger insetance = TitleBarManger.getInsetance();
        insetance.setContext(this);
        insetance.setBack();
        insetance.setTitle("修改密码");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is still passed on below, so tapping
        // another control both hides the keyboard and reaches that control.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 判断触点是否落在当前获得焦点的输入框之外
     *
     * @return true-点在输入框外 。 false-点在输入框内或控件不是输入框
     */
    private boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            // The box's position in the window is compared with the touch point, and the edges
            // count as outside. Example: a box at left 40 with width 200 keeps the keyboard only
            // for x from 41 to 239.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //获取InputMethodManager，隐藏软键盘
    private void hideSoftInput(IBinder token) {
        // Without a window token there is no window to hide the keyboard from, so the call is
        // skipped. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
