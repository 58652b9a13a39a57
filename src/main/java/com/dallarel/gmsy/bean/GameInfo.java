/*
 * Describes one game both as parsed data and as a row of the xUtils table GameInfo. Only fields
 * marked @Column are stored. ranking, intro, service, open_service_time, have_gm, screenshot and
 * spent have no annotation and exist only in memory. The id column is the primary key with autoGen
 * = false, so the caller must set id, and two objects with the same id map to the same row.
 */
package com.dallarel.gmsy.bean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "GameInfo")
public class GameInfo {

    public int ranking;

    @Column(name = "pager_name")
    public String pager_name;

    @Column(autoGen = false, isId = true, name = "id")
    public int id;

    @Column(name = "icon")
    public String icon;

    @Column(name = "name")
    public String name;

    /**
     * A boxed Float, so it may be null, and unboxing it to a float would then throw.
     */
    @Column(name = "rating")
    public Float rating;

    @Column(name = "ce")
    public String ce;

    @Column(name = "type")
    public String type;

    @Column(name = "size")
    public String size;

    @Column(name = "personnum")
    public String personnum;

    @Column(name = "qunkey")
    public String qunkey;

    @Column(name = "fanli")
    public String fanli;

    @Column(name = "url")
    public String url;

    @Column(name = "btnStatus")
    public int btnStatus;

    @Column(name = "zhong")
    public int zhong;

    @Column(name = "lishi")
    public int lishi;

    @Column(name = "xia")
    public int xia;
    /**
     * Both this and zsize are boxed Doubles and may be null when no value was set.
     */
    @Column(name = "progress")
    public Double progress;
    @Column(name = "zsize")
    public Double zsize;


    @Column(name = "gamedes")
    public String gamedes;

    public String intro;
    public String service;
    public String open_service_time;//开服日期
    public int have_gm;

    public List<String> screenshot = new ArrayList<>();//数组

    public String spent;//点击软件消耗灵值

    @Override
    public String toString() {
        // Lists most fields for logging; intro and have_gm are not included.
        return "GameInfo{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", rating=" + rating +
                ", ce='" + ce + '\'' +
                ", type='" + type + '\'' +
                ", size='" + size + '\'' +
                ", personnum='" + personnum + '\'' +
                ", qunkey='" + qunkey + '\'' +
                ", fanli='" + fanli + '\'' +
                ", url='" + url + '\'' +
                ", btnStatus=" + btnStatus +
                ", zhong=" + zhong +
                ", lishi=" + lishi +
                ", xia=" + xia +
                ", progress=" + progress +
                ", zsize=" + zsize +
                ", pager_name='" + pager_name + '\'' +
                ", gamedes='" + gamedes + '\'' +
                ", ranking=" + ranking +
                ", service='" + service + '\'' +
                ", open_service_time='" + open_service_time + '\'' +
                ", screenshot=" + screenshot +
                ", spent='" + spent + '\'' +
                '}';
    }
}
