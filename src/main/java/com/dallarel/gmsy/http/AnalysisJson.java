/*
 * Turns JSON response text into the app's bean objects and plain strings. It covers splash images,
 * version data, news, banners, game categories, sharing, gifts, game details, server openings,
 * accounts, customer service, recharge records and GM data. Every method is static and keeps no
 * state: it takes one JSON string and builds a new result, so calls need no order. The gift, game
 * and news methods read each key by hand with org.json, while the account, service and GM methods
 * check the text with org.json and then let fastjson map keys onto bean fields by name. On failure
 * a method prints the stack trace, logs it under a Chinese tag and returns null instead of
 * throwing.
 */
package com.dallarel.gmsy.http;

import android.util.Log;

import com.dallarel.gmsy.bean.ClassiFicationNum;
import com.dallarel.gmsy.bean.GMAuhorityBean;
import com.dallarel.gmsy.bean.GameDetailsInfo;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.bean.GiftInfo;
import com.dallarel.gmsy.bean.InformationBean;
import com.dallarel.gmsy.bean.KefuBean;
import com.dallarel.gmsy.bean.LoginBean;
import com.dallarel.gmsy.bean.OpenGmBean;
import com.dallarel.gmsy.bean.QqBean;
import com.dallarel.gmsy.bean.RechargeCenterBean;
import com.dallarel.gmsy.bean.RechargeRecordBean;
import com.dallarel.gmsy.bean.RegisterBean;
import com.dallarel.gmsy.bean.ShareInfo;
import com.dallarel.gmsy.bean.TopTuInfo;
import com.dallarel.gmsy.bean.UseGmBean;
import com.dallarel.gmsy.bean.UserInfoBean;
import com.dallarel.gmsy.bean.VisonBean;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers must null-check every result, because null stands both for malformed text and for a
 * single missing required key.
 */
public class AnalysisJson {
    /**
     * 解析闪频图片地址
     */
    public static String getPic(String json) {
        String Url = null;
        try {
            JSONObject obj = new JSONObject(json);
            // getString throws JSONException when img is absent, so a response without that key
            // returns null through the catch block.
            Url = obj.getString("img");
            return Url;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("闪频出错", e.toString());
        }
        return null;
    }

    /**
     * 解析版本信息
     */
    public static VisonBean getHelpBean(String json) {
        // The bean exists before parsing but is returned only once all three keys have been read;
        // a missing key discards it and null comes back.
        VisonBean obj = new VisonBean();
        try {
            JSONObject help = new JSONObject(json);
            obj.version_name = help.getString("version_name");
            obj.version_hao = help.getString("version_hao");
            // The server's url value is used as a prefix with no separator inserted, so a url of
            // base/ becomes base/109.apk.
            obj.Url = help.getString("url") + "109.apk";
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("版本信息出错", e.toString());
        }
        return null;
    }

    /**
     * 解析资讯列表
     */

