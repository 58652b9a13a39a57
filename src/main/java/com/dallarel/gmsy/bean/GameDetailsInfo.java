/*
 * Groups a game, two gift lists, related articles and a URL; the lists start empty.
 */
package com.dallarel.gmsy.bean;

import java.util.ArrayList;
import java.util.List;

public class GameDetailsInfo {

    public List<GiftInfo> giftInfoUn = new ArrayList<>();
    public List<GiftInfo> gameInfoAl = new ArrayList<>();
    public GameInfo infoBean;
    public List<InformationBean> informationList = new ArrayList<>();
    public String url;

}
