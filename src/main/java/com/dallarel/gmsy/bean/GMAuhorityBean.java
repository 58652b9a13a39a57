/*
 * Plain holder for one game entry: its id, name, intro text and icon, all kept as Strings, the id
 * included. It has a getter and a setter for each field and no other logic, so whatever fills it
 * decides what each value holds.
 */
package com.dallarel.gmsy.bean;

/**
 * A game on which the account holds GM rights.
 */
public class GMAuhorityBean {

    private String game_id;
    private String game_name;
    private String intro;
    private String icon;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
