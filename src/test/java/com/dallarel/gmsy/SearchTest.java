/*
 * Tests the game search screen against the test server. setUp builds QueryActivity, keeps the
 * hot-name tag layout, the result list and the search box, and waits until the server's hot names
 * have filled the tags. search types a key and clicks the search button. waitForResults polls
 * until the list's joined game names match, then checks that the tags are hidden and the result
 * spring view is shown. The tests cover a tag search, a keyword search that opens a game, the
 * no-match message, an empty box and the Enter key, and load-more past the last page followed by a
 * new search.
 */
package com.dallarel.gmsy;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.activity.QueryActivity;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.view.FlowLayout;
import com.mc.developmentkit.views.SpringView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Game search (QueryActivity, opened from Home's search box). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Rebuilt in setUp for every test, so each test starts from an empty search screen with its
     * tags loaded.
     */
    private QueryActivity activity;
    private FlowLayout tags;
    private ListView results;
    private EditText box;

    @Before
    public void setUp() {
        AppHarness.startServer();
        activity = Robolectric.buildActivity(QueryActivity.class).setup().get();
        tags = (FlowLayout) activity.findViewById(R.id.show_hot);
        results = (ListView) activity.findViewById(R.id.listview_search);
        box = (EditText) activity.findViewById(R.id.title_search_edit);
        // The tags come from the server, so tests can only index into them after at least one has
        // arrived.
        AppHarness.waitUntil("hot names", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.getChildCount() > 0;
            }
        });
    }

    private void waitForResults(final String... names) {
        AppHarness.waitUntil("results", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter stays null until results are first set, hence the null check. The
                // expected names are joined with bare commas, the same way names joins the rows.
                return results.getAdapter() != null && names(results).equals(String.join(",", names));
            }
        });
        // Once results show, the hot tags are hidden and the result spring view is visible.
        assertEquals(View.GONE, tags.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.springView_search).getVisibility());
    }

    /** The names of the games a list holds, comma separated. */
    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i > 0 ? "," : "").append(((GameInfo) list.getAdapter().getItem(i)).name);
        }
        return names.toString();
    }

    /**
     * Replaces the whole box text and then clicks the button, so the search uses exactly this key.
     */
    private void search(String key) {
        box.setText(key);
        activity.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void hotNamesFillTheTagsAndATagSearchesIt() {
        // One TextView per hot name, in the server's order.
        String[] hottest = {"萌宠消消乐", "云霄仙途", "神域传说", "星辰战纪", "三国卡牌志", "极速飞车"};
        assertEquals(hottest.length, tags.getChildCount());
        for (int i = 0; i < hottest.length; i++) {
            assertEquals(hottest[i], ((TextView) tags.getChildAt(i)).getText().toString());
        }
        // Clicking the third tag searches that tag's own text, which matches only one game.
        tags.getChildAt(2).performClick();
        waitForResults("神域传说");
    }

    @Test
    public void aKeywordFindsItsGameAndATapOpensIt() {
        search("屠龙");
        waitForResults("烈火屠龙");
        TextView row = (TextView) results.getChildAt(0).findViewById(R.id.home_game_name);
        assertEquals("烈火屠龙", row.getText().toString());
        // The row click starts GameDetailsActivity with the game's id as a string extra, "3" for
        // this game, together with its name.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("game_id"));
        assertEquals("烈火屠龙", started.getStringExtra("game_name"));
    }

    @Test
    public void aKeywordWithNoMatchSaysSo() {
        search("不存在的游戏");
        // With no match, the panel's only child is one TextView holding the message, and the main
        // view is hidden.
        final ViewGroup panel = (ViewGroup) activity.findViewById(R.id.ll_yy);
        AppHarness.waitUntil("the no-match message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return panel.getChildCount() == 1 && panel.getChildAt(0) instanceof TextView
                        && "未查到相关游戏".equals(((TextView) panel.getChildAt(0)).getText().toString());
            }
        });
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_view).getVisibility());
    }

    @Test
    public void theBoxAsksForANameAndEnterSearchesToo() {
        // An empty key only raises a toast. The reset clears the toast record, so the Enter check
        // proves that a second toast came.
        search("");
        assertEquals("请输入游戏名", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Enter on an empty box acts like the button, and the tags stay visible because no search
        // ran.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入游戏名", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tags.getVisibility());

        box.setText("飞车");
        // Enter is sent as a full press, down then up, and afterwards the list must hold exactly
        // the one match.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitForResults("极速飞车");
    }

    @Test
    public void loadMorePastTheLastPageKeepsTheRowsAndANewSearchReplacesThem() {
        search("英雄");
        waitForResults("弹弹英雄");
        // The key matches a single game, which fits on the first page, so this pull up asks for a
        // page past the end.
        SpringViewTest.pull((SpringView) activity.findViewById(R.id.springView_search), -400);
        AppHarness.waitUntil("the end toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已加载全部游戏".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Reaching the end keeps the earlier row rather than clearing the list.
        assertEquals("弹弹英雄", names(results));
        // A new search starts again at page 1 with an empty list.
        search("海岛");
        waitForResults("海岛物语");
        // The no-match panel stays hidden when the new search finds a game.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_yy).getVisibility());
    }
}
