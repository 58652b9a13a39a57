/*
 * Drives the app's game list screens under Robolectric against the harness server, checking the
 * exact game names each list shows and their order. The lists fill asynchronously, so helpers poll
 * with AppHarness.waitUntil until a list's names, read through SearchTest.names, match a
 * comma-joined string. tap simulates a finger on a NavigationTabStrip, then runs the main looper
 * and draws frames so the pager's scroll completes. Pages are reached through the views of the
 * fragments behind the pager's FragmentPagerAdapter. Opening rows are compared as name, server and
 * local time strings, with the times built by at relative to today.
 */
package com.dallarel.gmsy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.gmsy.activity.ClassiFicationActivity;
import com.dallarel.gmsy.activity.GmGameListActivity;
import com.dallarel.gmsy.activity.OpenService;
import com.dallarel.gmsy.activity.RankingList;
import com.dallarel.gmsy.activity.TypeGameActivity;
import com.dallarel.gmsy.bean.GameInfo;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.mc.developmentkit.views.SpringView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The game list screens: more of a Home section, GM games, categories, rankings, server openings. */
@RunWith(RobolectricTestRunner.class)
public class GameListsTest {

    @Before
    public void setUp() {
        // Every test starts with the server up, so tests that take it down bring it back with
        // serverUp in a finally block.
        AppHarness.startServer();
    }

