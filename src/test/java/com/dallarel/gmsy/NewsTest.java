/*
 * Drives the main screen's news tab against the test server and checks its three categories. setUp
 * opens ContentActivity, clicks the news button and keeps the ViewPager, whose three pages each
 * hold a list fragment. list(page) reaches a page's ListView through the pager's
 * FragmentPagerAdapter. titles joins a list's rows into one string, and waitForTitles polls until
 * that string equals an expected constant. The tests check three things: the category buttons and
 * the pager stay in step, a row opens the article screen with its url, and a pull up at a list's
 * end appends the next page or reports that all pages are loaded.
 */
package com.dallarel.gmsy;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallarel.gmsy.activity.ContentActivity;
import com.dallarel.gmsy.activity.InformationActivityDet;
import com.dallarel.gmsy.bean.InformationBean;
import com.mc.developmentkit.views.SpringView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** News: the 资讯 tab of the main screen, its three categories and the article page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Built fresh by setUp for every test, with the news tab already selected.
     */
    private ContentActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        // The server is started before the activity is built, so the first list requests have
        // something to answer them.
        AppHarness.startServer();
        activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        activity.findViewById(R.id.rb_activitys).performClick();
        pager = (ViewPager) activity.findViewById(R.id.vp);
    }

    /**
     * Reads the fragment's view, so the pager must already have created that page before this is
     * called.
     */
    private ListView list(int page) {
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.information_listview);
    }

    /**
     * Joins every adapter row's title with bare commas in adapter order, so an empty adapter gives
     * the empty string and rows titled A and B give A,B.
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(i > 0 ? "," : "").append(((InformationBean) list.getAdapter().getItem(i)).title);
        }
        return titles.toString();
    }

    /**
     * Waits until the joined titles equal the expected string exactly, using that string as the
     * wait's label. Row count and order both matter, so an extra or reordered row keeps it
     * waiting.
     */
    private static void waitForTitles(final ListView list, final String titles) {
        AppHarness.waitUntil(titles, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titles(list).equals(titles);
            }
        });
    }

    /**
     * The first category's first page has ten titles, the page size the load-more test counts
     * from.
     */
    private static final String GUIDES = "神域传说新手前十级速升攻略,神域传说职业选择指南,星辰战纪机甲搭配推荐,烈火屠龙打宝路线,"
            + "云霄仙途灵宠培养攻略,九州幻想宠物打书技巧,三国卡牌志平民阵容,王城争霸国战技巧,萌宠消消乐高分秘籍,极速飞车漂移入门";

    private static final String NOTICES = "平台维护公告,神域传说新区开启公告,烈火屠龙删档测试结束公告,包站会员上线公告,"
            + "九州幻想新服预约公告,账号安全提醒,星辰战纪版本更新公告,客服时间调整公告,极速飞车赛季结算公告,充值通道维护公告";

    private static final String ACTS = "云霄仙途周年庆活动开启,三国卡牌志新武将登场,充值返利活动,萌宠消消乐新关卡上线,"
            + "神域传说冲级赛,星辰战纪登录送机甲,烈火屠龙首充双倍,九州幻想宠物大赛,弹弹英雄周末狂欢,海岛物语建造节";

    @Test
    public void threeCategoriesAndATapOpensTheArticle() {
        // The title bar is found through the pager's parent view, so the check targets the bar of
        // the layout that holds this pager.
        assertEquals("资讯", ((TextView) ((View) pager.getParent()).findViewById(R.id.title)).getText().toString());
        assertTrue(((RadioButton) activity.findViewById(R.id.zixun)).isChecked());
        waitForTitles(list(0), GUIDES);

        // Each category button moves the pager to its index and that page's list is then awaited,
        // which fixes the button-to-page mapping at 0, 1 and 2.
        activity.findViewById(R.id.gonggao).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitForTitles(list(1), NOTICES);

        activity.findViewById(R.id.huodong).performClick();
        assertEquals(2, pager.getCurrentItem());
        waitForTitles(list(2), ACTS);
        // A turned page checks its tab.
        pager.setCurrentItem(1);
        assertTrue(((RadioButton) activity.findViewById(R.id.gonggao)).isChecked());

        // The third page's list is read after the pager moved back to page 1, so that fragment
        // must still hold its view.
        ListView acts = list(2);
        String url = ((InformationBean) acts.getAdapter().getItem(1)).url;
        // The row's url must be built from the server base address, passed in as the server_url
        // system property, plus an article path.
        assertTrue(url, url.startsWith(System.getProperty("server_url")) && url.endsWith("/news/18.html"));
        // A click on row position 1 must start the article screen with the same url in its url
        // extra. getNextStartedActivity takes that intent off the shadow's queue.
        acts.performItemClick(acts.getChildAt(1), 1, 1);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationActivityDet.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));

        // The article activity is built from the captured intent, so it receives the exact extra
        // the list sent.
        InformationActivityDet article = Robolectric.buildActivity(InformationActivityDet.class, started).setup().get();
        assertEquals("资讯", ((TextView) article.findViewById(R.id.main_title_bar_title)).getText().toString());
        WebView web = (WebView) article.findViewById(R.id.information_webview);
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        // The loading panel stays until the page has loaded (no real browser under Robolectric).
        assertEquals(View.VISIBLE, article.findViewById(R.id.con).getVisibility());
        // Calling the registered WebViewClient's onPageFinished by hand stands in for the finished
        // load, and this call is what hides the panel.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, article.findViewById(R.id.con).getVisibility());
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilTheEnd() {
        ListView guides = list(0);
        waitForTitles(guides, GUIDES);
        // The list's direct parent is the SpringView that turns finger pulls into refresh and
        // load-more.
        SpringView spring = (SpringView) guides.getParent();
        // The list must sit at its last row before the pull up, otherwise the pull only scrolls
        // the list.
        SpringViewTest.toEnd(guides);
        SpringViewTest.pull(spring, -400);
        // The second page adds two titles, giving 12 rows.
        waitForTitles(guides, GUIDES + ",弹弹英雄角度力度表,星辰战纪跨服团战打法");
        SpringViewTest.toEnd(guides);
        SpringViewTest.pull(spring, -400);
        // A third pull finds no further page: the end toast appears and the count stays at 12.
        AppHarness.waitForToast("已加载全部资讯");
        assertEquals(12, guides.getAdapter().getCount());
    }

    @Test
    public void aFailedPageComesWithTheNextPullAndTheListKeepsItsPlace() {
        // For each category this pairs the first page with the text its second page adds. The
        // added text starts with a comma, so the concatenation matches titles' output.
        String[] first = {GUIDES, NOTICES, ACTS};
        String[] second = {",弹弹英雄角度力度表,星辰战纪跨服团战打法", ",王城争霸合服公告", ",极速飞车车神挑战"};
        for (int page = 0; page < first.length; page++) {
            pager.setCurrentItem(page);
            ListView list = list(page);
            waitForTitles(list, first[page]);
            SpringView spring = (SpringView) list.getParent();
            // pullWhileDown gets the spring view and its list. The single pull up that follows
            // must still append the second page exactly once.
            AppHarness.pullWhileDown(spring, list);
            SpringViewTest.toEnd(list);
            SpringViewTest.pull(spring, -400);
            waitForTitles(list, first[page] + second[page]);
            // After an idle frame the list must not have jumped back to its top.
            SpringViewTest.idle();
            assertTrue(list.getFirstVisiblePosition() > 0);
        }
    }
}
