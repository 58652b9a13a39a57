/*
 * Renders the user profile page. It inflates the layout, binds clicks that open the authority,
 * recharge, record, game, gift, password, settings, contact and VIP screens, and refreshes account
 * data each time the fragment resumes. The refresh runs only when Global.isLogin reports a
 * logged-in user. It posts the stored account name, and handler parses the reply, saves the user
 * through PrefsUtil and fills the nickname, balance and VIP fields. Without a login, those fields
 * keep whatever the layout or an earlier reply left in them.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.activity.BecomeVipActivity;
import com.dallarel.gmsy.activity.ContactUsActivity;
import com.dallarel.gmsy.activity.GmAuthorityActivity;
import com.dallarel.gmsy.activity.MyGamesActivity;
import com.dallarel.gmsy.activity.MyGiftsActivity;
import com.dallarel.gmsy.activity.RechargeRecordActivity;
import com.dallarel.gmsy.activity.SettingActivity;
import com.dallarel.gmsy.activity.UpdatePasswordActivity;
import com.mc.developmentkit.activitys.RechargeActivity;
import com.dallarel.gmsy.bean.UserInfoBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.listener.CenterListener;
import com.dallarel.gmsy.tools.Global;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends Fragment {

    TextView tv_ptb,tv_jf,tv_sydmqx,tv_czzx,tv_czjl,tv_wdyx,tv_wdlb,tv_xgmm,tv_xlwm,tv_nickname,tv_dj,tv_ktbzdhy;

    ImageView iv_setting;
    LinearLayout ll_ptb;
    /**
     * Root inflated in onCreateView; initView looks every child up through it, so it must be
     * assigned before initView runs.
     */
    private View messageLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageLayout = inflater.inflate(R.layout.fragment_mine, container, false);
        initView();
        return messageLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView means coming back from any screen this page
        // launched reruns the request, so changes made there show up.
        if (Global.isLogin(getContext())) {
            initDatas();
        }
    }

    private void initDatas() {
        Map<String,String> map=new HashMap<>();
        // The account saved through PrefsUtil is the only parameter; the reply reaches handler as
        // a Message.
        map.put("account",PrefsUtil.getAccount(getContext()));
        HttpCom.POST(handler,HttpCom.UserInfo,map,false);
    }
    /**
     * Bound to the looper of the thread that constructs the fragment. A what of 1 carries the
     * reply text in obj: it is parsed, the user is stored before the views are set, and the
     * nickname, ptb and VIP value are shown, the VIP value turned into text by string
     * concatenation. A what of 2 shows a network error toast.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UserInfoBean userInfoBean=AnalysisJson.getUser((String)msg.obj);
                    PrefsUtil.setUser(getContext(),userInfoBean.getUser());
                    tv_nickname.setText(userInfoBean.getUser().getNickname());
                    tv_ptb.setText(userInfoBean.getUser().getPtb());
                    tv_dj.setText(userInfoBean.getUser().getIs_vip()+"");
                    break;
                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };
        
    private void initView() {
        tv_nickname=(TextView) messageLayout.findViewById(R.id.tv_nickname);
        tv_ptb=(TextView) messageLayout.findViewById(R.id.tv_ptb);
        tv_dj=(TextView) messageLayout.findViewById(R.id.tv_dj);
        tv_jf=(TextView) messageLayout.findViewById(R.id.tv_jf);
        tv_sydmqx=(TextView) messageLayout.findViewById(R.id.tv_sydmqx);
        tv_czzx=(TextView) messageLayout.findViewById(R.id.tv_czzx);
        tv_czjl=(TextView) messageLayout.findViewById(R.id.tv_czjl);
        tv_wdyx=(TextView) messageLayout.findViewById(R.id.tv_wdyx);
        tv_wdlb=(TextView) messageLayout.findViewById(R.id.tv_wdlb);
        tv_xgmm=(TextView) messageLayout.findViewById(R.id.tv_xgmm);
        tv_xlwm=(TextView) messageLayout.findViewById(R.id.tv_xlwm);
        iv_setting=(ImageView) messageLayout.findViewById(R.id.iv_setting);
        ll_ptb=(LinearLayout)messageLayout.findViewById(R.id.ll_ptb);
        tv_ktbzdhy=(TextView)messageLayout.findViewById(R.id.tv_ktbzdhy);
        // The share row reuses the CenterListener type that Mcenter also attaches to its share
        // row.
        messageLayout.findViewById(R.id.share_ll).setOnClickListener(new CenterListener(getActivity()));
        /**
         * 事件绑定
         */
        tv_sydmqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apart from the settings icon, each listener starts its screen with a plain
                // startActivity, so no result comes back to this fragment.
                startActivity(new Intent().setClass(getActivity(), GmAuthorityActivity.class));
            }
        });
        tv_czzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both this row and ll_ptb open RechargeActivity.
                startActivity(new Intent().setClass(getActivity(), RechargeActivity.class));
            }
        });
        tv_czjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(getActivity(), RechargeRecordActivity.class));
            }
        });
        tv_wdyx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(getActivity(), MyGamesActivity.class));
            }
        });
        tv_wdlb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(getActivity(), MyGiftsActivity.class));
            }
        });
        tv_xgmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(getActivity(), UpdatePasswordActivity.class));
            }
        });
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for a result with request code 10, the same code Mcenter passes when it
                // opens its login screen.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class),10);
            }
        });
        tv_xlwm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(getActivity(), ContactUsActivity.class));
            }
        });
        ll_ptb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(getActivity(), RechargeActivity.class));
            }
        });
        tv_ktbzdhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(getActivity(), BecomeVipActivity.class));
            }
        });
    }
}
