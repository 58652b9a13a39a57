/*
 * Lets the user pick a role, then a vip entry belonging to that role, then a goods item belonging
 * to that vip entry, and submit a quantity of it for one game. The role, vip and goods lists all
 * come from the UseGmBean passed in the "user" extra. Choosing a role refills vipBeans, and
 * choosing a role or a vip entry refills goodsBeans and its unfiltered copy updateGoodsBeans.
 * Typing in the search box narrows goodsBeans by name, starting from that copy. Confirm posts the
 * values at the three selected positions with the account, game id and quantity, and mHandler
 * shows the server's reply.
 */
package com.dallarel.gmsy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.adapter.SpinnerAdapter.UseGoodsAdapter;
import com.dallarel.gmsy.adapter.SpinnerAdapter.UseRoleAdapter;
import com.dallarel.gmsy.adapter.SpinnerAdapter.UseVipAdapter;
import com.dallarel.gmsy.bean.RegisterBean;
import com.dallarel.gmsy.bean.UseGmBean;
import com.dallarel.gmsy.http.AnalysisJson;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.PrefsUtil;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.TitleBarManger;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UseGmActivity extends FragmentActivity {
    private TextView tv_qr;
    private TextView tv_qx;
    private Spinner sp_xzjs;
    private Spinner sp_xzqx;
    private Spinner sp_xzwp;
    private UseRoleAdapter roleAdapter;
    private UseVipAdapter vipAdapter;
    private UseGoodsAdapter goodsAdapter;
    private EditText et_sswp;
    private EditText et_xzsl;
    private UseGmBean useGmBean;
    /**
     * Vip entries of the selected role; refilled in place so vipAdapter, which holds this list,
     * sees each change.
     */
    List<UseGmBean.VipBean> vipBeans = new ArrayList<>();
    /**
     * Goods shown in the spinner after the name filter. A CopyOnWriteArrayList lets onTextChanged
     * remove items while iterating, since its iterator walks a snapshot.
     */
    List<UseGmBean.GoodsBean> goodsBeans = new CopyOnWriteArrayList<>();
    /**
     * Every goods item for the current vip entry before any name filter; each search restarts from
     * this copy, so deleting letters brings items back.
     */
    List<UseGmBean.GoodsBean> updateGoodsBeans = new CopyOnWriteArrayList<>();
    private int gameId;
    /**
     * Selected positions in the role list, vipBeans and goodsBeans; confirm reads the sent values
     * at these indexes.
     */
    private int xzjsPos = 0;
    private int xzqxPos = 0;
    private int xzwpPos = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sygm);
        Utils.initActionBarPosition(this);
        // Both extras are read only here; the bean's role, vip and goods lists are not fetched
        // again while this screen is open.
        useGmBean = getIntent().getExtras().getParcelable("user");
        gameId = getIntent().getExtras().getInt("gameId");
        initView();
    }

    void initView() {
        tv_qr = (TextView) findViewById(R.id.tv_qr);
        tv_qx = (TextView) findViewById(R.id.tv_qx);
        et_sswp = (EditText) findViewById(R.id.et_sswp);
        et_xzsl = (EditText) findViewById(R.id.et_xzsl);
        sp_xzjs = (Spinner) findViewById(R.id.sp_xzjs);
        sp_xzqx = (Spinner) findViewById(R.id.sp_xzqx);
        sp_xzwp = (Spinner) findViewById(R.id.sp_xzwp);
        // The role spinner shows the bean's role list directly; the vip and goods spinners start
        // empty and are filled by the selection listeners below.
        roleAdapter = new UseRoleAdapter(this, useGmBean.getRole(), R.layout.item_my_spinner);
        vipAdapter = new UseVipAdapter(this, vipBeans, R.layout.item_my_spinner);
        goodsAdapter = new UseGoodsAdapter(this, goodsBeans, R.layout.item_my_spinner);

        sp_xzjs.setAdapter(roleAdapter);
        sp_xzqx.setAdapter(vipAdapter);
        sp_xzwp.setAdapter(goodsAdapter);
        et_sswp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!updateGoodsBeans.isEmpty()) {
                    Log.e("TAG", "onTextChanged: " + updateGoodsBeans.get(0).getName());
                }
                // Each change rebuilds goodsBeans from updateGoodsBeans and drops names that do
                // not contain the trimmed text, case-sensitively. Example: with "sword", "shield"
                // and "bow", typing "sh" leaves only "shield"; empty text keeps all three, since
                // indexOf of an empty string is 0.
                goodsBeans.clear();
                goodsBeans.addAll(updateGoodsBeans);
                for (UseGmBean.GoodsBean goodsBean : goodsBeans) {
                    if (goodsBean.getName().indexOf(et_sswp.getText().toString().trim()) == -1) {
                        goodsBeans.remove(goodsBean);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sp_xzjs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a role cascades: its vip entries are those whose role_id equals the
                // role's value, and both lower spinners go back to position 0.
                xzjsPos = position;
                //设置职位
                vipBeans.clear();
                xzqxPos=0;
                sp_xzqx.setSelection(xzqxPos);
                for (UseGmBean.VipBean vipBean : useGmBean.getVip()) {
                    if (useGmBean.getRole().get(position).getValue() == vipBean.getRole_id()) {
                        vipBeans.add(vipBean);
                    }
                }
                vipAdapter.notifyDataSetChanged();
                //设置物品
                goodsBeans.clear();
                xzwpPos=0;
                sp_xzwp.setSelection(xzwpPos);
                for (UseGmBean.GoodsBean goodsBean : useGmBean.getGoods()) {
                    // The goods list is filtered by the role's first vip entry, since xzqxPos was
                    // just set to 0. A role with no vip entries has no goods.
                    if (!vipBeans.isEmpty() && goodsBean.getVip_id()==vipBeans.get(xzqxPos).getValue()) {
                        goodsBeans.add(goodsBean);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                // The fresh goods set becomes the base that the search box filters from.
                updateGoodsBeans.clear();
                updateGoodsBeans.addAll(goodsBeans);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_xzqx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a vip entry refills goods with vip_id equal to that entry's value,
                // makes them the new search base and moves the goods spinner back to the first
                // item.
                xzqxPos = position;
                //设置物品
                goodsBeans.clear();
                for (UseGmBean.GoodsBean goodsBean : useGmBean.getGoods()) {
                    if (vipBeans.get(xzqxPos).getValue() == goodsBean.getVip_id()) {
                        goodsBeans.add(goodsBean);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                updateGoodsBeans.clear();
                updateGoodsBeans.addAll(goodsBeans);
                xzwpPos=0;
                sp_xzwp.setSelection(xzwpPos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_xzwp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                xzwpPos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty goods list blocks the request, and so does an empty quantity; the
                // quantity text is sent untrimmed, exactly as typed.
                if (goodsBeans.size() == 0) {
                    ToastUtil.showToast("请选择物品");
                    return;
                }
                if (et_xzsl.getText().toString().equals("")) {
                    ToastUtil.showToast("请输入数量");
                    return;

                }
                Map<String, String> map = new HashMap<>();
                map.put("account", PrefsUtil.getAccount(UseGmActivity.this));
                map.put("game_id",gameId+"");
                // Each sent value is read at the current position: the role from the bean's list,
                // the vip from vipBeans and the goods from the possibly filtered goodsBeans.
                map.put("role",useGmBean.getRole().get(xzjsPos).getValue()+"");
                map.put("vip",vipBeans.get(xzqxPos).getValue()+"");
                map.put("goods",goodsBeans.get(xzwpPos).getValue()+"");
                map.put("num",et_xzsl.getText().toString());
                HttpCom.POST(mHandler, HttpCom.SetUseGMInfo, map, false);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        super.onResume();
        TitleBarManger insetance1 = TitleBarManger.getInsetance();
        insetance1.setContext(this);
        insetance1.setBack();
        insetance1.setShare();
        // If setting the game name throws, a fixed title is shown instead.
        try {
            insetance1.setTitle(getIntent().getStringExtra("game_name"));
        } catch (Exception e) {
            insetance1.setTitle("游戏详情");
        }
    }

    /**
     * The screen stays open after any reply, so the same choice can be sent again; an unparsed
     * reply shows nothing, and what 2 is shown as a network error.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    RegisterBean bean = AnalysisJson.setOpenGm(msg.obj.toString());
                    if (bean != null) {
                        Toast.makeText(UseGmActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 2:
                    ToastUtil.showToast("网络异常");
                    break;
            }
        }
    };

}
