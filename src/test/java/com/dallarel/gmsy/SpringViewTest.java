/*
 * Tests the pull rules of the kit's SpringView on a game list and supplies the touch and wait
 * helpers that other tests reuse. pull fakes a finger drag from the view's centre, toEnd and idle
 * move the list and let a frame pass, and waitForRows polls the row count. setUp opens
 * TypeGameActivity and waits for its first ten rows, and header and footer read the spring view's
 * text children. The tests check that only a long enough pull down at the top refreshes, and only
 * a pull up at the end loads more.
 */
package com.dallarel.gmsy;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.gmsy.activity.TypeGameActivity;
import com.mc.developmentkit.views.SpringView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The pull rules of the kit's SpringView, driven by a finger's MotionEvents on a game list. */
@RunWith(RobolectricTestRunner.class)
public class SpringViewTest {

    /** A finger put down in the middle of the view and moved dy pixels (down when positive), then lifted. */
    static void pull(SpringView spring, float dy) {
        // All events share the down time t. Each move adds 10 ms and a tenth of dy, so with dy of
        // -400 the finger rises 40 px per step to y - 400, and the up comes 110 ms after the down
        // at that final point.
        long t = SystemClock.uptimeMillis();
        float x = spring.getWidth() / 2f;
        float y = spring.getHeight() / 2f;
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Scrolls the list to its last row, as a fling to the end would. */
    static void toEnd(ListView list) {
        // count - 1 is the position of the last row.
        list.setSelection(list.getCount() - 1);
        idle();
    }

    /**
     * Waits on a condition that is already true, which gives pending layout and callbacks one pass
     * before the next check.
     */
    static void idle() {
        AppHarness.waitUntil("a frame", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    /**
     * Polls until the row count equals rows exactly, labelling the wait with that number.
     */
    static void waitForRows(final ListView list, final int rows) {
        AppHarness.waitUntil(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == rows;
            }
        });
    }

    private SpringView spring;
    private ListView list;

    @Before
    public void setUp() {
        AppHarness.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeGameActivity.class).putExtra("title", "最新游戏");
        TypeGameActivity activity = Robolectric.buildActivity(TypeGameActivity.class, intent).setup().get();
        spring = (SpringView) activity.findViewById(R.id.springView_Hot_Game);
        list = (ListView) activity.findViewById(R.id.listView_Hot_Game);
        // The first page brings ten rows, the count the tests start from.
        waitForRows(list, 10);
    }

    private String header() {
        // The header and footer are read by child index, 1 and 2 respectively, so they depend on
        // the order of SpringView's children.
        return ((TextView) spring.getChildAt(1)).getText().toString();
    }

    private String footer() {
        return ((TextView) spring.getChildAt(2)).getText().toString();
    }

    @Test
    public void pullDownAtTheTopPastTheHeaderRefreshesThePage() {
        // One extra row is loaded first, so the refresh can be seen dropping the list back to ten.
        toEnd(list);
        pull(spring, -400);
        waitForRows(list, 11);
        list.setSelection(0);
        idle();

        pull(spring, 400);
        assertEquals("正在刷新…", header());
        // While refreshing, the view stays scrolled to a negative scrollY, which keeps the header
        // in sight.
        assertTrue(spring.getScrollY() < 0);
        // The refresh asks for page 1 again: the appended row goes.
        waitForRows(list, 10);
        assertEquals("下拉刷新", header());
        AppHarness.waitUntil("header back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return spring.getScrollY() == 0;
            }
        });
    }

    @Test
    public void shortPullsAndPullsTheListCanFollowDoNothing() {
        // Not past the header (the pull counts half the finger's way).
        pull(spring, 60);
        assertEquals("下拉刷新", header());
        // Up while the list has rows below: the list scrolls instead.
        pull(spring, -300);
        assertEquals("上拉加载", footer());
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Down while the list is not at its top: no refresh either.
        toEnd(list);
        pull(spring, 300);
        assertEquals("下拉刷新", header());
        // At the end, a short pull up does not load more.
        toEnd(list);
        pull(spring, -60);
        assertEquals("上拉加载", footer());
        // idle lets any load a short pull might have started come back before the count is
        // checked.
        idle();
        assertEquals(10, list.getCount());
    }
}
