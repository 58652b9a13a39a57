/*
 * Each public method names a target package and an app label and passes them to share, which
 * builds one ACTION_SEND text intent limited to that package. The moments and friends entries pass
 * identical arguments, so both send the same intent.
 */
package com.dallarel.gmsy.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dallarel.gmsy.bean.ShareInfo;

/**
 * Hands the title, text and link of a ShareInfo to the chosen app as plain text.
 */
public class Shares {

    /**
     * 分享到微信朋友圈
     */
    public static void WechatMoments(Context context, ShareInfo info) {
        share(context, info, "com.tencent.mm", "微信");
    }

    /**
     * 分享到微信好友
     */
    public static void Wechat(Context context, ShareInfo info) {
        share(context, info, "com.tencent.mm", "微信");
    }

    /**
     * 分享到QQ好友
     */
    public static void QQ(Context context, ShareInfo info) {
        share(context, info, "com.tencent.mobileqq", "QQ");
    }

    /**
     * 分享到QQ空间
     */
    public static void QZone(Context context, ShareInfo info) {
        share(context, info, "com.qzone", "QQ空间");
    }

    private static void share(Context context, ShareInfo info, String packageName, String appName) {
        if (info == null) {
            Toast.makeText(context, "暂无分享内容，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, info.title);
        // Title, text and link are joined on separate lines; a null field appears as the word
        // null.
        intent.putExtra(Intent.EXTRA_TEXT, info.title + "\n" + info.text + "\n" + info.shareUrl);
        // resolveActivity returns null when no activity of that package accepts the intent, e.g.
        // when the app is not installed, so a toast is shown instead of an
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "您还没有安装" + appName, Toast.LENGTH_SHORT).show();
            return;
        }
        // Started without NEW_TASK, so the context should be an Activity.
        context.startActivity(intent);
    }
}
