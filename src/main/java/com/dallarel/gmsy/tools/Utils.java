/*
 * Collects separate helpers used across the screens: status bar padding, a device id, clipboard
 * copy, dp conversion, the app update check and download, and QR drawing. The update helpers share
 * lastVersionResult, so verison_update must run before Update in mode 2 for its message to be
 * right. Each of the other helpers works alone from its arguments or from x.app().
 */
package com.dallarel.gmsy.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Utils {

    /**
     * Result of the last verison_update call, so that Update in mode 2 knows whether to say
     * "up to date" (2) or "check failed" (3, 4).
     */
    private static int lastVersionResult;

    /**
     * 沉浸式状态栏：状态栏透明，标题栏上方的 tou1 占位高度设为状态栏高度。
     * 布局里没有 tou1 时，整个内容根布局向下留出状态栏高度，标题不会被状态栏盖住。
     */
    public static void initActionBarPosition(Activity activity) {
        // getIdentifier returns 0 when no layout defines tou1, and then no lookup is attempted.
        int id = activity.getResources().getIdentifier("tou1", "id", activity.getPackageName());
        View tou = id == 0 ? null : activity.findViewById(id);
        if (tou != null) {
            initActionBarPosition(activity, tou);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // The first child of the content frame is the layout set by setContentView, so this
            // must run after that call. The existing top padding is kept and the status height is
            // added, so a second call pads twice.
            View root = content.getChildAt(0);
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + getStatusHeight(activity),
                    root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    /**
     * 沉浸式状态栏，tou 为状态栏占位
     */
    public static void initActionBarPosition(Activity activity, View tou) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The view must already have layout params, which it has once it is inflated inside a
            // parent.
            ViewGroup.LayoutParams params = tou.getLayoutParams();
            params.height = getStatusHeight(activity);
            tou.setLayoutParams(params);
        }
    }

    /**
     * 获取状态栏高度(px)
     */
    public static int getStatusHeight(Context context) {
        int result = 0;
        // Reads the platform dimen by name; the result stays 0 when the platform does not define
        // it.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取设备号。没有权限或取不到时，用本次安装生成并保存的随机编号。
     */
    public static String getIMEI(Context context) {
        // The permission is checked first because getDeviceId throws SecurityException without it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            } catch (SecurityException e) {
                // Android 10 起普通应用读不到设备号
                Log.e("获取IMEI失败", e.toString());
            }
        }
        // The fallback is a UUID with its four dashes removed, 32 hex characters, saved once so
        // later calls return the same value until the app data is cleared.
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("imei", "");
        if (id.equals("")) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("imei", id).commit();
        }
        return id;
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) x.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" is only the clip's description; the toast uses the application context,
        // so any caller works.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(x.app(), "复制完成", Toast.LENGTH_SHORT).show();
    }

    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dip at density 1.5
        // gives 15.0 + 0.5, so 15, and 3 dip gives 4.5 + 0.5, so 5.
        return (int) (dip * density + 0.5f);
    }

    public static int dip2px(int dip) {
        // Same as dipToPx, using the application's display metrics.
        return dipToPx(x.app(), dip);
    }

    /**
     * 比较服务器版本号与本应用的 versionCode
     *
     * @return 1 有新版本，2 已是最新，3 服务器版本号异常，4 读取本应用版本异常
     */
    public static int verison_update(String version_hao, String url, Activity activity) {
        int server;
        try {
            // trim allows surrounding spaces, e.g. " 12 " parses to 12; null or a non-number lands
            // in the catch and gives 3.
            server = Integer.parseInt(version_hao.trim());
        } catch (Exception e) {
            lastVersionResult = 3;
            return 3;
        }
        int local;
        try {
            local = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            lastVersionResult = 4;
            return 4;
        }
        // Only a strictly higher server number counts as new, e.g. server 12 against local 12
        // gives 2, and server 13 gives 1.
        lastVersionResult = server > local ? 1 : 2;
        return lastVersionResult;
    }

    /**
     * mode 1：提示有新版本，确认后下载安装包并交给系统安装；mode 2：提示已是最新或检查失败
     */
    public static void Update(final String url, final Activity activity, int mode) {
        // Any mode other than 1 or 2 does nothing.
        if (mode == 1) {
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本")
                    .setMessage("是否下载并安装新版本？")
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The download starts only from the positive button; the negative
                            // button just closes the dialog.
                            download(url, activity);
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        } else if (mode == 2) {
            // Every stored result other than 2, including the initial 0, shows the failure
            // message.
            if (lastVersionResult == 2) {
                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static void download(String url, final Activity activity) {
        File dir = activity.getExternalFilesDir(null);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        RequestParams params = new RequestParams(url);
        // Always the same file, and with rename and resume off, each update download starts from
        // zero and writes update.apk again.
        params.setSaveFilePath(new File(dir, "update.apk").getAbsolutePath());
        params.setAutoRename(false);
        params.setAutoResume(false);
        Toast.makeText(activity, "正在下载新版本...", Toast.LENGTH_SHORT).show();
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                // The authority matches DownLoadManger.AUTHORITY, and the provider's paths must
                // include this folder, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(activity, "com.dallarel.gmsy.fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("下载新版本失败", ex.toString());
                // Uses the application context so the toast can still show after the activity has
                // closed.
                Toast.makeText(x.app(), "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 生成二维码并显示
     */
    public static void createQRImage(ImageView imageView, String url) {
        // The bitmap is 400 by 400 px whatever the ImageView's size; MARGIN 1 keeps a one-module
        // quiet border around the code.
        int size = 400;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // utf-8 so that non-ASCII content is encoded as bytes a reader decodes correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int i = 0; i < size; i++) {
                    // matrix.get takes x then y, while the array is row-major, so column i of row
                    // y goes to index y * size + i, e.g. x 5, y 2 at size 400 goes to 805.
                    pixels[y * size + i] = matrix.get(i, y) ? 0xff000000 : 0xffffffff;
                }
            }
            // createBitmap fills an ARGB_8888 bitmap of 400 by 400 pixels from the array, about
            // 640000 bytes at 4 bytes a pixel.
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            Log.e("生成二维码失败", e.toString());
        }
    }
}
