/*
 * Shows a personal-centre screen that sizes a status spacer, wires clicks for several rows, and on
 * creation posts an update-info request whose reply arrives through handler. The handler parses
 * the reply into helpBean and sets the version label from the code Utils.verison_update returns.
 * The customer-service and version rows read that same helpBean later, so they act on the last
 * parsed reply, and before any reply it is null. initview must run before SetUI, because SetUI
 * attaches listeners to the views it finds.
 */
package com.dallarel.gmsy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.LoginActivity;
import com.dallarel.gmsy.bean.VisonBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.listener.CenterListener;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class Mcenter extends Fragment {
    private View mygame, mygift, clean, version, kefu,share;
    private ImageView tou;
    private TextView title, now_vis,tv_logout;
    private int statusHeight;
    /**
     * Last parsed update info; null until a reply with what 1 arrives and parses to a non-null
     * bean.
     */
    private VisonBean helpBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mcenter, container, false);
        initview(view);
        SetUI();
        initDatas();
        return view;
    }

    private void initDatas() {
        Map<String, String> map = new HashMap<>();
        // Sends an empty parameter map; the result comes back as a Message to handler, not as a
        // return value.
        HttpCom.POST(handler, HttpCom.GetUpdateInfo, map, false);
    }

    private void initview(View view) {
        tou = (ImageView) view.findViewById(R.id.tou1);
        title=(TextView) view.findViewById(R.id.title);
        title.setText("个人中心");
        statusHeight = Utils.getStatusHeight(getActivity());
        ViewGroup.LayoutParams layoutParams = tou
                .getLayoutParams();
        layoutParams.height = statusHeight;
        tou.setLayoutParams(layoutParams);
        mygame = view.findViewById(R.id.cen_mygame);
        mygift = view.findViewById(R.id.cen_mygift);
        clean = view.findViewById(R.id.cen_clean);
        version = view.findViewById(R.id.cen_version);
        kefu = view.findViewById(R.id.kefu);
        share=view.findViewById(R.id.share_ll);
        now_vis = (TextView) view.findViewById(R.id.now_vis);
        tv_logout = (TextView) view.findViewById(R.id.tv_logout);
    }


    private void SetUI() {
        // One shared listener serves the game, gift, clean and share rows, which CenterListener
        // must tell apart by the clicked view.
        CenterListener listener = new CenterListener(getActivity());
        mygame.setOnClickListener(listener);
        mygift.setOnClickListener(listener);
        clean.setOnClickListener(listener);
        share.setOnClickListener(listener);
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored user before opening the login screen with request code 10.
                PrefsUtil.removeUser(getContext());
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 10);
            }
        });
        kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also covers helpBean still being null: the NullPointerException from reading
                // kefu lands in the catch and shows the QQ-number toast.
                try {
                    MCUtils.openQQChatWindow(getActivity(), helpBean.kefu);
                } catch (Exception e) {
                    ToastUtil.showToast("请传入正确的QQ号码");
                }
            }
        });
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the update reply is parsed. Code 1 calls Update with mode 1;
                // codes 2, 3 and 4 all pass mode 2, and any other code does nothing.
                if (helpBean != null) {
                    switch (Utils.verison_update(helpBean.version_hao, helpBean.Url, getActivity())) {
                        case 1:
                            Utils.Update(helpBean.Url, getActivity(), 1);
                            break;
                        case 2:
                            Utils.Update(helpBean.Url, getActivity(), 2);
                            break;
                        case 3:
                            Utils.Update(helpBean.Url, getActivity(), 2);
                            break;
                        case 4:
                            Utils.Update(helpBean.Url, getActivity(), 2);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and label updates run there. A what of 1 carries the reply body as
     * a String in obj, and a what of 2 shows a network error toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    helpBean = AnalysisJson.getHelpBean((String) msg.obj);
                    if (helpBean != null) {
                        // Code 1 shows a new-version notice, 2 the current version name, and 3 or
                        // 4 an error notice; a null bean leaves the label as it was.
                        switch (Utils.verison_update(helpBean.version_hao, helpBean.Url, getActivity())) {
                            case 1:
                                now_vis.setText("发现新版本");
                                break;
                            case 2:
                                now_vis.setText("当前版本：" + helpBean.version_name);
                                break;
                            case 3:
                                now_vis.setText("发现异常");
                                break;
                            case 4:
                                now_vis.setText("发现异常");
                                break;
                        }
                    }

                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };


}
