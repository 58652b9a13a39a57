/*
 * Shows a share panel for the game details screen with five choices: WeChat Moments, WeChat
 * friends, QQ friends, QZone and copy link. On each click it reads the static
 * GameDetailsActivity.shareInfo and either hands it to Shares or copies its shareUrl. The panel
 * therefore shares whatever that field holds at the moment of the click. Any touch that no choice
 * handles closes the panel.
 */
package com.dallarel.gmsy.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.ShareInfo;
import com.dallarel.gmsy.tools.Shares;
import com.mc.developmentkit.utils.ToastUtil;

import org.xutils.x;

public class GameDetailsShareActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_pyq;//朋友圈
    private LinearLayout ll_wxhy;//微信好友
    private LinearLayout ll_qqhy;//QQ好友
    private LinearLayout ll_qqkj;//QQ空间
    private LinearLayout ll_fzlj;//复制链接
    private ShareInfo shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details_share);
        initView();

    }


    private void initView() {
        ll_pyq = (LinearLayout) findViewById(R.id.pengyouquan);
        ll_pyq.setOnClickListener(this);
        ll_wxhy = (LinearLayout) findViewById(R.id.weixinhaoyou);
        ll_wxhy.setOnClickListener(this);
        ll_qqhy = (LinearLayout) findViewById(R.id.qqhaoyou);
        ll_qqhy.setOnClickListener(this);
        ll_qqkj = (LinearLayout) findViewById(R.id.qqkongjian);
        ll_qqkj.setOnClickListener(this);
        ll_fzlj = (LinearLayout) findViewById(R.id.fuzhilianjie);
        ll_fzlj.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click rather than once in onCreate, so a value set after the panel opened
        // is still picked up.
        shareBean = GameDetailsActivity.shareInfo;
        switch (v.getId()) {
            case R.id.pengyouquan://分享到微信朋友圈
                Shares.WechatMoments(this, shareBean);
                break;
            case R.id.weixinhaoyou://分享到微信好友
                Shares.Wechat(this, shareBean);
                break;
            case R.id.qqhaoyou://分享到QQ好友
                Shares.QQ(this, shareBean);
                break;
            case R.id.qqkongjian://分享到QQ空间
                Shares.QZone(this, shareBean);
                break;
            case R.id.fuzhilianjie://复制链接
                // Copying needs both the share object and its URL; if either is null, only a
                // failure toast is shown.
                if (shareBean != null && shareBean.shareUrl != null) {

                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) x.app().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(shareBean.shareUrl);
                    ToastUtil.showToast("复制完成");
                } else {
                    ToastUtil.showToast("复制失败");
                }
                break;
        }
    }


    /**
     * 重写父类方法,在外部点击时销毁分享页面
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for touches that no child view consumed, such as taps outside the five choices;
        // returning true marks the event as handled.
        finish();
        return true;
    }
}
