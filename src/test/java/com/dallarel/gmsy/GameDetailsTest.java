/*
 * Checks GameDetailsActivity against the fixed data the shared server returns for games 6, 4 and
 * 2. It covers the header, description and screenshot viewer, the unclaimed and claimed gift tabs,
 * the news list and its web page, and the share picker's copy-link action, including while the
 * server is down. Every page is opened through open, which waits until screenshots and name have
 * loaded. claim posts straight to the server with this install's IMEI before a page opens, so the
 * page's gift lists already include that claim.
 */
package com.dallarel.gmsy;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.activity.GameDetailsShareActivity;
import com.dallarel.gmsy.activity.InformationActivityDet;
import com.dallarel.gmsy.activity.ScreenshotsActivity;
import com.dallarel.gmsy.http.HttpCom;
import com.dallarel.gmsy.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void headerDescriptionAndScreenshots() {
        GameDetailsActivity page = open("6", "三国卡牌志");
        assertEquals("三国卡牌志", text(page, R.id.main_title_bar_title));
        assertEquals("公测", text(page, R.id.home_game_role));
        assertEquals("卡牌策略", text(page, R.id.home_game_type));
        assertEquals("166MB", text(page, R.id.home_game_size));
        // A delta of 0 demands exactly 4 stars.
        assertEquals(4f, ((RatingBar) page.findViewById(R.id.home_game_ratingBar)).getRating(), 0f);
        assertEquals(View.VISIBLE, page.findViewById(R.id.main_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_yy).getVisibility());
        assertTrue(text(page, R.id.jieshao).contains("三国题材卡牌"));
        assertEquals("百名武将自由搭配", text(page, R.id.jianjie));

        LinearLayout shots = (LinearLayout) page.findViewById(R.id.gameInfo_ImagesLayout);
        // Game 6 has two screenshots; the second is clicked, and the viewer it opens must page
        // through both, with one indicator child each.
        assertEquals(2, shots.getChildCount());
        shots.getChildAt(1).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ScreenshotsActivity.class.getName(), intent.getComponent().getClassName());
        ScreenshotsActivity viewer = Robolectric.buildActivity(ScreenshotsActivity.class, intent).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) viewer.findViewById(R.id.home_circle)).getChildCount());
    }

    @Test
    public void giftTabsSplitUnclaimedAndClaimed() {
        // This install claims one of game 4's two gifts before opening its page.
        String code = claim(5);
        final GameDetailsActivity page = open("4", "云霄仙途");
        final ListView unclaimed = (ListView) page.findViewById(R.id.listView_gift_al_get);
        final ListView claimed = (ListView) page.findViewById(R.id.slideCutListView);
        AppHarness.waitUntil("gift lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unclaimed.getChildCount() > 0 && claimed.getChildCount() > 0;
            }
        });
        // With gift 5 claimed, one of the game's two gifts stays unclaimed; the claimed row must
        // show the code that claim returned.
        assertEquals(1, unclaimed.getCount());
        assertEquals("云霄仙途节日礼包", text(unclaimed.getChildAt(0), R.id.home_game_name));
        assertEquals(1, claimed.getCount());
        assertEquals("云霄仙途新手礼包", text(claimed.getChildAt(0), R.id.home_game_name));
        assertEquals(code, text(claimed.getChildAt(0), R.id.et_phonemes));

        ViewPager tabs = (ViewPager) page.findViewById(R.id.viewpager_gift_whether_receive);
        assertEquals(0, tabs.getCurrentItem());
        ViewGroup strip = (ViewGroup) page.findViewById(R.id.tabnavitationlayout_gift_whether_receive);
        // The strip's last child is the claimed tab; clicking it moves the pager from item 0 to 1.
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        assertEquals("已领取", ((TextView) strip.getChildAt(strip.getChildCount() - 1)).getText().toString());
        assertEquals(1, tabs.getCurrentItem());

        // Two claimed gifts deleted one right after the other: each reply removes its own.
        claim(6);
        // A fresh page is opened so its claimed list reloads with gifts 5 and 6, two rows in all.
        final ListView both = (ListView) open("4", "云霄仙途").findViewById(R.id.slideCutListView);
        AppHarness.waitUntil("two claimed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return both.getCount() == 2;
            }
        });
        // getView with a null convertView builds each row anew. Both deletes are clicked before
        // the looper runs again, so both requests are in flight together, and only both replies
        // bring the count to 0.
        both.getAdapter().getView(0, null, both).findViewById(R.id.holder).performClick();
        both.getAdapter().getView(1, null, both).findViewById(R.id.holder).performClick();
        AppHarness.waitUntil("both deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return both.getCount() == 0;
            }
        });
    }

    @Test
    public void sharingBeforeTheGameHasLoadedCopiesNoOtherGamesLink() {
        // Game 6 is loaded first, so the app has a link that a later share could wrongly reuse.
        open("6", "三国卡牌志");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class)
                .putExtra("game_id", "2").putExtra("game_name", "星辰战纪");
        // The server is stopped before game 2's page is built, so its load fails with the 网络异常
        // toast.
        AppHarness.serverDown();
        try {
            GameDetailsActivity page = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
            AppHarness.waitForToast("网络异常");
            page.findViewById(R.id.share).performClick();
            GameDetailsShareActivity picker = Robolectric.buildActivity(GameDetailsShareActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            picker.findViewById(R.id.fuzhilianjie).performClick();
            // Not game 6's link, loaded before.
            assertEquals("复制失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // The server is restarted even if an assertion fails, so later tests still reach it.
            AppHarness.serverUp();
        }
    }

    @Test
    public void aNewsRowOpensItsWebPage() {
        GameDetailsActivity page = open("6", "三国卡牌志");
        final ListView news = (ListView) page.findViewById(R.id.listView_info);
        AppHarness.waitUntil("news", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return news.getChildCount() > 0;
            }
        });
        // Game 6 has two news items; the first row is clicked with position 0 and id 0.
        assertEquals(2, news.getCount());
        assertEquals("三国卡牌志新武将登场", text(news.getChildAt(0), R.id.information_title));
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(InformationActivityDet.class.getName(), intent.getComponent().getClassName());
        // The expected address is built from server_url, because the port changes between runs.
        String url = System.getProperty("server_url") + "news/18.html";
        assertEquals(url, intent.getStringExtra("url"));
        InformationActivityDet article = Robolectric.buildActivity(InformationActivityDet.class, intent).setup().get();
        // The article's WebView must have loaded the same address the intent carried.
        assertEquals(url, shadowOf((WebView) article.findViewById(R.id.information_webview)).getLastLoadedUrl());
        assertEquals("资讯", text(article, R.id.main_title_bar_title));
    }

    @Test
    public void theSharePickerCopiesTheGamesLink() {
        GameDetailsActivity page = open("6", "三国卡牌志");
        page.findViewById(R.id.share).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(GameDetailsShareActivity.class.getName(), intent.getComponent().getClassName());
        GameDetailsShareActivity picker = Robolectric.buildActivity(GameDetailsShareActivity.class, intent).setup().get();
        picker.findViewById(R.id.fuzhilianjie).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is game 6's apk address on the shared server.
        assertEquals(System.getProperty("server_url") + "files/apk/6.apk", clipboard.getText().toString());
        AppHarness.waitForToast("复制完成");
    }


    /** Opens a game's page and waits for its header and screenshots. */
    private static GameDetailsActivity open(String id, String name) {
        // game_id is passed as a String extra, the same form Home's rows send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class);
        intent.putExtra("game_id", id);
        intent.putExtra("game_name", name);
        final GameDetailsActivity page = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
        AppHarness.waitUntil("game page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the screenshots and the name must have arrived before the page counts as
                // loaded.
                return ((ViewGroup) page.findViewById(R.id.gameInfo_ImagesLayout)).getChildCount() > 0
                        && text(page, R.id.home_game_name).length() > 0;
            }
        });
        // The shown name must match the one passed in, which catches a page that loaded another
        // game.
        assertEquals(name, text(page, R.id.home_game_name));
        return page;
    }

    /** Claims a gift for this install straight from the server and returns its code. */
    private static String claim(int gift) {
        // A one-element array lets the anonymous Handler hand the reply back to this method.
        final String[] reply = new String[1];
        Map<String, String> form = new HashMap<>();
        form.put("gift_id", String.valueOf(gift));
        // The IMEI ties the claim to this install, which is what the page's claimed list later
        // shows; account is left empty.
        form.put("IMEI", Utils.getIMEI(RuntimeEnvironment.getApplication()));
        form.put("account", "");
        // The handler runs on the main looper, so the reply arrives only while waitUntil idles
        // that looper.
        HttpCom.POST(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = String.valueOf(msg.obj);
            }
        }, HttpCom.GetGift, form, false);
        AppHarness.waitUntil("claim", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null;
            }
        });
        // The reply must carry "status":1, and its msg field is the gift code; the full reply is
        // the failure message.
        assertTrue(reply[0], reply[0].contains("\"status\":1"));
        return com.alibaba.fastjson.JSON.parseObject(reply[0]).getString("msg");
    }

    private static String text(Object parent, int id) {
        // Accepts either a View or an Activity as the parent; any other type throws
        // ClassCastException.
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((android.app.Activity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
