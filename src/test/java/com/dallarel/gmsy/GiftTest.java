/*
 * Exercises the gift screens against the harness server. It covers the gift tab of
 * ContentActivity, the gift search, one game's list of bags, claiming in GiftDetailsActivity with
 * its code dialog and clipboard copy, and the unclaimed and claimed tabs on a game's page.
 * Robolectric only records activities that a click starts, so next rebuilds each one from its
 * intent. Rows are reached through row, which scrolls them into layout, and waits use conditions
 * built by count. Claims change server state, so later checks compare against counts read earlier
 * in the same test.
 */
package com.dallarel.gmsy;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.gmsy.activity.ContentActivity;
import com.dallarel.gmsy.activity.GameAllGiftActivity;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.activity.GiftDetailsActivity;
import com.dallarel.gmsy.activity.GiftSreachActivity;
import com.dallarel.gmsy.view.FlowLayout;
import com.dallarel.gmsy.view.GiftDiaLog;
import com.dallarel.gmsy.view.SwipeItemView;
import com.mc.developmentkit.views.SpringView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gift tab, gift search, a game's gifts, claiming a code and the game page's gift tabs. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
    }

    @Test
    public void giftTabListsTheGamesAndLoadMoreSaysAllAreLoaded() {
        ContentActivity content = giftTab();
        ListView list = (ListView) content.findViewById(R.id.gift_listview);
        // The count is read before the pull, so the pull can be shown to add nothing.
        int games = list.getCount();
        TextView kinds = (TextView) row(list, 0).findViewById(R.id.home_game_role);
        // The row shows a positive count of gift kinds followed by 种, with no leading zero. For
        // example, "3种" matches but "0种" does not.
        assertTrue(kinds.getText().toString().matches("[1-9]\\d*种"));

        SpringViewTest.toEnd(list);
        SpringViewTest.pull((SpringView) content.findViewById(R.id.gift_springview), -400);
        AppHarness.waitForToast("已加载全部礼包");
        assertEquals(games, list.getCount());
    }

    @Test
    public void hotNamesAndKeywordsSearchTheBags() {
        ContentActivity content = giftTab();
        content.findViewById(R.id.sreach).performClick();
        // The search button only records an intent, and next builds the started activity from it.
        GiftSreachActivity search = (GiftSreachActivity) next(content);
        final FlowLayout hot = (FlowLayout) search.findViewById(R.id.show_hot);
        waitFor("hot names", new Callable<Boolean>() {
            public Boolean call() {
                return hot.getChildCount() > 0;
            }
        });
        final ListView results = (ListView) search.findViewById(R.id.listview_search);
        // The first hot name is read before it is tapped, so its result can be matched by title.
        String name = ((TextView) hot.getChildAt(0)).getText().toString();
        hot.getChildAt(0).performClick();
        // count(results, 1) waits for at least one result. title then builds row 0 from the
        // adapter, so it works even before the list lays out.
        waitFor("tag's results", count(results, 1));
        assertEquals(name, title(results, 0));
        // Once results are shown, the hot-name area is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.scrollView_Search).getVisibility());

        ((EditText) search.findViewById(R.id.title_search_edit)).setText("神域");
        search.findViewById(R.id.btn_search).performClick();
        waitFor("keyword's results", new Callable<Boolean>() {
            public Boolean call() {
                // There must be exactly two results, and both must contain the keyword.
                return results.getCount() == 2 && title(results, 0).contains("神域") && title(results, 1).contains("神域");
            }
        });

        ((EditText) search.findViewById(R.id.title_search_edit)).setText("没有这个礼包");
        search.findViewById(R.id.btn_search).performClick();
        AppHarness.waitForToast("暂无该礼包信息");
    }

    @Test
    public void aGamesGiftIsClaimedShownCopiedAndNotGivenTwice() {
        ContentActivity content = giftTab();
        ListView games = (ListView) content.findViewById(R.id.gift_listview);
        int at = 0;
        // Finds the row of 神域传说 by its name, so the test does not depend on that game's position
        // in the list.
        while (!"神域传说".equals(((TextView) row(games, at).findViewById(R.id.home_game_name)).getText().toString())) {
            at++;
        }
        row(games, at).findViewById(R.id.textView_download1).performClick();
        Activity all = next(content);
        assertTrue(all instanceof GameAllGiftActivity);
        assertEquals("神域传说", ((TextView) all.findViewById(R.id.main_title_bar_title)).getText().toString());
        ListView bags = (ListView) all.findViewById(R.id.gift_listview);
        waitFor("the game's bags", count(bags, 1));

        // inStock skips bags with 0 left, because the server refuses an empty bag instead of
        // handing out a code.
        View bag = inStock(bags);
        String name = ((TextView) bag.findViewById(R.id.home_game_name)).getText().toString();
        // The remaining count is kept to check later that one claim lowers it by exactly one.
        int left = Integer.parseInt(((TextView) bag.findViewById(R.id.service_position)).getText().toString());
        bag.findViewById(R.id.textView_download1).performClick();
        Intent open = shadowOf(all).getNextStartedActivity();
        // The details screen is built from the recorded intent, which is reused at the end to open
        // it a second time.
        Activity details = Robolectric.buildActivity(GiftDetailsActivity.class, open).setup().get();
        MineTest.waitText(details, R.id.gift_details_title, name);
        assertEquals(String.valueOf(left), ((TextView) details.findViewById(R.id.gift_Remaining_quantity)).getText().toString());

        details.findViewById(R.id.gift_de_get).performClick();
        waitFor("code dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof GiftDiaLog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.gift_code)).getText().toString();
        assertFalse(code.isEmpty());
        // Copying puts the shown code on the clipboard and closes the dialog.
        dialog.findViewById(R.id.gift_code_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());

        // A second claim of the same bag is refused with a toast. assertSame shows that no new
        // dialog was made.
        details.findViewById(R.id.gift_de_get).performClick();
        AppHarness.waitForToast("您已领取过该礼包");
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // A fresh details screen reads the stock again from the server, which is now one lower.
        Activity again = Robolectric.buildActivity(GiftDetailsActivity.class, open).setup().get();
        MineTest.waitText(again, R.id.gift_Remaining_quantity, String.valueOf(left - 1));
    }

    @Test
    public void anEmptyBagIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailsActivity.class).putExtra("gift_id", "10");
        Activity details = Robolectric.buildActivity(GiftDetailsActivity.class, intent).setup().get();
        // Gift 10 shows a remaining quantity of 0, so the claim below must be refused.
        MineTest.waitText(details, R.id.gift_Remaining_quantity, "0");
        details.findViewById(R.id.gift_de_get).performClick();
        AppHarness.waitForToast("礼包已领完");
        // No code dialog is ever created for an empty bag.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theGamePagesGiftTabsSwitchAndAClaimedBagIsSwipedAndDeleted() {
        Activity page = gamePage();
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager_gift_whether_receive);
        ViewGroup tabs = (ViewGroup) page.findViewById(R.id.tabnavitationlayout_gift_whether_receive);
        TextView unclaimed = tab(tabs, "未领取"), claimed = tab(tabs, "已领取");
        assertTrue(unclaimed.isSelected());
        claimed.performClick();
        // idle(0) runs the main looper's due work, so the page change and the tabs' selected
        // states settle before they are checked.
        idle(0);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(claimed.isSelected() && !unclaimed.isSelected());
        assertEquals(0, ((ListView) page.findViewById(R.id.slideCutListView)).getCount());
        pager.setCurrentItem(0);
        idle(0);
        assertTrue(unclaimed.isSelected() && !claimed.isSelected());

        ListView open = (ListView) page.findViewById(R.id.listView_gift_al_get);
        // bags is counted so the claimed bag can be shown to leave the unclaimed list.
        int bags = open.getCount();
        View bag = inStock(open);
        String name = ((TextView) bag.findViewById(R.id.home_game_name)).getText().toString();
        bag.findViewById(R.id.textView_download1).performClick();
        Activity details = next(page);
        MineTest.waitText(details, R.id.gift_details_title, name);
        details.findViewById(R.id.gift_de_get).performClick();
        waitFor("code dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof GiftDiaLog;
            }
        });
        String code = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gift_code)).getText().toString();

        // A new page instance reloads both lists, so the claim's effect is seen through a fresh
        // load.
        page = gamePage();
        assertEquals(bags - 1, ((ListView) page.findViewById(R.id.listView_gift_al_get)).getCount());
        tab((ViewGroup) page.findViewById(R.id.tabnavitationlayout_gift_whether_receive), "已领取").performClick();
        final ListView mine = (ListView) page.findViewById(R.id.slideCutListView);
        waitFor("the claimed bag", count(mine, 1));
        idle(0);
        // Claimed rows are SwipeItemView rows, and each shows its code in et_phonemes.
        SwipeItemView item = (SwipeItemView) mine.getChildAt(0);
        assertEquals(name, ((TextView) item.findViewById(R.id.home_game_name)).getText().toString());
        assertEquals(code, ((TextView) item.findViewById(R.id.et_phonemes)).getText().toString());

        // holder is the area revealed by swiping left. It must have a laid-out width so the swipe
        // knows how far to drag.
        View delete = item.findViewById(R.id.holder);
        assertTrue(delete.getWidth() > 0);
        swipeLeft(mine, item, delete.getWidth());
        // The row's scroll equals the delete width, so the area is fully revealed before it is
        // clicked.
        assertEquals(delete.getWidth(), item.getScrollX());
        delete.performClick();
        waitFor("bag deleted", new Callable<Boolean>() {
            public Boolean call() {
                return mine.getCount() == 0;
            }
        });
        // Reopening the page shows the deleted bag stays gone after a fresh load, not only from
        // the old adapter.
        page = gamePage();
        tab((ViewGroup) page.findViewById(R.id.tabnavitationlayout_gift_whether_receive), "已领取").performClick();
        idle(0);
        assertEquals(0, ((ListView) page.findViewById(R.id.slideCutListView)).getCount());
    }

    // ------------------------------------------------------------------ steps

    private static ContentActivity giftTab() {
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        // Clicking rb_gifts switches ContentActivity to the gift tab, which then loads its list.
        content.findViewById(R.id.rb_gifts).performClick();
        waitFor("gift tab's list", count((ListView) content.findViewById(R.id.gift_listview), 1));
        return content;
    }

    /** Game 1's page as a Home row opens it, once its unclaimed bags are listed. */
    private static Activity gamePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailsActivity.class)
                .putExtra("game_id", "1").putExtra("game_name", "神域传说");
        Activity page = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
        waitFor("unclaimed bags", count((ListView) page.findViewById(R.id.listView_gift_al_get), 1));
        // After the wait, idle(0) lets the list lay out its rows, so later row lookups find child
        // views.
        idle(0);
        return page;
    }

    /** The first row whose stock (service_position) is above 0. */
    private static View inStock(ListView list) {
        // Each row is visited through row, so it is laid out before its stock text is read.
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            if (!"0".equals(((TextView) row.findViewById(R.id.service_position)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no bag in stock");
    }

    private static View row(ListView list, int position) {
        // setSelection brings position into view, and idle(0) lets layout run. The child index is
        // then position minus the first visible position, so position 12 with first visible 9 is
        // child 3.
        list.setSelection(position);
        idle(0);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String title(ListView list, int position) {
        // getView with a null convertView inflates a fresh row, so the title can be read without
        // the row being on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.home_game_name)).getText().toString();
    }

    private static TextView tab(ViewGroup tabs, String name) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof TextView && name.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                return (TextView) tabs.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            // The started intent names a component. Its class is loaded and built as an activity
            // with that same intent, so the extras reach it.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }


    /** A finger dragging the row left by the width of its delete area. */
    private static void swipeLeft(ListView list, View row, int by) {
        // The drag starts 20 px in from the list's right edge, at the row's vertical middle.
        float x = list.getWidth() - 20, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves go left by one tenth of by each, 10 ms apart. With by at 200, the finger
        // passes 20, 40 and so on up to 200 px left of x.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - step * by / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - by, y, 0));
        // Half a second lets any settling scroll of the row finish.
        idle(500);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(String what, Callable<Boolean> condition) {
        AppHarness.waitUntil(what, condition);
    }

    /**
     * Ready once the list has an adapter and at least atLeast rows. Without the adapter check, a
     * list that has not loaded yet would also read a count of 0.
     */
    private static Callable<Boolean> count(final ListView list, final int atLeast) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getCount() >= atLeast;
            }
        };
    }

}
