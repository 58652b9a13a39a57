// Stands in for the platform's web server side: its catalogue (from server/data.json), accounts, gift codes, GM rights, coin ledger and pay orders, kept in memory.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance per server start. {@link #reply} is the whole API: it takes the request path (without
 * the leading "/"), the form fields, the raw body and the base URL the client used, and returns the
 * object to send as JSON (Java null is sent as the literal null, which the app reads as "no more").
 * Dates go out as Unix seconds written as strings; the data file gives them as day offsets from today.
 */
class Platform {

    static final Object NOT_FOUND = new Object();

    private static final int PAGE_SIZE = 10;
    private static final long DAY = 86400;
    /** How many games the home sections and the hot-search tags show. */
    private static final int HOME_SIZE = 4;
    private static final int HOT_SIZE = 6;

    private final JSONObject app;
    private final JSONArray types, games, slides, gifts, news, openings, gm;
    /** Local midnight of the start day, Unix seconds. */
    private final long today;

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    /** Gift bag id -> how many of its codes are handed out. */
    private final Map<Integer, Integer> given = new HashMap<Integer, Integer>();
    private final List<Claim> claims = new ArrayList<Claim>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private int nextUserId, nextRoleId = 1, nextOrder = 1;

    /** Base URL of the request being answered (replies are built one at a time). */
    private String base;

    static class User {
        int id;
        String account, password, phone, nickname;
        int isVip, ptb;
        /** Coin movements, rows as RechargeLog sends them. */
        List<JSONObject> log = new ArrayList<JSONObject>();
        /** Game roles on which this account opened GM, in order of opening. */
        List<Role> roles = new ArrayList<Role>();
    }

    static class Role {
        int id, gameId;
        String key, name;
        List<Integer> tiers = new ArrayList<Integer>();
        /** Items sent to this role through SetUseGMInfo. */
        List<String> mail = new ArrayList<String>();
    }

    static class Claim {
        int bagId;
        String imei, account, code;
        /** Removed from the lists by DeleteAlGift; still counts against a second claim. */
        boolean hidden;
    }

    Platform(String data) {
        JSONObject d = JSON.parseObject(data);
        app = d.getJSONObject("app");
        types = d.getJSONArray("types");
        games = d.getJSONArray("games");
        slides = d.getJSONArray("slides");
        gifts = d.getJSONArray("gifts");
        news = d.getJSONArray("news");
        openings = d.getJSONArray("servers");
        gm = d.getJSONArray("gm");

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        today = c.getTimeInMillis() / 1000;

        for (int i = 0; i < openings.size(); i++) {
            JSONObject o = openings.getJSONObject(i);
            String[] hm = o.getString("time").split(":");
            o.put("start", day(o.getIntValue("day")) + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L);
        }
        for (int i = 0; i < d.getJSONArray("accounts").size(); i++) {
            JSONObject a = d.getJSONArray("accounts").getJSONObject(i);
            User u = new User();
            u.id = a.getIntValue("id");
            u.account = a.getString("account");
            u.password = a.getString("password");
            u.phone = a.getString("phone");
            u.nickname = a.getString("nickname");
            u.isVip = a.getIntValue("is_vip");
            for (int j = 0; j < a.getJSONArray("log").size(); j++) {
                JSONObject row = a.getJSONArray("log").getJSONObject(j);
                log(u, row.getString("game_name"), day(row.getIntValue("day")) + 12 * 3600, row.getString("pay_source"),
                        row.getIntValue("pay_amount"));
            }
            users.put(u.account, u);
            nextUserId = Math.max(nextUserId, u.id);
        }
        nextUserId++;
    }

