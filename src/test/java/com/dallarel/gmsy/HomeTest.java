/*
 * Robolectric tests of the home screen of ContentActivity, run against the server that AppHarness
 * starts. They cover the banner and the four game lists it fills, the title bar fading as the page
 * scrolls, taps that open a game page, and the headers and shortcuts that open other screens.
 * setUp starts the server, builds the activity and hands AppHarness.waitUntil a check that all
 * four lists have child rows and the banner's adapter has pages, so each test begins with server
 * data on screen. The private helpers find views by id and read started intents through the
 * activity's shadow, where getNextStartedActivity hands out each started intent once, in order.
 */
package com.dallarel.gmsy;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallarel.gmsy.activity.ClassiFicationActivity;
import com.dallarel.gmsy.activity.ContentActivity;
import com.dallarel.gmsy.activity.DownloadMgActivity;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.activity.GmGameListActivity;
import com.dallarel.gmsy.activity.LoginActivity;
import com.dallarel.gmsy.activity.OpenService;
import com.dallarel.gmsy.activity.QueryActivity;
import com.dallarel.gmsy.activity.RankingList;
import com.dallarel.gmsy.activity.TypeGameActivity;
import com.mc.developmentkit.views.FlashView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Built fresh by setUp before each test; every helper reads its views from it.
     */
    private ContentActivity activity;

    @Before
    public void setUp() {
        AppHarness.startServer();
        // setup() drives create, start and resume, so the home views exist before the check below
        // inspects them.
        activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        AppHarness.waitUntil("Home's lists and banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount counts only rows that have been laid out, so this checks for drawn
                // rows and not just filled adapters; assertRows depends on that when it reads
                // child views by index.
                return list(R.id.listView_gm).getChildCount() > 0 && list(R.id.listView_jingpin).getChildCount() > 0
                        && list(R.id.listView_hot).getChildCount() > 0 && list(R.id.listView_New).getChildCount() > 0
                        && banner().getAdapter().getCount() > 0;
            }
        });
    }

    @Test
    public void bannerAndTheFourListsComeFromTheServer() {
        assertEquals(3, banner().getAdapter().getCount());
        // GM games (category 1), boutique, most players first, latest added first; at most four each.
        assertRows(R.id.listView_gm, "神域传说", "星辰战纪", "烈火屠龙");
        // Each list shows its four rows in the order the server ranks them; the GM list above has
        // only three.
        assertRows(R.id.listView_jingpin, "神域传说", "星辰战纪", "云霄仙途", "三国卡牌志");
        assertRows(R.id.listView_hot, "萌宠消消乐", "云霄仙途", "神域传说", "星辰战纪");
        assertRows(R.id.listView_New, "弹弹英雄", "王城争霸", "烈火屠龙", "极速飞车");
    }

    @Test
    public void theTitleBarFadesInAsHomeScrollsPastTheBanner() {
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.scrollView_home);
        View title = ((View) scroll.getParent()).findViewById(R.id.title);
        // The top_bar height is the scroll distance over which the fade runs: at offset 0 the
        // title background's alpha is 0, at half the distance it is near the middle of 0 to 255,
        // and past the distance it stays at 255.
        int banner = activity.findViewById(R.id.top_bar).getHeight();
        assertEquals(0, title.getBackground().getAlpha());
        scroll.scrollTo(0, banner / 2);
        int half = title.getBackground().getAlpha();
        // The open range 101 to 154 leaves room for rounding around 127 or 128, half of 255.
        assertTrue(half > 100 && half < 155);
        scroll.scrollTo(0, banner * 2);
        assertEquals(255, title.getBackground().getAlpha());
    }

    @Test
    public void aRowOrASlideOpensItsGameOnceThePhoneStateIsAllowed() {
        ListView hot = list(R.id.listView_hot);
        // Position 1 of the hot list is 云霄仙途 in the order assertRows checks above, which is why
        // the later tap expects game id 4.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        // Without the phone-state permission a tap only asks for it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // The permission request is the only activity started; no game page follows it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Granting through the application's shadow lets the same tap get past the permission step
        // on its second try.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        assertGamePage(shadowOf(activity).getNextStartedActivity(), "4", "云霄仙途");
        ListView fresh = list(R.id.listView_New);
        fresh.performItemClick(fresh.getChildAt(0), 0, 0);
        assertGamePage(shadowOf(activity).getNextStartedActivity(), "10", "弹弹英雄");

        // The third slide is game 6.
        banner().setCurrentItem(2, false);
        // KitRulesTest.current lays the banner out and returns the page whose position matches the
        // pager's current item, so this click lands on the slide chosen just above.
        KitRulesTest.current((FlashView) activity.findViewById(R.id.flash_view)).performClick();
        assertGamePage(shadowOf(activity).getNextStartedActivity(), "6", "三国卡牌志");
    }

    @Test
    public void sectionHeadersAndShortcutsOpenTheirScreens() {
        assertOpens(R.id.relativeLayout_to_gm, GmGameListActivity.class, null);
        assertOpens(R.id.relativeLayout_to_hot, TypeGameActivity.class, "热门游戏");
        assertOpens(R.id.relativeLayout_to_jinpin, TypeGameActivity.class, "精品推荐");
        assertOpens(R.id.relativeLayout_to_yuijian, TypeGameActivity.class, "最新游戏");
        assertOpens(R.id.center_my_game, GmGameListActivity.class, null);
        assertOpens(R.id.center_fenlei, ClassiFicationActivity.class, null);
        assertOpens(R.id.center_pai_hang, RankingList.class, null);
        assertOpens(R.id.center_kai_fu, OpenService.class, null);
        assertOpens(R.id.search_text, QueryActivity.class, null);
        assertOpens(R.id.title_download, DownloadMgActivity.class, null);
        // The avatar picks the 我的 tab, which asks a logged-out user to log in.
        assertOpens(R.id.my_info, LoginActivity.class, null);
        // Besides starting the login screen, the avatar tap leaves the 我的 radio button checked.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_mcenter)).isChecked());
    }

    /**
     * Clicks the view, then checks the next started intent's target class and its title extra;
     * passing null expects no title extra, since getStringExtra returns null for a missing key.
     */
    private void assertOpens(int view, Class<?> screen, String title) {
        activity.findViewById(view).performClick();
        // getNextStartedActivity consumes the intent, so successive calls in one test each see the
        // intent their own click started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
    }

    /**
     * A game page is identified by the details class plus the game_id and game_name string extras.
     */
    private static void assertGamePage(Intent intent, String id, String name) {
        assertEquals(GameDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("game_id"));
        assertEquals(name, intent.getStringExtra("game_name"));
    }

    /**
     * The count comes from the adapter through getCount, while the names come from child views,
     * which exist only for rows already laid out.
     */
    private void assertRows(int id, String... names) {
        ListView list = list(id);
        assertEquals(names.length, list.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.home_game_name)).getText().toString());
        }
    }

    private ViewPager banner() {
        // The banner's pager is taken as the FlashView's first child, the same cast KitRulesTest
        // uses.
        return (ViewPager) ((FlashView) activity.findViewById(R.id.flash_view)).getChildAt(0);
    }

    private ListView list(int id) {
        return (ListView) activity.findViewById(id);
    }
}