    public static List<InformationBean> DNSInformation(String json) {
        List<InformationBean> list = new ArrayList<>();
        try {
            // A top-level JSON array is expected; an empty array gives an empty list, while one
            // bad element throws away the items already built and returns null.
            JSONArray infotaion = new JSONArray(json);
            int len = infotaion.length();
            for (int i = 0; i < len; i++) {

                JSONObject info = infotaion.getJSONObject(i);

                InformationBean in = new InformationBean();
                in.id = info.getInt("id");
                in.title = info.getString("title");
                // Android's org.json getString turns a numeric cover_id into its text form, so the
                // icon value is always stored as a string.
                in.icon = info.getString("cover_id");
                // Only the date produced by MCUtils.getDataYMD is kept; the raw create_time is
                // dropped.
                in.time = MCUtils.getDataYMD(info.getString("create_time"));
                in.url = info.getString("url");
                in.introduce = info.getString("description");
                list.add(in);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("解析资讯异常", e.toString());
        }
        return null;
    }

    /**
     * 解析轮播图
     */
    public static List<TopTuInfo> DNSTopTus(String json) {
        List<TopTuInfo> list = new ArrayList<>();
        try {

            JSONArray info = new JSONArray(json);
            int len = info.length();
            for (int i = 0; i < len; i++) {
                JSONObject topObj = info.getJSONObject(i);
                TopTuInfo top = new TopTuInfo();
                // Each banner keeps the game_id key as its id, and the image address comes from
                // the data key.
                top.id = topObj.getInt("game_id");
                top.imageUrl = topObj.getString("data");
                top.text = topObj.getString("game_name");
                list.add(top);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("解析轮播图出错", e.toString());
        }
        return null;
    }


    /**
     * 解析游戏页游戏类别
     */
    public static List<ClassiFicationNum> DNSGameType(String json) {
        List<ClassiFicationNum> list = new ArrayList<>();
        try {

            JSONArray gameArr = new JSONArray(json);
            int len = gameArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject GameObj = gameArr.getJSONObject(i);
                ClassiFicationNum game = new ClassiFicationNum();
                // Only id and type_name are read, so any other keys in a category object are
                // ignored.
                game.id = GameObj.getInt("id");
                game.title = GameObj.getString("type_name");
                list.add(game);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("解析游戏类别列表", e.toString());
        }
        return null;
    }


    /**
     * 解析app 的分享内容
     */
    public static ShareInfo DNSShareAPP(String json) {
        try {

            JSONObject appObj = new JSONObject(json);
            // Unlike the list parsers, the bean is created inside the try block, so nothing is
            // left half-built when a key is missing.
            ShareInfo share = new ShareInfo();
            // All four keys are required: title, url, content and img fill title, shareUrl, text
            // and logoUrl.
            share.title = appObj.getString("title");
            share.shareUrl = appObj.getString("url");
            share.text = appObj.getString("content");
            share.logoUrl = appObj.getString("img");

            return share;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("解析分享app错误", e.toString());
        }
        return null;
    }

    /**
     * 解析所有游戏礼包
     */
    public static List<GiftInfo> DNSGift(String json) {
        List<GiftInfo> list = new ArrayList<>();
        try {

            JSONArray allGiftArr = new JSONArray(json);
            int len = allGiftArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject giftObj = allGiftArr.getJSONObject(i);
                GiftInfo giftInfo = new GiftInfo();
                // Here the id key is stored as game_id, whereas DNSGiftOfGame stores the same key
                // as id, so code using these lists must read the field that matches the parser
                // that filled it.
                giftInfo.game_id = giftObj.getInt("id");
                giftInfo.gameName = giftObj.getString("game_name");
                giftInfo.num = giftObj.getString("type_num");
                // The key is matched exactly as desribe, and the same spelling is read in every
                // gift parser of this class.
                giftInfo.text = giftObj.getString("desribe");
                giftInfo.logoUrl = giftObj.getString("icon");
                list.add(giftInfo);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("解析所有游戏礼包出错", e.toString());
        }
        return null;
    }

    /**
     * 解析推荐游戏礼包
     */
    public static List<GiftInfo> DNSTuiGift(String json) {
        List<GiftInfo> list = new ArrayList<>();
        try {
            JSONArray tuiGiftArr = new JSONArray(json);
            int len = tuiGiftArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject giftObj = tuiGiftArr.getJSONObject(i);
                GiftInfo tuiGiftInfo = new GiftInfo();
                // Only giftbag_name is read, so each recommended GiftInfo carries a title and
                // leaves its other fields at their defaults.
                tuiGiftInfo.title = giftObj.getString("giftbag_name");
                list.add(tuiGiftInfo);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("解析推荐搜索礼包出错", e.toString());
        }
        return null;
    }


    /**
     * 解析该游戏礼包
     */
    public static List<GiftInfo> DNSGiftOfGame(String json) {
        List<GiftInfo> list = new ArrayList<>();
        try {
            JSONArray allGiftArr = new JSONArray(json);
            int len = allGiftArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject giftObj = allGiftArr.getJSONObject(i);
                GiftInfo giftInfo = new GiftInfo();
                giftInfo.id = giftObj.getInt("id");
                giftInfo.title = giftObj.getString("giftbag_name");
                // num is kept as text here, so a numeric or string count from the server is
                // accepted alike.
                giftInfo.num = giftObj.getString("num");
                giftInfo.text = giftObj.getString("desribe");
                giftInfo.logoUrl = giftObj.getString("icon");
                list.add(giftInfo);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("解析该游戏所有礼包出错", e.toString());
        }
        return null;
    }


    /**
     * 解析礼包详情
     */
    public static GiftInfo DNSGiftDetails(String json) {
        // This parser catches Exception rather than only JSONException, so failures raised while
        // formatting end_time also lead to null.
        GiftInfo giftInfo = new GiftInfo();
        try {
            JSONObject giftObj = new JSONObject(json);
            giftInfo.id = giftObj.getInt("id");
            giftInfo.num = giftObj.getString("num");
            giftInfo.title = giftObj.getString("giftbag_name");
            giftInfo.time = MCUtils.getDataYMD(giftObj.getString("end_time"));
            giftInfo.text = giftObj.getString("desribe");
            // The digest key fills getMe, and kefu_qq fills kefu.
            giftInfo.getMe = giftObj.getString("digest");
            giftInfo.kefu = giftObj.getString("kefu_qq");
            giftInfo.logoUrl = giftObj.getString("icon");

            return giftInfo;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("解析礼包详情异常", e.toString());
        }

        return null;
    }

    /**
     * 领取礼包码
     */
    public static String DNSGetGifts(String json) {

        try {
            JSONObject giftObj = new JSONObject(json);
            int status = giftObj.getInt("status");
            String msg = giftObj.getString("msg");
            // Status 1 means success, and msg, the text the server returns, is handed back. Any
            // other status shows msg as a toast and falls through to return null, the same value a
            // parse error gives, so callers cannot tell the two cases apart.
            if (status == 1) {
                return msg;
            } else {
                // The toast is shown from inside the parser, so calling this method has a visible
                // UI side effect on failure.
                ToastUtil.showToast(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("解析领取礼包异常", e.toString());
        }
        return null;
    }

    /**
     * 解析游戏的所有详细信息
     */
    public static GameDetailsInfo DNSGameDetails(String json) {
        // The whole raw response is logged at error level before any parsing.
        Log.e("解析游戏详情", json);
        // Both beans fill up as each section is parsed; a missing key in any section drops
        // everything and returns null.
        GameDetailsInfo gameDetails = new GameDetailsInfo();
        GameInfo info = new GameInfo();
        try {

            JSONObject gameObj = new JSONObject(json);
            // The top-level url belongs to the details bean, separate from the download address
            // read into info.url.
            gameDetails.url = gameObj.getString("url");

            JSONObject gameInfo = gameObj.getJSONObject("info");
            // 解析游戏
            info.name = gameInfo.getString("game_name");
            info.icon = gameInfo.getString("icon");
            info.id = gameInfo.getInt("id");
            // recommend_level is read as an int and widened for the rating, so 4 becomes 4.0f and
            // a fractional level would fail getInt.
            info.rating = (float) gameInfo.getInt("recommend_level");
            info.type = gameInfo.getString("type_name");
            info.size = gameInfo.getString("game_size");
            info.url = gameInfo.getString("dow_address");
            info.ce = gameInfo.getString("open_name");
            info.personnum = gameInfo.getString("add_num");
            info.qunkey = gameInfo.getString("and_app_url");
            // The rebate is wrapped for display, so a rebate of 5 becomes 返利5%.
            info.fanli = "返利" + gameInfo.getString("rebate") + "%";
            info.gamedes = gameInfo.getString("features");
            info.intro = gameInfo.getString("intro");
            info.have_gm = gameInfo.getInt("have_gm");
            info.pager_name = gameInfo.getString("pack_name");
            // Screenshot addresses are appended in server order to info.screenshot, which GameInfo
            // must supply as a non-null list.
            JSONArray arrImg = gameInfo.getJSONArray("screenshot");
            int len1 = arrImg.length();
            for (int i = 0; i < len1; i++) {
                String img = arrImg.getString(i);
                info.screenshot.add(img);
            }
            gameDetails.infoBean = info;

            //解析游戏礼包
            JSONObject gift = gameObj.getJSONObject("gift");
            //未开始的 未领取
            JSONArray notgift = gift.getJSONArray("1");
            int len2 = notgift.length();
            for (int i = 0; i < len2; i++) {
                GiftInfo gifts = new GiftInfo();
                JSONObject off = notgift.getJSONObject(i);
                gifts.id = off.getInt("id");
                gifts.title = off.getString("giftbag_name");
                gifts.text = off.getString("desribe");
                // num is read as an int and turned into text, so 20 becomes "20"; a non-numeric
                // num fails here, though DNSGiftOfGame would accept it.
                gifts.num = off.getInt("num") + "";
                gifts.logoUrl = off.getString("icon");
                gameDetails.giftInfoUn.add(gifts);
            }

            //已领取的礼包
            JSONArray alreadyarr = gift.getJSONArray("2");
            int len3 = alreadyarr.length();
            for (int i = 0; i < len3; i++) {
                GiftInfo giftsInof = new GiftInfo();
                JSONObject alfgift = alreadyarr.getJSONObject(i);
                giftsInof.id = alfgift.getInt("id");
                giftsInof.title = alfgift.getString("giftbag_name");
                // Only claimed gifts carry a code, read from the novice key.
                giftsInof.code = alfgift.getString("novice");
                giftsInof.logoUrl = alfgift.getString("icon");
                // The validity range is the formatted start and end dates joined by an em dash,
                // giving text of the form start—end.
                giftsInof.time = MCUtils.getDataYMD(alfgift.getString("start_time")) + "—" + MCUtils.getDataYMD(alfgift.getString("end_time"));
                gameDetails.gameInfoAl.add(giftsInof);
            }


            // 解析游戏资讯
            JSONArray informa = gameObj.getJSONArray("news");
            int len4 = informa.length();
            for (int i = 0; i < len4; i++) {
                InformationBean gameIn = new InformationBean();
                JSONObject obj = informa.getJSONObject(i);
                gameIn.id = obj.getInt("id");
                gameIn.title = obj.getString("title");
                gameIn.introduce = obj.getString("description");
                gameIn.time = MCUtils.getDataYMD(obj.getString("create_time"));
                gameIn.url = obj.getString("url");
                gameIn.icon = obj.getString("cover_id");
                gameDetails.informationList.add(gameIn);
            }

            return gameDetails;

        } catch (JSONException e) {
            // Only JSONException is caught here, so the log line covers missing keys and wrong
            // types in any of the four sections.
            e.printStackTrace();
            Log.e("游戏详情异常", e.toString());
        }

        return null;
    }

    /**
     * 解析最新开服列表
     */
    public static List<GameInfo> DNSServiceList(String json) {
        List<GameInfo> list = new ArrayList<>();
        try {

            JSONArray arr = new JSONArray(json);
            int len = arr.length();
            for (int i = 0; i < len; i++) {
                GameInfo info = new GameInfo();
                JSONObject obj = arr.getJSONObject(i);
                // Each server-opening entry keeps game_id as its id, while name holds the server
                // name in service.
                info.id = obj.getInt("game_id");
                info.name = obj.getString("game_name");
                info.service = obj.getString("name");
                // start_time is formatted with MCUtils.getDataMDHM, not the getDataYMD used by the
                // other date fields of this class.
                info.open_service_time = MCUtils.getDataMDHM(obj.getString("start_time"));
                info.icon = obj.getString("icon");
                info.size = obj.getString("file_size");
                info.ce = obj.getString("open_name");
                info.type = obj.getString("type_name");
                info.url = obj.getString("dow_address");
                info.pager_name = obj.getString("pack_name");

                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("解析开服列表出错", e.toString());
        }
        return null;

    }

    /**
     * 解析游戏列表
     */
    public static  ArrayList<GameInfo> DNSGameList(String json) {
        // Unlike the other list parsers, this one returns a concrete ArrayList.
        ArrayList<GameInfo> list = new ArrayList<>();
        try {
            JSONArray galist = new JSONArray(json);
            int len = galist.length();
            for (int j = 0; j < len; j++) {
                GameInfo info = new GameInfo();
                JSONObject obj = galist.getJSONObject(j);
                info.id = obj.getInt("id");
                info.name = obj.getString("game_name");
                info.rating = (float) obj.getInt("recommend_level");
                info.type = obj.getString("type_name");
                info.size = obj.getString("game_size");
                info.url = obj.getString("dow_address");
                info.ce = obj.getString("open_name");
                info.personnum = obj.getString("add_num");
                // The rebate is stored raw here, whereas DNSGameDetails wraps it, so fanli text
                // differs by which parser filled it.
                info.fanli = obj.getString("rebate");
                info.name = obj.getString("game_name");
                info.qunkey = obj.getString("and_app_url");
                info.pager_name = obj.getString("pack_name");
                info.icon = obj.getString("icon");
                // intro fills gamedes here, while DNSGameDetails puts features into gamedes and
                // intro into intro.
                info.gamedes = obj.getString("intro");

                list.add(info);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("解析游戏列表出错", e.toString());
        }
        return null;
    }

    /**
     * 解析我的礼包
     */
    public static List<GiftInfo> DNSMyGift(String json) {
        List<GiftInfo> list = new ArrayList<>();

        try {
            JSONArray gift = new JSONArray(json);
            int len = gift.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = gift.getJSONObject(i);
                GiftInfo myGift = new GiftInfo();
                myGift.id = obj.getInt("id");
                // The time text uses the same start—end form as the claimed gifts in
                // DNSGameDetails.
                myGift.time = MCUtils.getDataYMD(obj.getString("start_time")) + "—" + MCUtils.getDataYMD(obj.getString("end_time"));
                myGift.title = obj.getString("giftbag_name");
                myGift.logoUrl = obj.getString("icon");
                myGift.code = obj.getString("novice");
                list.add(myGift);
            }
            return list;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("解析我的礼包出错", e.toString());
        }
        return null;
    }

    /**
     * 解析注册信息
     */
    public static RegisterBean toRegister(String register) {
        try {
            // org.json parses the text only to reject malformed or non-object input; the
            // re-serialized text then goes to fastjson, which fills RegisterBean fields whose
            // names match the keys.
            JSONObject obj = new JSONObject(register);
            RegisterBean bean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), RegisterBean.class);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("注册异常", e.toString());
        }
        return null;
    }

    /**
     * 解析登录信息
     */
    public static LoginBean toLogin(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The same check-then-map pattern fills LoginBean; keys with no matching field are
            // skipped by fastjson rather than failing.
            LoginBean login = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), LoginBean.class);
            return login;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("登录异常", e.toString());
        }

        return null;
    }