    synchronized Object reply(String path, Map<String, String> p, String body, String base) {
        this.base = base;
        switch (path) {
            // games
            case "app/Game/home_list":
                return rows(top(gamesOfType(p.get("type")), HOME_SIZE));
            case "app/Game/type_list":
                return page(rows(gamesOfType(p.get("type"))), p);
            case "app/Game/category_list":
                return page(rows(gamesOfCategory(Integer.parseInt(p.get("type_id")))), p);
            case "app/Game/rank_list":
                return page(rows("2".equals(p.get("rank_type")) ? newest() : hottest()), p);
            case "app/Game/hot_search":
                return rows(top(hottest(), HOT_SIZE));
            case "app/Game/search":
                // No game matches: not a list, which QueryActivity shows as 未查到相关游戏.
                return searchGames(p.get("key")).isEmpty() ? null : page(rows(searchGames(p.get("key"))), p);
            case "app/Game/detail":
                return gameDetails(Integer.parseInt(p.get("id")), p.get("IMEI"));
            case "app/Game/types":
                return gameTypes();
            case "app/Game/slider":
                return slider();
            case "app/Server/open_list":
                return page(openings(p.get("type")), p);
            // GM rights
            case "app/Gm/open_info":
                return openGmInfo(Integer.parseInt(p.get("game_id")), p.get("account"));
            case "app/Gm/open":
                return openGm(p);
            case "app/Gm/use_info":
                return useGmInfo(Integer.parseInt(p.get("game_id")), p.get("account"));
            case "app/Gm/use":
                return useGm(p);
            case "app/Gm/my_list":
                return page(gmGames(p.get("account")), p);
            // gifts
            case "app/Gift/game_list":
                return page(giftGames(), p);
            case "app/Gift/of_game":
                return page(bagRows(bagsOfGame(Integer.parseInt(p.get("game_id")))), p);
            case "app/Gift/search":
                // No bag matches: not a list, which GiftSreachActivity shows as 暂无该礼包信息.
                return searchBags(p.get("key")).isEmpty() ? null : page(searchBags(p.get("key")), p);
            case "app/Gift/hot_search":
                return hotBags();
            case "app/Gift/detail":
                return giftDetails(Integer.parseInt(p.get("id")));
            case "app/Gift/receive":
                return getGift(Integer.parseInt(p.get("gift_id")), p.get("IMEI"), p.get("account"));
            case "app/Gift/delete":
                return deleteClaim(Integer.parseInt(p.get("gift_id")), p.get("IMEI"));
            case "app/Gift/my_list":
                return page(myGifts(p.get("IMEI"), p.get("account")), p);
            // news
            case "app/News/list":
                return page(newsOf(p.get("name")), p);
            // settings
            case "app/Config/version":
                return obj("version_name", app.getString("version_name"), "version_hao", app.getString("version_hao"),
                        "url", base + "files/apk/");
            case "app/Config/settings":
                return obj("app_email", app.getString("app_email"), "app_web_url", app.getString("app_web_url"),
                        "web_qq", app.getString("web_qq"), "key", app.getString("key"),
                        "web_qqqun", app.getString("web_qqqun"), "web_wx", app.getString("web_wx"));
            case "app/Config/qq":
                return obj("status", 1, "qq", app.getString("qq"));
            case "app/Config/share":
                return obj("title", app.getString("share_title"), "url", base + "files/apk/109.apk",
                        "content", app.getString("share_content"), "img", file(app.getString("share_img")));
            // accounts
            case "app/User/register":
                return register(p);
            case "app/User/login":
                return login(p.get("account"), p.get("password"));
            case "app/User/forget":
                return forget(p);
            case "app/User/update_password":
                return updatePassword(p);
            case "app/User/info":
                return userInfo(p.get("account"));
            case "app/User/recharge_log":
                return page(rechargeLog(p.get("account")), p);
            case "app/User/become_vip":
                return becomeVip(p.get("account"));
            // pay orders
            case "Pay/wft_pay":
                return payOrder("wft", p, body);
            case "Pay/ali_pay":
                return payOrder("ali", p, body);
            default:
                return NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- games

    private JSONObject game(int id) {
        for (int i = 0; i < games.size(); i++) {
            if (games.getJSONObject(i).getIntValue("id") == id) {
                return games.getJSONObject(i);
            }
        }
        return null;
    }

    private List<JSONObject> allGames() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < games.size(); i++) {
            list.add(games.getJSONObject(i));
        }
        return list;
    }

