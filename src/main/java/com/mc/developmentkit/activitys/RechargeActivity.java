/*
 * Recharge screen that buys platform currency. The amount comes from the typed EditText or from
 * one of four preset radio buttons (1, 10, 20, 100), and tv_hb shows the currency the user gets
 * for it. Pressing the pay button runs getXin to rebuild the product fields from the current text.
 * It then fills a GetPaidInfo and passes it to MCThirdPartyPay, through the WeChat or Alipay
 * branch depending on which payment radio is checked. The product fields are state shared between
 * getXin and the two pay methods.
 */
package com.mc.developmentkit.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mc.developmentkit.bean.GetPaidInfo;
import com.mc.developmentkit.callback.AliPayListener;
import com.mc.developmentkit.config.MCConstant;
import com.mc.developmentkit.pay.MCThirdPartyPay;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.utils.ToastUtil;
import com.mc.developmentkit.views.TitleManger;
import com.mc.developmentkit.views.VHRadioGroup;
import com.qamaster.android.R;

public class RechargeActivity extends Activity implements View.OnClickListener,VHRadioGroup.OnCheckedChangeListener {
	/**
	 * 产品相关
	 */
	public String shangpinName = null;// 产品名称
	public String shangpinDel = null;// 产品描述
	private String shangpinJai;// 产品价格
	private String pingtaibi;// 平台币
	/**
	 * 充值相关
	 */
	private TextView tv_cz_Account,tc_cz_ye,tv_hb;// 充值账号  余额  可获得平台币
	/**
	 * Holds the amount as text, either typed or set by a preset; getXin reads it back as the goods
	 * price.
	 */
	private EditText tv_cz_Money;
	private VHRadioGroup radioGroup_CZMoney;
	private RadioButton radioButton_WX,radioButton_ZFB;
	private Button btn_CZ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		TitleManger manger = TitleManger.getInsetance();
		manger.setContext(RechargeActivity.this);
		manger.setName("充值中心");
		initView();
		initData();
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initView() {
		tv_cz_Account = (TextView) findViewById(R.id.cz_zh);
		tv_cz_Money = (EditText) findViewById(R.id.tv_czje);
		tc_cz_ye = (TextView) findViewById(R.id.cz_ye);
		tv_hb = (TextView) findViewById(R.id.hb);

		radioGroup_CZMoney = (VHRadioGroup) findViewById(R.id.rg_bnnum);
		radioButton_WX = (RadioButton) findViewById(R.id.radio_button_wx);
		radioButton_ZFB = (RadioButton) findViewById(R.id.radio_button_zfb);
		btn_CZ = (Button) findViewById(R.id.btn_cz);
		radioGroup_CZMoney.setOnCheckedChangeListener(this);
		btn_CZ.setOnClickListener(this);
		tv_cz_Money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				radioGroup_CZMoney.clearCheck();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Typing replaces any preset choice, so the radio group is unchecked before tv_hb
				// is recomputed.
				radioGroup_CZMoney.clearCheck();
				try {
					if (!s.toString().equals("")) {
						// Example: "5.50" parses to 5.5 and tv_hb shows "5.5", while "0" or "0.00"
						// equal zero and the raw text is shown instead. Text that does not parse,
						// such as a lone ".", is caught below.
						Double nummoey = Double.parseDouble(s.toString());
						if (nummoey == 0) {
							tv_hb.setText(s);
						} else {
							tv_hb.setText(""+nummoey);
						}
					} else {
						tv_hb.setText("0");
					}
				} catch (Exception e) {
					ToastUtil.showToast("输入不合法");
					tv_hb.setText("");
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 用户账号
		if (TextUtils.isEmpty(MCUtils.LoginUser().nickname)) {
			// With no nickname the account field stays blank; the rest of the screen still works.
			Log.e("充值中心用户昵称为空", "----");
			return;
		}
		tv_cz_Account.setText(MCUtils.LoginUser().nickname);
	}
	
	
	/**
	 * 点击事件
	 * 
	 */

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cz) {
			// If neither payment radio is checked, the click does nothing.
			if (radioButton_WX.isChecked()) {
				wftPAY();
			}else if (radioButton_ZFB.isChecked()){
				zfbPAY();
			}
		}
	}
	
	
	/**
	 * 微信充值
	 * 
	 */
	private void wftPAY() {
		// getXin leaves shangpinName null when the amount is empty or "0", so the check below
		// fails and a second toast follows getXin's own. A user id of 0 also stops the payment.
		getXin();
		if (shangpinName == null || shangpinDel == null || shangpinJai == null || MCUtils.LoginUser().id == 0) {
			ToastUtil.showToast("支付失败 代码：154");
			return;
		}
		GetPaidInfo getPaidInfo = new GetPaidInfo();
		getPaidInfo.goodsTitle = shangpinName;
		getPaidInfo.body = shangpinDel;
		getPaidInfo.goodsPrice = shangpinJai;
		getPaidInfo.code = "2";
		getPaidInfo.userId = MCUtils.LoginUser().id + "";
		getPaidInfo.extend = "平台币充值";
		// Unlike the Alipay branch, no result listener is passed here.
		MCThirdPartyPay.getInstance().wftPay(RechargeActivity.this, MCConstant.getUserWFTPayUrl(), getPaidInfo);
		return;
	}
	
	
	/**
	 * 支付宝充值
	 * 
	 */
	private void zfbPAY() {
		getXin();
		if (shangpinName == null || shangpinDel == null || shangpinJai == null || MCUtils.LoginUser().id == 0) {
			ToastUtil.showToast("支付失败 代码：154");
			return;
		}
		GetPaidInfo getPaidInfo = new GetPaidInfo();
		getPaidInfo.goodsTitle = shangpinName;
		getPaidInfo.body = shangpinDel;
		getPaidInfo.goodsPrice = shangpinJai;
		getPaidInfo.code = "2";
		getPaidInfo.userId = MCUtils.LoginUser().id + "";
		getPaidInfo.extend = "平台币充值";
		// The Alipay result is delivered to aliPayListener, which only logs it.
		MCThirdPartyPay.getInstance().aliPay(RechargeActivity.this, MCConstant.getUserAliPayUrl(), getPaidInfo, aliPayListener);
		return;
	}
	
	AliPayListener aliPayListener = new AliPayListener() {
		
		@Override
		public void zfbPayResult(String zhifubao) {
			Log.e("支付宝支付", zhifubao.toString());
		}
	};
	
	@Override
	public void onCheckedChanged(VHRadioGroup group, int checkedId) {
		// Each preset id maps to a fixed amount, and the currency shown is the same number.
		// Setting the text also runs the TextWatcher above, which recomputes tv_hb from the new
		// text.
		if (checkedId == R.id.rb_1) {
			tv_cz_Money.setText("1");
			tv_hb.setText("1");
		}else if (checkedId == R.id.rb_2){
			tv_cz_Money.setText("10");
			tv_hb.setText("10");
		}else if (checkedId == R.id.rb_3){
			tv_cz_Money.setText("20");
			tv_hb.setText("20");
		}else if (checkedId == R.id.rb_4) {
			tv_cz_Money.setText("100");
			tv_hb.setText("100");
		}
	}
	
	
	/**
	 * 读取输入的价格并生成商品信息
	 */
	public void getXin() {
		// Example: amount "10" with tv_hb "10" gives shangpinDel "充值10平台币". Only the exact text
		// "0" is rejected; pingtaibi is used only in the description.
		shangpinJai = tv_cz_Money.getText().toString();
		pingtaibi = tv_hb.getText().toString();
		// Cleared before validation, so an early return cannot reuse a name left over from an
		// earlier click.
		shangpinName = null;
		if (shangpinJai.equals("")) {
			ToastUtil.showToast("请输入价格");
			return;
		}
		if (shangpinJai.equals("0")) {
			ToastUtil.showToast("价格不得小于0");
			return;
		}
		shangpinDel = "充值" + pingtaibi + "平台币";
		shangpinName = "平台币充值";
	}

}
