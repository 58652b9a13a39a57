package com.dallarel.gmsy.bean;

/**
 * Every field is a string, version_hao included, so no numeric comparison is done here.
 */
public class VisonBean {

    public String version_hao;//版本号
    public String version_name;//版本名称
    public String Url;//更新地址
    public String kefu;//客服联系方式
}
