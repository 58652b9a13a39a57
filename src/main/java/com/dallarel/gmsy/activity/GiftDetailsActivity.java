/*
 * Shows one gift and lets the user claim it; the gift is picked by the "gift_id" extra that
 * GameAllGiftActivity passes. onCreate builds the views, then posts the id to GiftDetails, and
 * mHandler fills the text fields and logo from the parsed reply. Tapping the get button posts the
 * gift id, the IMEI and the saved account to GetGift. hHandler then opens a GiftDiaLog with the
 * returned code. Both handlers show 网络异常 when the reply has what 2.
 */
package com.dallarel.gmsy.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.GiftDiaLog;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class GiftDetailsActivity extends Activity {
    private ImageView tu;
    private ImageView back;
    private TextView title,title1;
    private ImageView gift_de_round;
    private TextView gift_Remaining_quantity, gift_Effective_date;
    private TextView Package_contents, Payment;
    private TextView Customer_service_QQ;
    private TextView gift_de_get;
    private GiftDiaLog giftDiaLog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    private void initDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("gift_id"));
        Log.e("礼包id", getIntent().getStringExtra("gift_id"));
        HttpCom.POST(mHandler, HttpCom.GiftDetails, params, false);
    }

    public void initViews() {
        setContentView(R.layout.activity_gift_detdet);
        // From KitKat on, the status bar is made translucent, so the layout is drawn behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        int statusHeight = Utils.getStatusHeight(this);
        tu = (ImageView) findViewById(R.id.tu);
        ViewGroup.LayoutParams layoutParams = tu.getLayoutParams();
        // The tu view is then sized to the status bar height, which pushes the rest of the layout
        // below the bar; this sizing runs on every version.
        layoutParams.height = statusHeight;
        tu.setLayoutParams(layoutParams);
        back = (ImageView) findViewById(R.id.back);
        title1 = (TextView) findViewById(R.id.gift_details_title);
        title = (TextView) findViewById(R.id.gift_details_title);
        gift_Remaining_quantity = (TextView) findViewById(R.id.gift_Remaining_quantity);
        gift_Effective_date = (TextView) findViewById(R.id.gift_Effective_date);
        gift_de_round = (ImageView) findViewById(R.id.gift_de_round);
        Package_contents = (TextView) findViewById(R.id.Package_contents);
        Payment = (TextView) findViewById(R.id.Payment);
        Customer_service_QQ = (TextView) findViewById(R.id.Customer_service_QQ);
        gift_de_get = (TextView) findViewById(R.id.gift_de_get);
        gift_de_get.setOnClickListener(onClickListener);
        back.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both the back arrow, which closes the screen, and the get button, which
     * starts the claim request.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.gift_de_get:
                    Map<String, String> params = new HashMap<>();
                    params.put("gift_id", getIntent().getStringExtra("gift_id"));
                    params.put("IMEI", Utils.getIMEI(GiftDetailsActivity.this));
                    // The claim carries the gift id, the device IMEI and the account stored
                    // through PrefsUtil.
                    params.put("account", PrefsUtil.getAccount(GiftDetailsActivity.this));
                    Log.e("礼包id", getIntent().getStringExtra("gift_id"));
                    HttpCom.POST(hHandler, HttpCom.GetGift, params, false);
                    break;
            }
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A reply with what 1 carries the response text in obj; a null parse result
                    // means no gift info and only shows a toast.
                    GiftInfo gitfInfos = AnalysisJson.DNSGiftDetails(msg.obj.toString());
                    if (gitfInfos != null) {
                        gift_Remaining_quantity.setText(gitfInfos.num);
                        gift_Effective_date.setText(gitfInfos.time);
                        Package_contents.setText(gitfInfos.text);
                        title1.setText(gitfInfos.title);
                        Payment.setText(gitfInfos.getMe);
                        // The service contact gets the 客服QQ： label in front, e.g. 12345 is shown
                        // as 客服QQ：12345.
                        Customer_service_QQ.setText("客服QQ：" + gitfInfos.kefu);
                        MCUtils.disPlay(gift_de_round, gitfInfos.logoUrl, true);
                    } else {
                        ToastUtil.showToast("暂无该礼包信息");
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

    Handler hHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String giftCode = AnalysisJson.DNSGetGifts(msg.obj.toString());
                    // An empty or null code ends handling silently, with no dialog and no toast.
                    if (TextUtils.isEmpty(giftCode)) {
                        return;
                    } else {
                        // The dialog uses the MyDialog style and is given the code to display.
                        giftDiaLog = new GiftDiaLog(GiftDetailsActivity.this, R.style.MyDialog, giftCode);
                        giftDiaLog.show();
                    }
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
}
