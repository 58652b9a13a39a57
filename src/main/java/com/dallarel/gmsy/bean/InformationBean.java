package com.dallarel.gmsy.bean;

/**
 * Public fields only; time is kept as an unparsed string.
 */
public class InformationBean {

    public int id;//文章的id
    public String icon;//文章的icon
    public String title;//文章的标题
    public String introduce;//文章的简介
    public String url;//文章的url
    public String  time;//添加时间


}
