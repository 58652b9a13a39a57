/*
 * Shows a QR code and share targets for the app's download link. initData posts a request for
 * share info; when handler receives it, the link is drawn as a QR code and the parsed info is kept
 * in shareBean, which the share and copy buttons read. Until that reply arrives shareBean is null,
 * so copying reports failure and the share helpers receive null. A long press on the QR code
 * offers to save it, handing the view's drawing cache bitmap to SaveImageTask. That task writes a
 * JPEG to external storage off the main thread and toasts the outcome.
 */
package com.dallarel.gmsy.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.ShareInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Shares;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;

import org.xutils.x;

public class ShareAppActivity extends FragmentActivity {
    private ImageView imageView_QR_Code;
    private View cancel;
    private LinearLayout ll_pyq, ll_wxhy, ll_qqhy, ll_qqkj, ll_fzlj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and listeners are set up before the request starts, so imageView_QR_Code exists
        // when the reply is drawn into it.
        initViews();
        initData();
    }

    private ShareInfo shareBean;

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The request carries no parameters.
        HttpCom.POST(handler, HttpCom.GetShareInfo, map, false);
    }

    private void initViews() {
        setContentView(R.layout.activity_share_app);
        Utils.initActionBarPosition(this);
        imageView_QR_Code = (ImageView) findViewById(R.id.app_download_QR_code);
        cancel = findViewById(R.id.cancel_share);
        ll_pyq = (LinearLayout) findViewById(R.id.pengyouquan);
        ll_wxhy = (LinearLayout) findViewById(R.id.weixinhaoyou);
        ll_qqhy = (LinearLayout) findViewById(R.id.qqhaoyou);
        ll_qqkj = (LinearLayout) findViewById(R.id.qqkongjian);
        ll_fzlj = (LinearLayout) findViewById(R.id.fuzhilianjie);
        imageView_QR_Code.setOnLongClickListener(onLongClickListener);
        cancel.setOnClickListener(onClickListener);
        ll_pyq.setOnClickListener(onClickListener);
        ll_wxhy.setOnClickListener(onClickListener);
        ll_qqhy.setOnClickListener(onClickListener);
        ll_qqkj.setOnClickListener(onClickListener);
        ll_fzlj.setOnClickListener(onClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBarManger titleBarManger = TitleBarManger.getInsetance();
        titleBarManger.setContext(this);
        // The title joins a fixed prefix with the app name resource.
        titleBarManger.setTitle("分享" + x.app().getResources().getString(R.string.app_name));
    }

    /**
     * Each long press builds a one-item dialog; choosing the item saves the QR code currently
     * shown.
     */
    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            AlertDialog.Builder AlertDialogBuilder = new AlertDialog.Builder(ShareAppActivity.this);
            DialogInterface.OnClickListener Listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The drawing cache is turned on here and only turned off in onPostExecute, so
                    // the cached bitmap stays in place while the background save still reads it.
                    imageView_QR_Code.setDrawingCacheEnabled(true);
                    Bitmap bitmap = imageView_QR_Code.getDrawingCache();
                    // Without a bitmap nothing is saved and no toast appears.
                    if (bitmap != null) {
                        new SaveImageTask().execute(bitmap);
                    }
                }
            };
            AlertDialogBuilder.setItems(new String[]{"保存二维码"}, Listener);
            AlertDialogBuilder.show();
            return false;
        }
    };

    /**
     * Takes one bitmap and returns a success or failure message. The file work runs in
     * doInBackground, while the toast and the cache release run in onPostExecute on the main
     * thread.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        protected String doInBackground(Bitmap... params) {
            String result = "";
            try {
                String sdCard = Environment.getExternalStorageDirectory().toString();
                // Images go into a folder named after the app at the external storage root,
                // created with any missing parents on the first save.
                File folder = new File(sdCard + "/"
                        + x.app().getResources().getString(R.string.app_name)
                        + "二维码存储");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Each file is named by the current time in milliseconds plus .jpg.
                File imageFile = new File(folder.getAbsolutePath(),
                        new Date().getTime() + ".jpg");
                FileOutputStream fos = new FileOutputStream(imageFile);
                try {
                    // Writes at full JPEG quality; the finally block closes the stream even if
                    // compressing or flushing throws.
                    params[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                result = "保存成功";
            } catch (Exception e) {
                e.printStackTrace();
                result = "保存失败";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            ShareAppActivity.this.imageView_QR_Code.setDrawingCacheEnabled(false);
        }
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id because one listener serves the cancel button and all five
            // share rows.
            switch (v.getId()) {
                case R.id.cancel_share:
                    finish();
                    break;
                case R.id.pengyouquan:
                    // shareBean is passed as is; it is null until the share info reply has been
                    // parsed.
                    Shares.WechatMoments(ShareAppActivity.this, shareBean);
                    break;
                case R.id.weixinhaoyou:
                    Shares.Wechat(ShareAppActivity.this, shareBean);
                    break;
                case R.id.qqhaoyou:
                    Shares.QQ(ShareAppActivity.this, shareBean);
                    break;
                case R.id.qqkongjian:
                    Shares.QZone(ShareAppActivity.this, shareBean);
                    break;
                case R.id.fuzhilianjie:
                    // Copies only when share info has arrived and contains a link; otherwise
                    // reports failure.
                    if (shareBean != null && shareBean.shareUrl != null) {
                        ClipboardManager clipboard = (ClipboardManager) x.app().
                                getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(shareBean.shareUrl);
                        ToastUtil.showToast("复制完成");
                    } else {
                        ToastUtil.showToast("复制失败");
                    }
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
                    // A null parse leaves shareBean unchanged and shows a failure toast. A good
                    // parse both draws the QR code and supplies the data that the share and copy
                    // actions read.
                    ShareInfo shareInfo = AnalysisJson.DNSShareAPP(msg.obj.toString());
                    if (shareInfo != null) {
                        Utils.createQRImage(imageView_QR_Code, shareInfo.shareUrl);
                        shareBean = shareInfo;
                    } else {
                        ToastUtil.showToast("获取分享信息失败");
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
}
