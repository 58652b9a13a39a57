/*
 * Holds one payment request as public string fields that the caller fills directly, with a
 * toString for printing them. RechargeActivity sets only goodsTitle, body, goodsPrice, code,
 * userId and extend, so the other fields stay null there.
 */
package com.mc.developmentkit.bean;

/**
 * 支付请求发送实体类
 */
public class GetPaidInfo {
	/**
	 * Request 的类型
	 */
	public String code;
	/**
	 * 支付金额等交易描述
	 */
	public String body;
	/**
	 * 用户的登录id
	 */
	public String userId;
	/**
	 * 用户签名
	 */
	public String userSign;
	/**
	 * 用户的登录Name
	 */
	public String userName;
	/**
	 * 商品的标题/交易标题/订单标题/订单关键字等
	 */
	public String goodsTitle;
	/**
	 *商品名称
	 */
	public String goodsName;
	/**
	 *商品ID
	 */
	public String goodsId;
	/**
	 * 商品的标价（支付的金额）
	 */
	public String goodsPrice;
	/**
	 * 支付渠道
	 */
	public String payType;
	/**
	 * 包ID
	 */
	public String packageId;
	/**
	 * 扩展信息
	 */
	public String extend;
	/**
	 * 从哪个推广渠道
	 */
	public String promote_id;
	/**
	 * 充值的游戏
	 */
	public String game_id;
	/**
	 * 充值的账号
	 */
	public String account;
	/**
	 * 充值的金额
	 */
	public String pay_amount;
	/**
	 * 充值的平台币
	 */
	public String real_pay_amount;

	/**
	 * Prints every field in declaration order as name='value', and unset fields print as 'null',
	 * for example GetPaidInfo{code='2', body='...', ...}.
	 */
	@Override
	public String toString() {
		return "GetPaidInfo{" +
				"code='" + code + '\'' +
				", body='" + body + '\'' +
				", userId='" + userId + '\'' +
				", userSign='" + userSign + '\'' +
				", userName='" + userName + '\'' +
				", goodsTitle='" + goodsTitle + '\'' +
				", goodsName='" + goodsName + '\'' +
				", goodsId='" + goodsId + '\'' +
				", goodsPrice='" + goodsPrice + '\'' +
				", payType='" + payType + '\'' +
				", packageId='" + packageId + '\'' +
				", extend='" + extend + '\'' +
				", promote_id='" + promote_id + '\'' +
				", game_id='" + game_id + '\'' +
				", account='" + account + '\'' +
				", pay_amount='" + pay_amount + '\'' +
				", real_pay_amount='" + real_pay_amount + '\'' +
				'}';
	}
}