    /**
     * Polls until the list has an adapter and its joined names equal names exactly. The adapter
     * check matters because the list has none until the first page arrives. The expected string
     * also serves as the wait's description.
     */
    private static void waitForGames(final ListView list, final String names) {
        AppHarness.waitUntil(names, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && SearchTest.names(list).equals(names);
            }
        });
    }


    /**
     * All these screens share the title bar id main_title_bar_title, so one helper reads the title
     * of any of them.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.main_title_bar_title)).getText().toString();
    }

    /** A finger's tap on the strip's title number index (of count). */
    private static void tap(NavigationTabStrip strip, int index, int count) {
        // Both events share the down time t, so they form one gesture. The up event comes 50 ms
        // later, making a short tap.
        long t = SystemClock.uptimeMillis();
        // This is the centre of slot index when the strip is split into count equal slots. For
        // example, index 2 of 3 on a 900 px strip gives 900 * 2.5 / 3 = 750.
        float x = strip.getWidth() * (index + 0.5f) / count;
        // A y of 10 only needs to fall inside the strip's height.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        // The pager's smooth scroll moves a little at each drawn frame.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 50 ms give the scroll one second of looper time in all. Drawing
            // into a throwaway 1x1 bitmap runs the draw pass without a real surface.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            strip.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Reads the view of the fragment that the adapter's getItem returns for position. That view is
     * null while the fragment has none, so this helper is only called after the pager is bound.
     */
    private static View page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void moreOfASectionLoadsMoreUntilAllAreShown() {
        // The screen's title comes from the "title" extra, and the next assertion checks that the
        // title bar shows it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeGameActivity.class).putExtra("title", "热门游戏");
        Activity activity = Robolectric.buildActivity(TypeGameActivity.class, intent).setup().get();
        assertEquals("热门游戏", title(activity));
        ListView list = (ListView) activity.findViewById(R.id.listView_Hot_Game);
        SpringView spring = (SpringView) activity.findViewById(R.id.springView_Hot_Game);
        // The first page holds these ten games in this order. The next successful page adds one
        // more, for eleven in all.
        String hot = "萌宠消消乐,云霄仙途,神域传说,星辰战纪,三国卡牌志,极速飞车,烈火屠龙,九州幻想,王城争霸,弹弹英雄";
        waitForGames(list, hot);

        // A page that failed is asked for again by the next pull.
        AppHarness.pullWhileDown(spring, list);
        // toEnd scrolls to the last row, so the pull of -400 that follows is a load-more pull at
        // the list's end.
        SpringViewTest.toEnd(list);
        SpringViewTest.pull(spring, -400);
        waitForGames(list, hot + ",海岛物语");
        SpringViewTest.toEnd(list);
        SpringViewTest.pull(spring, -400);
        // A further pull finds nothing more, and the count stays at 11. This shows the failed and
        // retried pages added no duplicate rows.
        AppHarness.waitForToast("已加载全部游戏");
        assertEquals(11, list.getAdapter().getCount());
    }

    @Test
    public void gmGamesListTheGmCategory() {
        Activity activity = Robolectric.buildActivity(GmGameListActivity.class).setup().get();
        assertEquals("GM手游", title(activity));
        // Only these three games are in the GM category.
        waitForGames((ListView) activity.findViewById(R.id.game_type_listview), "神域传说,星辰战纪,烈火屠龙");
    }

    @Test
    public void categoriesShowAPageOfGamesPerCategory() {
        Activity activity = Robolectric.buildActivity(ClassiFicationActivity.class).setup().get();
        assertEquals("游戏分类", title(activity));
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        NavigationTabStrip strip = (NavigationTabStrip) activity.findViewById(R.id.navigationTabStrip);
        // The tab titles and the pages exist only once the categories have loaded and the pager
        // has an adapter.
        AppHarness.waitUntil("the categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        // mTitles is a private field of the strip, so it is read by reflection. Its four titles
        // mean each tap splits the strip into four slots.
        assertArrayEquals(new String[]{"GM手游", "角色扮演", "卡牌策略", "休闲竞技"},
                (String[]) ReflectionHelpers.getField(strip, "mTitles"));
        String[] games = {"神域传说,星辰战纪,烈火屠龙", "云霄仙途,九州幻想,海岛物语", "三国卡牌志,王城争霸", "萌宠消消乐,极速飞车,弹弹英雄"};
        // Tabs are tapped from the last to the first. After each tap the pager must sit on that
        // index, and its page must list exactly that category's games.
        for (int i = games.length - 1; i >= 0; i--) {
            tap(strip, i, games.length);
            assertEquals(i, pager.getCurrentItem());
            waitForGames((ListView) page(pager, i).findViewById(R.id.game_type_listview), games[i]);
        }
        // Back on the first category, a load-more pull finds no more games, so the count stays at
        // the three already shown.
        SpringViewTest.toEnd((ListView) page(pager, 0).findViewById(R.id.game_type_listview));
        SpringViewTest.pull((SpringView) page(pager, 0).findViewById(R.id.game_type_springview), -400);
        AppHarness.waitForToast("已加载全部游戏");
        assertEquals(3, ((ListView) page(pager, 0).findViewById(R.id.game_type_listview)).getAdapter().getCount());
    }

    @Test
    public void aRecreatedCategoryScreenKeepsEachPagesCategory() {
        // The controller is kept so the same activity can be recreated later in this test.
        ActivityController<ClassiFicationActivity> controller = Robolectric.buildActivity(ClassiFicationActivity.class).setup();
        // A one-slot array lets the anonymous Callable see the pager found after recreate, because
        // a captured local must be final.
        final ViewPager[] pager = {(ViewPager) controller.get().findViewById(R.id.viewpager)};
        Callable<Boolean> bound = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager[0].getAdapter() != null;
            }
        };
        AppHarness.waitUntil("the categories", bound);
        // As after a rotation: the system rebuilds the pages through their empty constructor.
        controller.recreate();
        // The recreated activity has a new view tree, so the pager is looked up again before the
        // same condition is polled.
        pager[0] = (ViewPager) controller.get().findViewById(R.id.viewpager);
        AppHarness.waitUntil("the categories again", bound);
        // instantiateItem returns the fragment the adapter actually holds for position 0. After a
        // rebuild, that can be a fragment the system restored rather than a new one. Even so, it
        // must load the first category's games.
        Fragment first = (Fragment) pager[0].getAdapter().instantiateItem(pager[0], 0);
        waitForGames((ListView) first.getView().findViewById(R.id.game_type_listview), "神域传说,星辰战纪,烈火屠龙");
    }

    @Test
    public void rankingsShowHotAndNewAndTheStripAndPagerFollowEachOther() {
        Activity activity = Robolectric.buildActivity(RankingList.class).setup().get();
        assertEquals("排行榜", title(activity));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        NavigationTabStrip strip = (NavigationTabStrip) activity.findViewById(R.id.navigationTabStrip);
        // The rankings screen opens on its second page, index 1.
        assertEquals(1, pager.getCurrentItem());
        // checkRanking splits a ranking into its three top slots and the list of the rest.
        checkRanking(page(pager, 1), "弹弹英雄", "王城争霸", "烈火屠龙", "极速飞车,九州幻想,星辰战纪,三国卡牌志,神域传说,云霄仙途,萌宠消消乐");

        tap(strip, 0, 2);
        assertEquals(0, pager.getCurrentItem());
        checkRanking(page(pager, 0), "萌宠消消乐", "云霄仙途", "神域传说", "星辰战纪,三国卡牌志,极速飞车,烈火屠龙,九州幻想,王城争霸,弹弹英雄");
        // mStripPosition is the strip's private indicator position, read by reflection. It is 0
        // after tapping the first tab.
        assertEquals(0f, (Float) ReflectionHelpers.getField(strip, "mStripPosition"), 0.01f);

        // Moving the pager without animation must also move the indicator to 1, so strip and pager
        // follow each other both ways.
        pager.setCurrentItem(1, false);
        assertEquals(1f, (Float) ReflectionHelpers.getField(strip, "mStripPosition"), 0.01f);
    }

    @Test
    public void aRankingNotYetLoadedIgnoresTapsAndPulls() {
        // With the server down, the first load fails. The finally block restores the server even
        // if an assertion in between throws.
        AppHarness.serverDown();
        View page;
        try {
            Activity activity = Robolectric.buildActivity(RankingList.class).setup().get();
            AppHarness.waitForToast("网络异常");
            page = page((ViewPager) activity.findViewById(R.id.viewpager), 1);
            // Taps on the empty top slot and on its download button must start no activity, since
            // no game is bound to them.
            page.findViewById(R.id.linearLayout_Top1).performClick();
            page.findViewById(R.id.ranking_top2_game_download).performClick();
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        } finally {
            AppHarness.serverUp();
        }
        // Nor is a second page put under slots that the first did not fill.
        SpringViewTest.pull((SpringView) page.findViewById(R.id.springView_ranking), -400);
        // This pull runs with the server back up, so the expected toast comes from a reply rather
        // than a network failure.
        AppHarness.waitForToast("暂无相关游戏~");
    }

    /**
     * Waits for the rest list first, so the ranking has loaded by the time the top three names are
     * read.
     */
    private static void checkRanking(View page, String first, String second, String third, String rest) {
        waitForGames((ListView) page.findViewById(R.id.listView_RankList), rest);
        assertEquals(first, text(page, R.id.ranking_top1_game_name));
        assertEquals(second, text(page, R.id.ranking_top2_game_name));
        assertEquals(third, text(page, R.id.ranking_top3_game_name));
    }

    /** Local time of a day from today at hour:00, as the openings list shows it. */
    static String at(int day, int hour) {
        // Calendar.getInstance uses the default time zone, matching how the list shows times
        // locally. The hour is set first, and adding days keeps that hour while rolling month and
        // year as needed. For example, if today is 03-31, at(1, 10) gives "04-01 10:00".
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.add(Calendar.DAY_OF_MONTH, day);
        // The pattern has no seconds and no year, so the seconds left over from now never show.
        return new SimpleDateFormat("MM-dd HH:mm").format(c.getTime());
    }

    /**
     * Compares every row in order. Both sides use the List toString form, so brackets and
     * separators match.
     */
    private static void waitForOpenings(final ListView list, final String... rows) {
        AppHarness.waitUntil(Arrays.toString(rows), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && openings(list).equals(Arrays.asList(rows).toString());
            }
        });
    }

    private static String openings(ListView list) {
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            GameInfo info = (GameInfo) list.getAdapter().getItem(i);
            // Name, server and open time are joined by single spaces, the same shape that PAST and
            // FUTURE build.
            rows[i] = info.name + " " + info.service + " " + info.open_service_time;
        }
        return Arrays.asList(rows).toString();
    }

    /**
     * Past openings, newest first, built once from the date when the class loads.
     */
    private static final String[] PAST = {"云霄仙途 仙缘2服 " + at(-1, 11), "烈火屠龙 测试1服 " + at(-3, 19),
            "三国卡牌志 蜀国2区 " + at(-4, 10), "星辰战纪 双线2服 " + at(-5, 10), "极速飞车 赛道1服 " + at(-7, 10),
            "萌宠消消乐 萌宠1区 " + at(-9, 9), "九州幻想 九州1服 " + at(-10, 14), "神域传说 双线2服 " + at(-12, 10),
            "三国卡牌志 魏国1区 " + at(-15, 10), "云霄仙途 仙缘1服 " + at(-18, 11)};

    /**
     * Future openings, soonest first, in the order the third tab lists them.
     */
    private static final String[] FUTURE = {"星辰战纪 双线3服 " + at(1, 10), "烈火屠龙 公测1服 " + at(2, 19),
            "九州幻想 九州2服 " + at(3, 14), "极速飞车 赛道2服 " + at(5, 10), "云霄仙途 仙缘3服 " + at(6, 11),
            "三国卡牌志 蜀国3区 " + at(7, 10), "萌宠消消乐 萌宠2区 " + at(8, 9), "神域传说 双线4服 " + at(9, 10),
            "王城争霸 王城2服 " + at(10, 14), "弹弹英雄 弹弹2服 " + at(12, 20)};

    @Test
    public void serverOpeningsArePastTodayAndFutureByDate() {
        Activity activity = Robolectric.buildActivity(OpenService.class).setup().get();
        assertEquals("开服表", title(activity));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        NavigationTabStrip strip = (NavigationTabStrip) activity.findViewById(R.id.navigationTabStrip);
        // The openings screen starts on the middle tab, the one for today.
        assertEquals(1, pager.getCurrentItem());
        ListView today = (ListView) page(pager, 1).findViewById(R.id.listView_OpenService);
        waitForOpenings(today, "神域传说 双线3服 " + at(0, 9), "王城争霸 王城1服 " + at(0, 14), "弹弹英雄 弹弹1服 " + at(0, 20));
        // Besides the adapter data, the row view's own time text must show the same formatted
        // string.
        assertEquals(at(0, 9), text(today.getChildAt(0), R.id.open_service_time));

        // The strip has three tabs. Tapping index 2 and then 0 checks both directions away from
        // the middle.
        tap(strip, 2, 3);
        assertEquals(2, pager.getCurrentItem());
        waitForOpenings((ListView) page(pager, 2).findViewById(R.id.listView_OpenService), FUTURE);

        tap(strip, 0, 3);
        assertEquals(0, pager.getCurrentItem());
        waitForOpenings((ListView) page(pager, 0).findViewById(R.id.listView_OpenService), PAST);
    }

    @Test
    public void openingsLoadMorePagesEachTabOnItsOwn() {
        Activity activity = Robolectric.buildActivity(OpenService.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        ListView past = (ListView) page(pager, 0).findViewById(R.id.listView_OpenService);
        waitForOpenings(past, PAST);
        pager.setCurrentItem(0, false);
        SpringViewTest.toEnd(past);
        SpringViewTest.pull((SpringView) page(pager, 0).findViewById(R.id.springView_open_service), -400);
        // copyOf pads the ten past rows with two nulls, which the next two lines replace. That
        // gives the twelve rows expected after one more page.
        String[] all = Arrays.copyOf(PAST, 12);
        all[10] = "星辰战纪 双线1服 " + at(-20, 10);
        all[11] = "神域传说 双线1服 " + at(-30, 10);
        waitForOpenings(past, all);
        SpringViewTest.idle();
        // The list stays where it was scrolled.
        assertTrue(past.getFirstVisiblePosition() > 0);

        pager.setCurrentItem(2, false);
        ListView future = (ListView) page(pager, 2).findViewById(R.id.listView_OpenService);
        waitForOpenings(future, FUTURE);
        SpringView futureSpring = (SpringView) page(pager, 2).findViewById(R.id.springView_open_service);
        SpringViewTest.toEnd(future);
        SpringViewTest.pull(futureSpring, -400);
        // The future tab gets one more row from its second page, and a further pull reports no
        // more. Its paging runs apart from the past tab's.
        String[] next = Arrays.copyOf(FUTURE, 11);
        next[10] = "星辰战纪 双线4服 " + at(14, 10);
        waitForOpenings(future, next);
        SpringViewTest.toEnd(future);
        SpringViewTest.pull(futureSpring, -400);
        AppHarness.waitForToast("暂无更多开服游戏");
        assertEquals(11, future.getAdapter().getCount());
    }

    @Test
    public void openingsCarryOnAfterAFailedFirstPageAndAFailedPull() {
        AppHarness.serverDown();
        Activity activity;
        try {
            activity = Robolectric.buildActivity(OpenService.class).setup().get();
            // The wait ends at exactly three toasts, one for each of the three tabs whose first
            // load failed.
            AppHarness.waitUntil("three failures", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.shownToastCount() == 3;
                }
            });
        } finally {
            AppHarness.serverUp();
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2, false);
        ListView future = (ListView) page(pager, 2).findViewById(R.id.listView_OpenService);
        SpringView spring = (SpringView) page(pager, 2).findViewById(R.id.springView_open_service);
        // With the server back, one pull on the future tab yields only the single next-page row,
        // not the ten of the failed first page.
        SpringViewTest.pull(spring, -400);
        waitForOpenings(future, "星辰战纪 双线4服 " + at(14, 10));

        // A pull while the server is down fails. The next pull after that still reaches the end
        // and reports no more openings.
        AppHarness.pullWhileDown(spring, future);
        SpringViewTest.pull(spring, -400);
        AppHarness.waitForToast("暂无更多开服游戏");
    }
}
