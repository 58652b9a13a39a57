/*
 * Builds every server address from one base and sends form POSTs through the HttpUtils kit of the
 * development library. Each constant is fixed when the class is first loaded by joining the base
 * with a path such as app/Game/home_list, so the base cannot change later in the process. Callers
 * pass one of these constants to POST with a Handler and a field map, then read the reply from the
 * messages that Handler receives.
 */
package com.dallarel.gmsy.http;

import android.os.Handler;

import com.dallarel.gmsy.R;
import com.mc.developmentkit.https.HttpUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * 服务器接口地址和统一的表单 POST 请求。
 * Every address is built on one base, read once: the system property "server_url" when it is set,
 * else the string resource server_url.
 */
public class HttpCom {

    /**
     * Paths are appended directly, so the base must end in "/", e.g. a base ending in "/" plus
     * "app/User/login" gives ".../app/User/login", and without the slash the two run together. The
     * resource fallback relies on xUtils already being initialised with the application, because
     * x.app() supplies it.
     */
    private static final String BASE_URL = System.getProperty("server_url") != null
            ? System.getProperty("server_url") : x.app().getString(R.string.server_url);

    // 游戏
    public static final String HomeGameList = BASE_URL + "app/Game/home_list";
    public static final String HJNGameList = BASE_URL + "app/Game/type_list";
    public static final String GetGamelistByType = BASE_URL + "app/Game/category_list";
    public static final String GetGameRankLists = BASE_URL + "app/Game/rank_list";
    public static final String SearchGameNum = BASE_URL + "app/Game/hot_search";
    public static final String SearchGameUrl = BASE_URL + "app/Game/search";
    public static final String GameDetails = BASE_URL + "app/Game/detail";
    public static final String GameType = BASE_URL + "app/Game/types";
    public static final String HomeSlider = BASE_URL + "app/Game/slider";
    public static final String StartService = BASE_URL + "app/Server/open_list";

    // GM权限
    public static final String GetOpenGMInfo = BASE_URL + "app/Gm/open_info";
    public static final String SetOpenGMInfo = BASE_URL + "app/Gm/open";
    public static final String GetUseGMInfo = BASE_URL + "app/Gm/use_info";
    public static final String SetUseGMInfo = BASE_URL + "app/Gm/use";
    public static final String GetGM = BASE_URL + "app/Gm/my_list";

    // 礼包
    public static final String GiftList = BASE_URL + "app/Gift/game_list";
    public static final String GiftListOfGame = BASE_URL + "app/Gift/of_game";
    public static final String SearchGift = BASE_URL + "app/Gift/search";
    public static final String GetTuiGiftList = BASE_URL + "app/Gift/hot_search";
    public static final String GiftDetails = BASE_URL + "app/Gift/detail";
    public static final String GetGift = BASE_URL + "app/Gift/receive";
    public static final String DeleteAlGift = BASE_URL + "app/Gift/delete";
    public static final String MyGift = BASE_URL + "app/Gift/my_list";

    // 资讯
    public static final String Information = BASE_URL + "app/News/list";

    // 设置
    public static final String GetUpdateInfo = BASE_URL + "app/Config/version";
    public static final String Email = BASE_URL + "app/Config/settings";
    public static final String QQ = BASE_URL + "app/Config/qq";
    public static final String GetShareInfo = BASE_URL + "app/Config/share";

    // 用户
    public static final String Register = BASE_URL + "app/User/register";
    public static final String Login = BASE_URL + "app/User/login";
    public static final String Forget = BASE_URL + "app/User/forget";
    public static final String UpdatePassword = BASE_URL + "app/User/update_password";
    public static final String UserInfo = BASE_URL + "app/User/info";
    public static final String RechargeLog = BASE_URL + "app/User/recharge_log";
    public static final String BecomeVip = BASE_URL + "app/User/become_vip";

    /**
     * 表单 POST：params 逐项作为表单字段发送（可为空或 null）。
     * 成功时 handler 收到 what 1、obj 为返回内容；失败时收到 what 2。
     * The last argument is passed as false by every caller and changes nothing here.
     */
    public static void POST(final Handler handler, String url, Map<String, String> params, boolean flag) {
        // A fresh RequestParams is built on every call; entries are added in the map's iteration
        // order, and a Map cannot hold a duplicate key, so each field is sent once.
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        // The sending and the Handler messages are left to HttpUtils.POST; this method returns
        // before the reply arrives.
        HttpUtils.POST(handler, requestParams);
    }
}