    /** Home / HJN sections: 0 GM games, 1 boutique, 2 hot, 3 new. */
    private List<JSONObject> gamesOfType(String type) {
        if ("0".equals(type)) {
            return gamesOfCategory(1);
        } else if ("1".equals(type)) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject g : allGames()) {
                if (g.getBooleanValue("boutique")) {
                    list.add(g);
                }
            }
            return list;
        } else if ("2".equals(type)) {
            return hottest();
        } else if ("3".equals(type)) {
            return newest();
        }
        return new ArrayList<JSONObject>();
    }

    private List<JSONObject> gamesOfCategory(int typeId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject g : allGames()) {
            if (g.getIntValue("type_id") == typeId) {
                list.add(g);
            }
        }
        return list;
    }

    /** Most players first. */
    private List<JSONObject> hottest() {
        List<JSONObject> list = allGames();
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue("add_num") - a.getIntValue("add_num");
            }
        });
        return list;
    }

    /** Latest added first. */
    private List<JSONObject> newest() {
        List<JSONObject> list = allGames();
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue("added_day") - a.getIntValue("added_day");
            }
        });
        return list;
    }

    private List<JSONObject> searchGames(String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject g : allGames()) {
            if (g.getString("game_name").toLowerCase().contains(key.toLowerCase())) {
                list.add(g);
            }
        }
        return list;
    }

    private String typeName(int typeId) {
        for (int i = 0; i < types.size(); i++) {
            if (types.getJSONObject(i).getIntValue("id") == typeId) {
                return types.getJSONObject(i).getString("type_name");
            }
        }
        return "";
    }

    /** A game as the lists send it (DNSGameList). */
    private JSONObject gameRow(JSONObject g) {
        return obj("id", g.getIntValue("id"), "game_name", g.getString("game_name"),
                "recommend_level", g.getIntValue("recommend_level"), "type_name", typeName(g.getIntValue("type_id")),
                "game_size", g.getString("game_size"), "dow_address", download(g), "open_name", g.getString("open_name"),
                "add_num", g.getString("add_num"), "rebate", g.getString("rebate"), "and_app_url", "",
                "pack_name", g.getString("pack_name"), "icon", file(g.getString("icon")), "intro", g.getString("intro"));
    }

    private String download(JSONObject g) {
        return base + "files/apk/" + g.getIntValue("id") + ".apk";
    }

    private Object gameDetails(int id, String imei) {
        JSONObject g = game(id);
        if (g == null) {
            return status(0, "该游戏不存在");
        }
        JSONObject info = gameRow(g);
        info.put("features", g.getString("features"));
        info.put("have_gm", offer(id) != null ? 1 : 0);
        JSONArray shots = new JSONArray();
        for (int i = 0; i < g.getJSONArray("screenshot").size(); i++) {
            shots.add(file(g.getJSONArray("screenshot").getString(i)));
        }
        info.put("screenshot", shots);

        JSONArray unclaimed = new JSONArray();
        for (JSONObject bag : bagsOfGame(id)) {
            if (claim(bag.getIntValue("id"), imei, null) == null) {
                JSONObject row = bagRow(bag);
                row.put("num", left(bag));
                unclaimed.add(row);
            }
        }
        JSONArray claimed = new JSONArray();
        for (Claim c : claims) {
            if (!c.hidden && c.imei.equals(imei) && bag(c.bagId).getIntValue("game_id") == id) {
                claimed.add(claimRow(c));
            }
        }
        JSONArray gameNews = new JSONArray();
        for (JSONObject n : sortedNews()) {
            if (n.getIntValue("game_id") == id) {
                gameNews.add(newsRow(n));
            }
        }
        return obj("url", download(g), "info", info, "gift", obj("1", unclaimed, "2", claimed), "news", gameNews);
    }

    private JSONArray gameTypes() {
        JSONArray list = new JSONArray();
        for (int i = 0; i < types.size(); i++) {
            JSONObject t = types.getJSONObject(i);
            list.add(obj("id", t.getIntValue("id"), "type_name", t.getString("type_name")));
        }
        return list;
    }

    private JSONArray slider() {
        JSONArray list = new JSONArray();
        for (int i = 0; i < slides.size(); i++) {
            JSONObject s = slides.getJSONObject(i);
            list.add(obj("game_id", s.getIntValue("game_id"), "data", file(s.getString("img")),
                    "game_name", game(s.getIntValue("game_id")).getString("game_name")));
        }
        return list;
    }

    /** Server openings: type 1 before today (latest first), 2 today, 3 after today (soonest first). */
    private List<JSONObject> openings(String type) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < openings.size(); i++) {
            JSONObject o = openings.getJSONObject(i);
            long start = o.getLongValue("start");
            boolean past = start < today, future = start >= today + DAY;
            if ("1".equals(type) ? past : "2".equals(type) ? !past && !future : "3".equals(type) && future) {
                list.add(o);
            }
        }
        final int sign = "1".equals(type) ? -1 : 1;
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return sign * Long.compare(a.getLongValue("start"), b.getLongValue("start"));
            }
        });
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject o : list) {
            JSONObject g = game(o.getIntValue("game_id"));
            rows.add(obj("game_id", g.getIntValue("id"), "game_name", g.getString("game_name"), "name", o.getString("name"),
                    "start_time", String.valueOf(o.getLongValue("start")), "icon", file(g.getString("icon")),
                    "file_size", g.getString("game_size"), "open_name", g.getString("open_name"),
                    "type_name", typeName(g.getIntValue("type_id")), "dow_address", download(g),
                    "pack_name", g.getString("pack_name")));
        }
        return rows;
    }

    // ---------------------------------------------------------------- gifts

    private JSONObject bag(int id) {
        for (int i = 0; i < gifts.size(); i++) {
            if (gifts.getJSONObject(i).getIntValue("id") == id) {
                return gifts.getJSONObject(i);
            }
        }
        return null;
    }

    private int left(JSONObject bag) {
        Integer out = given.get(bag.getIntValue("id"));
        return bag.getJSONArray("codes").size() - (out == null ? 0 : out);
    }

    /** Bags of a game, latest first. */
    private List<JSONObject> bagsOfGame(int gameId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject bag : latestBags()) {
            if (bag.getIntValue("game_id") == gameId) {
                list.add(bag);
            }
        }
        return list;
    }

    private List<JSONObject> latestBags() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < gifts.size(); i++) {
            list.add(gifts.getJSONObject(i));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue("start_day") - a.getIntValue("start_day");
            }
        });
        return list;
    }

    /** A bag as GiftListOfGame / SearchGift send it. */
    private JSONObject bagRow(JSONObject bag) {
        return obj("id", bag.getIntValue("id"), "giftbag_name", bag.getString("giftbag_name"),
                "num", String.valueOf(left(bag)), "desribe", bag.getString("desribe"),
                "icon", file(game(bag.getIntValue("game_id")).getString("icon")));
    }

    private List<JSONObject> bagRows(List<JSONObject> bags) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject bag : bags) {
            rows.add(bagRow(bag));
        }
        return rows;
    }

    /** One row per game with gifts, the game with the latest bag first. */
    private List<JSONObject> giftGames() {
        Map<Integer, List<JSONObject>> byGame = new LinkedHashMap<Integer, List<JSONObject>>();
        for (JSONObject bag : latestBags()) {
            if (!byGame.containsKey(bag.getIntValue("game_id"))) {
                byGame.put(bag.getIntValue("game_id"), new ArrayList<JSONObject>());
            }
            byGame.get(bag.getIntValue("game_id")).add(bag);
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Map.Entry<Integer, List<JSONObject>> e : byGame.entrySet()) {
            JSONObject g = game(e.getKey());
            rows.add(obj("id", e.getKey(), "game_name", g.getString("game_name"),
                    "type_num", String.valueOf(e.getValue().size()), "desribe", e.getValue().get(0).getString("desribe"),
                    "icon", file(g.getString("icon"))));
        }
        return rows;
    }

    private List<JSONObject> searchBags(String key) {
        List<JSONObject> bags = new ArrayList<JSONObject>();
        for (JSONObject bag : latestBags()) {
            if (bag.getString("giftbag_name").contains(key)
                    || game(bag.getIntValue("game_id")).getString("game_name").contains(key)) {
                bags.add(bag);
            }
        }
        return bagRows(bags);
    }

    /** Bags still in stock, the most claimed first. */
    private List<JSONObject> hotBags() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject bag : latestBags()) {
            if (left(bag) > 0) {
                list.add(bag);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                Integer x = given.get(a.getIntValue("id")), y = given.get(b.getIntValue("id"));
                return (y == null ? 0 : y) - (x == null ? 0 : x);
            }
        });
        return bagRows(top(list, HOT_SIZE));
    }

    private Object giftDetails(int id) {
        JSONObject bag = bag(id);
        if (bag == null) {
            return status(0, "该礼包不存在");
        }
        return obj("id", id, "num", String.valueOf(left(bag)), "giftbag_name", bag.getString("giftbag_name"),
                "end_time", String.valueOf(day(bag.getIntValue("end_day"))), "desribe", bag.getString("desribe"),
                "digest", bag.getString("digest"), "kefu_qq", app.getString("kefu_qq"),
                "icon", file(game(bag.getIntValue("game_id")).getString("icon")));
    }

    /** The claim of a bag by this device or (when given) this account, deleted ones included. */
    private Claim claim(int bagId, String imei, String account) {
        for (Claim c : claims) {
            if (c.bagId == bagId && (c.imei.equals(imei) || account != null && !account.isEmpty() && account.equals(c.account))) {
                return c;
            }
        }
        return null;
    }

    private JSONObject getGift(int bagId, String imei, String account) {
        JSONObject bag = bag(bagId);
        if (bag == null) {
            return status(0, "该礼包不存在");
        }
        if (claim(bagId, imei, account) != null) {
            return status(0, "您已领取过该礼包");
        }
        if (left(bag) == 0) {
            return status(0, "礼包已领完");
        }
        int out = bag.getJSONArray("codes").size() - left(bag);
        Claim c = new Claim();
        c.bagId = bagId;
        c.imei = imei;
        c.account = account;
        c.code = bag.getJSONArray("codes").getString(out);
        claims.add(c);
        given.put(bagId, out + 1);
        return status(1, c.code);
    }

    private JSONObject deleteClaim(int bagId, String imei) {
        for (Claim c : claims) {
            if (c.bagId == bagId && c.imei.equals(imei) && !c.hidden) {
                c.hidden = true;
                return status(1, "删除成功");
            }
        }
        return status(0, "没有该礼包的领取记录");
    }

    /** Claims of this device or account, latest first; the same row shape as GameDetails gift["2"]. */
    private List<JSONObject> myGifts(String imei, String account) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = claims.size() - 1; i >= 0; i--) {
            Claim c = claims.get(i);
            if (!c.hidden && (c.imei.equals(imei) || account != null && !account.isEmpty() && account.equals(c.account))) {
                rows.add(claimRow(c));
            }
        }
        return rows;
    }

    private JSONObject claimRow(Claim c) {
        JSONObject bag = bag(c.bagId);
        return obj("id", c.bagId, "giftbag_name", bag.getString("giftbag_name"), "novice", c.code,
                "icon", file(game(bag.getIntValue("game_id")).getString("icon")),
                "start_time", String.valueOf(day(bag.getIntValue("start_day"))),
                "end_time", String.valueOf(day(bag.getIntValue("end_day"))));
    }

    // ---------------------------------------------------------------- news

    private List<JSONObject> sortedNews() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < news.size(); i++) {
            list.add(news.getJSONObject(i));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue("day") - a.getIntValue("day");
            }
        });
        return list;
    }

    private List<JSONObject> newsOf(String name) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject n : sortedNews()) {
            if (n.getString("name").equals(name)) {
                rows.add(newsRow(n));
            }
        }
        return rows;
    }

    private JSONObject newsRow(JSONObject n) {
        JSONObject g = game(n.getIntValue("game_id"));
        return obj("id", n.getIntValue("id"), "title", n.getString("title"),
                "cover_id", file(g != null ? g.getString("icon") : app.getString("share_img")),
                "create_time", String.valueOf(day(n.getIntValue("day")) + 9 * 3600),
                "url", base + "news/" + n.getIntValue("id") + ".html", "description", n.getString("description"));
    }

    /** The article page a news row's url opens. */
    synchronized String article(int id) {
        for (int i = 0; i < news.size(); i++) {
            JSONObject n = news.getJSONObject(i);
            if (n.getIntValue("id") == id) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + n.getString("title") + "</title></head><body>"
                        + "<h3>" + n.getString("title") + "</h3><p>"
                        + new SimpleDateFormat("yyyy-MM-dd").format(new Date((day(n.getIntValue("day")) + 9 * 3600) * 1000))
                        + "</p><p>" + n.getString("content") + "</p></body></html>";
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject userRow(User u) {
        return obj("id", u.id, "account", u.account, "nickname", u.nickname, "ptb", String.valueOf(u.ptb), "is_vip", u.isVip);
    }

    private JSONObject register(Map<String, String> p) {
        String account = p.get("account"), password = p.get("password");
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            return status(0, "请输入账号和密码");
        }
        if (!password.equals(p.get("repassword"))) {
            return status(0, "两次输入的密码不一致");
        }
        if (users.containsKey(account)) {
            return status(0, "该账号已被注册");
        }
        User u = new User();
        u.id = nextUserId++;
        u.account = account;
        u.password = password;
        u.phone = p.get("phone");
        u.nickname = account;
        users.put(account, u);
        return status(1, "注册成功");
    }

    private JSONObject login(String account, String password) {
        User u = users.get(account);
        if (u == null || !u.password.equals(password)) {
            return status(0, "账号或密码错误");
        }
        JSONObject reply = status(1, "登录成功");
        reply.put("user", userRow(u));
        return reply;
    }

    private JSONObject forget(Map<String, String> p) {
        User u = users.get(p.get("account"));
        if (u == null) {
            return status(0, "该账号不存在");
        }
        if (!u.phone.equals(p.get("phone"))) {
            return status(0, "手机号与账号不匹配");
        }
        if (p.get("password") == null || p.get("password").isEmpty() || !p.get("password").equals(p.get("repassword"))) {
            return status(0, "两次输入的密码不一致");
        }
        u.password = p.get("password");
        return status(1, "密码已重置，请重新登录");
    }

    private JSONObject updatePassword(Map<String, String> p) {
        User u = users.get(p.get("account"));
        if (u == null) {
            return status(0, "该账号不存在");
        }
        if (!u.password.equals(p.get("old_password"))) {
            return status(0, "原密码错误");
        }
        if (p.get("new_password") == null || p.get("new_password").isEmpty() || !p.get("new_password").equals(p.get("re_password"))) {
            return status(0, "两次输入的新密码不一致");
        }
        u.password = p.get("new_password");
        return status(1, "密码修改成功");
    }

    private JSONObject userInfo(String account) {
        User u = users.get(account);
        if (u == null) {
            return status(0, "该账号不存在");
        }
        JSONObject reply = status(1, "");
        reply.put("user", userRow(u));
        return reply;
    }

    /** Adds a ledger row: pay_source "0" spends coins, any other source is a paid recharge. */
    private void log(User u, String what, long time, String source, int amount) {
        u.log.add(obj("game_name", what, "create_time", String.valueOf(time), "pay_source", source,
                "pay_amount", String.valueOf(amount)));
        u.ptb += "0".equals(source) ? -amount : amount;
    }

    private List<JSONObject> rechargeLog(String account) {
        User u = users.get(account);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if (u != null) {
            for (int i = u.log.size() - 1; i >= 0; i--) {
                rows.add(u.log.get(i));
            }
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time"));
                }
            });
        }
        return rows;
    }

    private JSONObject becomeVip(String account) {
        User u = users.get(account);
        if (u == null) {
            return status(0, "请先登录");
        }
        if (u.isVip == 1) {
            return status(0, "您已是包站会员");
        }
        int price = app.getIntValue("vip_price");
        if (u.ptb < price) {
            return status(-2, "平台币余额不足，请先充值");
        }
        log(u, "开通包站会员", now(), "0", price);
        u.isVip = 1;
        return status(1, "包站会员开通成功");
    }

    // ---------------------------------------------------------------- GM rights

    private JSONObject offer(int gameId) {
        for (int i = 0; i < gm.size(); i++) {
            if (gm.getJSONObject(i).getIntValue("game_id") == gameId) {
                return gm.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject tier(JSONObject offer, int value) {
        for (int i = 0; i < offer.getJSONArray("vip").size(); i++) {
            if (offer.getJSONArray("vip").getJSONObject(i).getIntValue("value") == value) {
                return offer.getJSONArray("vip").getJSONObject(i);
            }
        }
        return null;
    }

    private List<Role> roles(User u, int gameId) {
        List<Role> list = new ArrayList<Role>();
        for (Role r : u.roles) {
            if (r.gameId == gameId) {
                list.add(r);
            }
        }
        return list;
    }

    /** GM replies carry the status under both "status" and "staus" (UseGmBean reads the latter). */
    private JSONObject gmStatus(int status, String msg) {
        JSONObject reply = status(status, msg);
        reply.put("staus", status);
        return reply;
    }

    private JSONObject openGmInfo(int gameId, String account) {
        User u = users.get(account);
        if (u == null) {
            return gmStatus(0, "请先登录");
        }
        JSONObject offer = offer(gameId);
        if (offer == null) {
            return gmStatus(0, "该游戏暂未开放GM权限");
        }
        JSONArray vip = new JSONArray();
        for (int i = 0; i < offer.getJSONArray("vip").size(); i++) {
            JSONObject t = offer.getJSONArray("vip").getJSONObject(i);
            JSONArray goods = new JSONArray();
            for (int j = 0; j < t.getJSONArray("goods").size(); j++) {
                goods.add(t.getJSONArray("goods").getJSONObject(j).getString("name"));
            }
            vip.add(obj("name", t.getString("name") + "（" + t.getIntValue("price") + "平台币）", "desc", t.getString("desc"),
                    "value", t.getIntValue("value"), "goods", goods));
        }
        JSONArray servers = new JSONArray();
        for (int i = 0; i < offer.getJSONArray("servers").size(); i++) {
            servers.add(obj("name", offer.getJSONArray("servers").getString(i)));
        }
        JSONObject reply = gmStatus(1, "");
        reply.put("ptb", String.valueOf(u.ptb));
        reply.put("param", offer.getString("param"));
        reply.put("vip", vip);
        reply.put("server", servers);
        return reply;
    }

    private JSONObject openGm(Map<String, String> p) {
        User u = users.get(p.get("account"));
        if (u == null) {
            return status(0, "请先登录");
        }
        int gameId = Integer.parseInt(p.get("game_id"));
        JSONObject offer = offer(gameId);
        if (offer == null) {
            return status(0, "该游戏暂未开放GM权限");
        }
        JSONObject tier = p.get("vip") == null ? null : tier(offer, Integer.parseInt(p.get("vip")));
        if (tier == null) {
            return status(0, "请选择GM档位");
        }
        String server = p.get("game_server");
        if (!offer.getJSONArray("servers").contains(server)) {
            return status(0, "请选择区服");
        }
        String param = offer.getString("param");
        String account = p.get("game_account"), roleName = p.get("game_rolename"), roleId = p.get("game_roleid");
        if (param.contains("2") && (account == null || account.isEmpty())) {
            return status(0, "请输入游戏账号");
        }
        if (param.contains("3") && (roleName == null || roleName.isEmpty())) {
            return status(0, "请输入角色名");
        }
        if (param.contains("4") && (roleId == null || roleId.isEmpty())) {
            return status(0, "请输入角色ID");
        }
        String key = server + "|" + (param.contains("2") ? account : "") + "|" + (param.contains("3") ? roleName : "")
                + "|" + (param.contains("4") ? roleId : "");
        Role role = null;
        for (Role r : roles(u, gameId)) {
            if (r.key.equals(key)) {
                role = r;
            }
        }
        int value = tier.getIntValue("value");
        if (role != null && role.tiers.contains(value)) {
            return status(0, "该角色已开通此档位");
        }
        if ("1".equals(p.get("pay_type"))) {
            if (u.isVip != 1) {
                return status(-1, "您还不是包站会员，请先开通");
            }
        } else if ("2".equals(p.get("pay_type"))) {
            if (u.ptb < tier.getIntValue("price")) {
                return status(-2, "平台币余额不足，请先充值");
            }
            log(u, game(gameId).getString("game_name"), now(), "0", tier.getIntValue("price"));
        } else {
            return status(0, "请选择支付方式");
        }
        if (role == null) {
            role = new Role();
            role.id = nextRoleId++;
            role.gameId = gameId;
            role.key = key;
            role.name = server + " " + (param.contains("3") ? roleName : param.contains("2") ? account
                    : param.contains("4") ? "ID " + roleId : "默认角色");
            u.roles.add(role);
        }
        role.tiers.add(value);
        return status(1, "GM权限开通成功");
    }

    private JSONObject useGmInfo(int gameId, String account) {
        User u = users.get(account);
        if (u == null) {
            return gmStatus(0, "请先登录");
        }
        List<Role> roles = roles(u, gameId);
        if (roles.isEmpty()) {
            return gmStatus(0, "您还未开通该游戏的GM权限");
        }
        JSONObject offer = offer(gameId);
        JSONArray roleRows = new JSONArray(), vipRows = new JSONArray(), goodsRows = new JSONArray();
        List<Integer> tiersListed = new ArrayList<Integer>();
        for (Role r : roles) {
            roleRows.add(obj("name", r.name, "value", r.id));
            for (int value : r.tiers) {
                JSONObject t = tier(offer, value);
                vipRows.add(obj("name", t.getString("name"), "value", value, "role_id", r.id));
                if (!tiersListed.contains(value)) {
                    tiersListed.add(value);
                    for (int j = 0; j < t.getJSONArray("goods").size(); j++) {
                        JSONObject g = t.getJSONArray("goods").getJSONObject(j);
                        goodsRows.add(obj("name", g.getString("name"), "value", g.getIntValue("value"), "vip_id", value));
                    }
                }
            }
        }
        JSONObject reply = gmStatus(1, "");
        reply.put("role", roleRows);
        reply.put("vip", vipRows);
        reply.put("goods", goodsRows);
        return reply;
    }

    private JSONObject useGm(Map<String, String> p) {
        User u = users.get(p.get("account"));
        if (u == null) {
            return status(0, "请先登录");
        }
        int gameId = Integer.parseInt(p.get("game_id"));
        List<Role> roles = roles(u, gameId);
        if (roles.isEmpty()) {
            return status(0, "您还未开通该游戏的GM权限");
        }
        Role role = null;
        for (Role r : roles) {
            if (String.valueOf(r.id).equals(p.get("role"))) {
                role = r;
            }
        }
        if (role == null) {
            return status(0, "请选择角色");
        }
        int value = Integer.parseInt(p.get("vip"));
        if (!role.tiers.contains(value)) {
            return status(0, "该角色未开通此档位");
        }
        JSONObject item = null;
        JSONArray goods = tier(offer(gameId), value).getJSONArray("goods");
        for (int i = 0; i < goods.size(); i++) {
            if (String.valueOf(goods.getJSONObject(i).getIntValue("value")).equals(p.get("goods"))) {
                item = goods.getJSONObject(i);
            }
        }
        if (item == null) {
            return status(0, "请选择物品");
        }
        int num;
        try {
            num = Integer.parseInt(p.get("num").trim());
        } catch (RuntimeException e) {
            num = 0;
        }
        if (num <= 0) {
            return status(0, "请输入正确的数量");
        }
        role.mail.add(item.getString("name") + " x" + num);
        return status(1, "已发送" + num + "份【" + item.getString("name") + "】至角色 " + role.name);
    }

    /** Games on which the account holds GM rights, in order of opening. */
    private List<JSONObject> gmGames(String account) {
        User u = users.get(account);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        List<Integer> seen = new ArrayList<Integer>();
        if (u != null) {
            for (Role r : u.roles) {
                if (!seen.contains(r.gameId)) {
                    seen.add(r.gameId);
                    JSONObject g = game(r.gameId);
                    rows.add(obj("game_id", r.gameId, "game_name", g.getString("game_name"), "intro", g.getString("intro"),
                            "icon", file(g.getString("icon"))));
                }
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- pay orders

    /**
     * Creates an unpaid order from the kit's order JSON (raw body, or a form field holding it, or
     * the fields as a form). Nothing is credited: the pay stand-ins never report a payment.
     */
    private JSONObject payOrder(String way, Map<String, String> p, String body) {
        JSONObject o = null;
        if (body.trim().startsWith("{")) {
            o = JSON.parseObject(body);
        } else {
            for (String v : p.values()) {
                if (v.trim().startsWith("{")) {
                    o = JSON.parseObject(v);
                }
            }
            if (o == null) {
                o = new JSONObject(new HashMap<String, Object>(p));
            }
        }
        User u = null;
        for (User x : users.values()) {
            if (String.valueOf(x.id).equals(o.getString("user_id"))) {
                u = x;
            }
        }
        if (u == null) {
            return status(0, "请先登录");
        }
        double price;
        try {
            price = Double.parseDouble(o.getString("price"));
        } catch (RuntimeException e) {
            price = 0;
        }
        if (price <= 0) {
            return status(0, "充值金额有误");
        }
        String orderNo = "GM" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        JSONObject order = obj("order_no", orderNo, "pay_way", way, "user_id", u.id, "account", u.account,
                "title", o.getString("title"), "body", o.getString("body"), "price", o.getString("price"),
                "code", o.getString("code"), "extend", o.getString("extend"), "paid", 0, "create_time", now());
        orders.add(order);
        JSONObject reply = status(1, "");
        if ("wft".equals(way)) {
            reply.put("token_id", Integer.toHexString(orderNo.hashCode()) + orderNo.substring(2));
        } else {
            reply.put("orderInfo", "out_trade_no=" + enc(orderNo) + "&subject=" + enc(o.getString("title"))
                    + "&body=" + enc(o.getString("body")) + "&total_amount=" + enc(o.getString("price")));
        }
        return reply;
    }

    // ---------------------------------------------------------------- helpers

    /** A page of 10 (p from 1): page 1 with nothing is [], a page past the end is null. */
    private static Object page(List<JSONObject> all, Map<String, String> p) {
        int page = p.get("p") == null ? 1 : Integer.parseInt(p.get("p"));
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return page <= 1 ? new JSONArray() : null;
        }
        return new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(from + PAGE_SIZE, all.size()))));
    }

    private static <T> List<T> top(List<T> list, int n) {
        return new ArrayList<T>(list.subList(0, Math.min(n, list.size())));
    }

    /** Games as the lists send them. */
    private List<JSONObject> rows(List<JSONObject> games) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject g : games) {
            rows.add(gameRow(g));
        }
        return rows;
    }

    private String file(String name) {
        return base + "files/" + name;
    }

    private long day(int offset) {
        return today + offset * DAY;
    }

    /** Read through Date: Robolectric may fake System.currentTimeMillis in the classes it instruments. */
    private static long now() {
        return new Date().getTime() / 1000;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject status(int status, String msg) {
        return obj("status", status, "msg", msg);
    }

    /** An ordered JSON object from key, value pairs. */
    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
