/*
 * Hosts the four-tab main screen, where a ViewPager and a bottom RadioGroup each drive the other
 * so that swiping and tapping stay in step. On creation it also posts a version-update request,
 * and the reply arrives in handler, which may call Utils.Update. Tapping the fourth tab without a
 * stored user id opens LoginActivity instead of the page. nowIndex and lastIndex carry the
 * intended and previous page across that login trip, and onActivityResult uses them to pick which
 * tab to show. The back key must be pressed twice within two seconds to exit.
 */
package com.dallarel.gmsy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.MainPagerAdapter;
import com.dallarel.gmsy.bean.VisonBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Global;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面显示
 */

public class ContentActivity extends FragmentActivity {

    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private MainPagerAdapter viewPagerAdapter;
    /**
     * Static, so each new ContentActivity overwrites them in initViews, and the listeners below
     * always act on whichever buttons were assigned last.
     */
    public static RadioButton radioButton_Home, radioButton_Gift,
            radioButton_Activitys, radioButton_MCenter;
    /*用于判断当前为第几个页面，并且在登录返回时指向正确页面*/
    int lastIndex = 0;
    /**
     * nowIndex is the page the user asked for, and lastIndex is the page to fall back to if a
     * login started from the fourth tab is not completed.
     */
    int nowIndex = 0;
    /*两次返回退出*/
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_content);
        // 请求版本更新信息
        Map<String, String> map = new HashMap<>();
        map.put("qid", "109");
        // The reply is delivered to handler as what 1 with the response string in obj, or as what
        // 2 on a network failure.
        HttpCom.POST(handler, HttpCom.GetUpdateInfo, map, false);

        // Runs after setContentView, because every findViewById call in initViews needs the
        // inflated layout.
        this.initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        radioGroup = (RadioGroup) findViewById(R.id.rg_group);
        radioButton_Home = (RadioButton) findViewById(R.id.rb_home);
        radioButton_Gift = (RadioButton) findViewById(R.id.rb_gifts);
        radioButton_Activitys = (RadioButton) findViewById(R.id.rb_activitys);
        radioButton_MCenter = (RadioButton) findViewById(R.id.rb_mcenter);
        /*设置适配器*/
        viewPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        /*设置4个界面同时加载*/
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(onPagerChangerListener);
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        // Must come after the listener is set: checking Home fires onCheckedChanged, which runs
        // setTabSelection(rb_home) and moves the pager to page 0.
        radioButton_Home.setChecked(true);
    }

    /**
     * RadioButton点击事件切换界面
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            setTabSelection(checkedId);
        }
    };

    /**
     * 设置选中项
     */
    private void setTabSelection(int id) {
        // Maps a button id to a page index and records the previous index first. Example: on Gifts
        // (nowIndex 1), tapping the member tab gives lastIndex 1 and nowIndex 3. If no user id is
        // stored, the pager stays on page 1 while LoginActivity opens. The Home case sets both
        // indices to 0.
        switch (id) {
            case R.id.rb_home:
                nowIndex = 0;
                lastIndex = nowIndex;
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_gifts:
                lastIndex = nowIndex;
                nowIndex = 1;
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_activitys:
                lastIndex = nowIndex;
                nowIndex = 2;
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.rb_mcenter:
                lastIndex = nowIndex;
                nowIndex = 3;
                // An empty stored user id counts as not logged in, and the login screen is started
                // with request code 10.
                if (PrefsUtil.getUserId(ContentActivity.this).equals("")) {
                    // 页面跳转
                    Intent intent = new Intent(ContentActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    viewPager.setCurrentItem(3, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * ViewPager滑动监听 底部按钮切换事件
     */
    ViewPager.OnPageChangeListener onPagerChangerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Checking a button re-enters setTabSelection through the group listener. So swiping
            // onto page 3 with no stored user id also launches LoginActivity. Checking a button
            // that is already checked fires no change.
            switch (position) {
                case 0:
                    radioButton_Home.setChecked(true);
                    break;
                case 1:
                    radioButton_Gift.setChecked(true);
                    break;
                case 2:
                    radioButton_Activitys.setChecked(true);
                    break;
                case 3:
                    radioButton_MCenter.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    // 接收子线程任务各个消息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the update-info response string; what 2 signals a network error.
            switch (msg.what) {
                // 成功
                case 1:
                    VisonBean helpBean = AnalysisJson.getHelpBean((String) msg.obj);
                    if (helpBean != null) {
                        // Utils.verison_update returns a code for the server's version and URL.
                        // Code 1 calls Update in mode 1, codes 3 and 4 call it in mode 2, and code
                        // 2 or any other value does nothing.
                        int v = Utils.verison_update(helpBean.version_hao, helpBean.Url, ContentActivity.this);
                        switch (v) {
                            case 1:
                                Utils.Update(helpBean.Url, ContentActivity.this, 1);
                                break;
                            case 2:

                                break;
                            case 3:
                                Utils.Update(helpBean.Url, ContentActivity.this, 2);
                                break;
                            case 4:
                                Utils.Update(helpBean.Url, ContentActivity.this, 2);
                                break;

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

    /**
     * 添加登录后的处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are only logged, so every returning activity result takes
        // this path.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "requestCode: " + requestCode + "-resultCode-" + resultCode);
            // Login state here comes from Global.isLogin, while setTabSelection checks
            // PrefsUtil.getUserId. When logged in, the tab chosen before login (nowIndex) is
            // shown.
            if (Global.isLogin(this)) {
                switch (nowIndex) {
                    case 0:
                        radioButton_Home.setChecked(true);
                        viewPager.setCurrentItem(0, false);
                        break;
                    case 1:
                        radioButton_Gift.setChecked(true);
                        viewPager.setCurrentItem(1, false);
                        break;
                    case 2:
                        radioButton_Activitys.setChecked(true);
                        viewPager.setCurrentItem(2, false);
                        break;
                    case 3:
                        radioButton_MCenter.setChecked(true);
                        viewPager.setCurrentItem(3, false);
                        break;
                }
            } else {
                // 未完成登录  记住上次页面
                nowIndex = lastIndex;
                // Resetting nowIndex first means that checking the restored button, which
                // re-enters setTabSelection, leaves both indices on lastIndex. Example: lastIndex
                // 1 gives Gifts checked, page 1, and nowIndex 1.
                switch (lastIndex) {
                    case 0:
                        radioButton_Home.setChecked(true);
                        viewPager.setCurrentItem(0, false);
                        break;
                    case 1:
                        radioButton_Gift.setChecked(true);
                        viewPager.setCurrentItem(1, false);
                        break;
                    case 2:
                        radioButton_Activitys.setChecked(true);
                        viewPager.setCurrentItem(2, false);
                        break;
                    case 3:
                        radioButton_MCenter.setChecked(true);
                        viewPager.setCurrentItem(3, false);
                        break;
                }
            }

        }

    /**
     * 两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first press always shows the toast and records the
            // time. A second press within 2000 ms finishes the activity and ends the process.
            if ((System.currentTimeMillis() - exitTime) > 2 * 1000) {
                ToastUtil.showToast("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Consumes the back key in both branches, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