    /**
     * 忘记密码
     */
    public static RegisterBean toForget(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Forgot-password responses are mapped onto RegisterBean, the same class used for
            // registration results.
            RegisterBean info = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), RegisterBean.class);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("忘记密码异常", e.toString());
        }

        return null;
    }

    /**
     * 解析个人信息
     */
    public static UserInfoBean getUser(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // User data is mapped by field name with fastjson after the org.json check.
            UserInfoBean info = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), UserInfoBean.class);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("个人资料异常", e.toString());
        }
        return null;
    }

    /**
     * 获取客服qq
     */
    public static QqBean getQQ(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The customer service QQ response is mapped the same way onto QqBean.
            QqBean qq = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), QqBean.class);
            return qq;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取qq异常", e.toString());
        }
        return null;
    }

    /**
     * 获取设置
     */
    public static String getEmail(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Only app_email is read from the settings response; a missing key returns null.
            String msg = obj.getString("app_email");
            return msg;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取设置异常", e.toString());
        }
        return null;
    }

    /**
     * 获取客服信息
     */
    public static KefuBean getKefu(String json) {
        try {
            JSONObject kefu = new JSONObject(json);
            // Customer service data is mapped by field name onto KefuBean.
            KefuBean bean = com.alibaba.fastjson.JSONObject.parseObject(kefu.toString(), KefuBean.class);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取客服异常", e.toString());
        }
        return null;
    }

    /**
     * 获取充值记录
     */
    public static List<RechargeRecordBean> getRechargeRecord(String json) {
        // The raw recharge record text is logged before parsing.
        Log.e("充值记录", json);
        try {
            // fastjson parses the raw text directly with no org.json step, so a top-level JSON
            // array is expected, and its errors are caught by the Exception clause.
            List<RechargeRecordBean> bean = com.alibaba.fastjson.JSONObject.parseArray(json, RechargeRecordBean.class);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("充值记录出错", e.toString());
        }
        return null;
    }

    /**
     * gm权限
     */
    public static List<GMAuhorityBean> getGMAuhorityBean(String json) {
        Log.e("GM权限", json);
        try {
            // GM authority entries are parsed like recharge records: the raw text is logged, then
            // mapped as an array.
            List<GMAuhorityBean> bean = com.alibaba.fastjson.JSONObject.parseArray(json, GMAuhorityBean.class);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GM权限出错", e.toString());
        }
        return null;
    }

    /**
     * 获取充值中心
     */
    public static RechargeCenterBean getRechargeCenter(String json) {
        try {
            JSONObject rechage = new JSONObject(json);
            // Recharge center data is mapped by field name onto RechargeCenterBean.
            RechargeCenterBean bean = com.alibaba.fastjson.JSONObject.parseObject(rechage.toString(), RechargeCenterBean.class);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取客服异常", e.toString());
        }
        return null;
    }

    /**
     * gm权限开通信息
     */
    public static OpenGmBean getOpenGmBean(String json) {
        try {
            // The raw text is logged before parsing, so it appears in the log even when it later
            // fails to parse.
            Log.e("TAG", "gm权限开通: " + json);
            JSONObject gm = new JSONObject(json);
            OpenGmBean bean = com.alibaba.fastjson.JSONObject.parseObject(gm.toString(), OpenGmBean.class);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("gm权限开通信息异常", e.toString());
        }
        return null;
    }

    /**
     * gm权限使用信息
     */
    public static UseGmBean getUseGmBean(String json) {
        try {
            JSONObject gmobj = new JSONObject(json);
            // Here logging happens after the org.json parse, so invalid text is never logged under
            // this tag.
            Log.e("TAG", "gm权限使用信息: " + gmobj);
            UseGmBean bean = com.alibaba.fastjson.JSONObject.parseObject(gmobj.toString(), UseGmBean.class);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("gm权限使用信息异常", e.toString());
        }
        return null;
    }

    /**
     * 提交使用GM信息
     */
    public static RegisterBean setOpenGm(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // The result of submitting GM use is mapped onto RegisterBean, the same class used for
            // registration responses.
            RegisterBean info = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), RegisterBean.class);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("提交使用GM异常", e.toString());
        }
        return null;
    }

}
