/*
 * Static helpers used from screens, none of which keep state between calls. Image loading is
 * handed to xUtils' image binder. A ListView is sized to hold all of its rows. Unix-second strings
 * become date text in the default time zone. A number is checked before a chat link is opened with
 * it. The logged-in user is rebuilt from JSON that is read from the app's private preferences.
 */
package com.mc.developmentkit.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.mc.developmentkit.bean.UserLogin;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具：图片加载、列表高度、时间格式、QQ 客服、当前登录用户。
 */
public class MCUtils {

    /**
     * 加载网络图片
     */
    public static void fillImage(ImageView imageView, String url) {
        x.image().bind(imageView, url);
    }

    /**
     * 加载网络图片，round 为 true 时裁成圆形
     */
    public static void disPlay(ImageView imageView, String url, boolean round) {
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(round)
                .build();
        x.image().bind(imageView, url, options);
    }

    /**
     * Sets the list's height to the sum of its rows plus the dividers between them, so a ListView
     * inside a ScrollView shows every row. Call it again after the adapter's data change.
     */
    public static void calculateListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Before the first layout the list width is 0, so rows are measured with no width limit.
        // Once the list is laid out, AT_MOST its width lets rows that wrap text report the height
        // they really take.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // No recycled view is passed, so every position gets its own row to measure.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, heightSpec);
            totalHeight += item.getMeasuredHeight();
        }
        // Dividers sit only between rows. For example, 3 rows of 100 px with a 2 px divider give
        // 300 + 2 × 2 = 304 px, and 0 or 1 row adds none.
        if (count > 1) {
            totalHeight += listView.getDividerHeight() * (count - 1);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * Unix 秒（文本）转 "yyyy-MM-dd"
     */
    public static String getDataYMD(String time) {
        // The text holds whole seconds, and times 1000 gives the milliseconds Date takes. For
        // example, "86400" gives "1970-01-02" when the default time zone is UTC. Null or
        // non-numeric text makes parseLong throw NumberFormatException.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time) * 1000L));
    }

    /**
     * Unix 秒（文本）转 "MM-dd HH:mm"
     */
    public static String getDataMDHM(String time) {
        // This is the same conversion as getDataYMD, without the year and with a 24-hour clock.
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000L));
    }

    /**
     * 打开与该 QQ 号的聊天窗口。号码不是 5 到 12 位数字时抛出 IllegalArgumentException；
     * 没有能打开的应用时 startActivity 抛出 ActivityNotFoundException。
     */
    public static void openQQChatWindow(Activity activity, String qq) {
        // The first digit must be 1 to 9, followed by 4 to 11 more digits. So "10000" passes,
        // while "01234" and "1234" fail.
        if (qq == null || !qq.matches("[1-9][0-9]{4,11}")) {
            throw new IllegalArgumentException("QQ号码不正确：" + qq);
        }
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 当前登录用户，读取应用保存在 SharedPreferences "user" 的 "user" 键里的 JSON。
     * 没有用户登录时返回 id 为 0、nickname 为 null 的对象。
     */
    public static UserLogin LoginUser() {
        // The first "user" names the preferences file and the second names the key. x.app()
        // supplies the application Context, so no Activity is needed.
        String json = x.app().getSharedPreferences("user", Activity.MODE_PRIVATE).getString("user", null);
        if (json == null) {
            return new UserLogin();
        }
        return JSON.parseObject(json, UserLogin.class);
    }
}
