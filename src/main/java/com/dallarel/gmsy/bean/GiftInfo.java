package com.dallarel.gmsy.bean;

/**
 * Public fields only; num and time are kept as strings, not numbers.
 */
public class GiftInfo {

    public String title;//礼包名字
    public String num;//礼包编号
    public int game_id;//游戏id
    public String gameName;//游戏名字
    public String text;//礼包内容
    public String getMe;//礼包兑换码
    public int id;//礼包id
    public String time;//到期时间
    public String code;
    public String logoUrl;
    public String kefu;

}
