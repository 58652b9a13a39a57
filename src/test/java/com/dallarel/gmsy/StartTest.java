/*
 * Covers how the app starts and ends. The main screen opens on Home with the server's games, and
 * the bottom tabs move the pager. The personal tab requires a login, a newer server version offers
 * an installer, and the back key must be pressed twice within two seconds to exit. returnFrom
 * replays the round trip to LoginActivity: it pauses and stops the main screen, delivers a
 * cancelled result for the login intent, then restarts and resumes the screen, which then decides
 * which tab to show. The exit test installs a SecurityManager that turns the process exit into an
 * exception.
 */
package com.dallarel.gmsy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallarel.gmsy.activity.ContentActivity;
import com.dallarel.gmsy.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void opensOnHomeWithTheServersGames() {
        final ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
        assertEquals("首页", ((RadioButton) activity.findViewById(R.id.rb_home)).getText().toString());
        AppHarness.waitUntil("home lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) activity.findViewById(R.id.listView_hot)).getCount() > 0;
            }
        });
    }

    @Test
    public void tabsSwitchAndMineNeedsALoginFirst() {
        // The controller is kept, not just the activity, so returnFrom can drive the activity's
        // lifecycle.
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class).setup();
        ContentActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_content);
        activity.findViewById(R.id.rb_gifts).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.rb_activitys).performClick();
        assertEquals(2, pager.getCurrentItem());

        // 我的 while logged out: the login screen; coming back without a login returns to 资讯.
        activity.findViewById(R.id.rb_mcenter).performClick();
        // The personal tab starts LoginActivity for a result instead of switching pages, so the
        // pager stays on index 2.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2, pager.getCurrentItem());
        // Coming back without a login leaves both the pager and the checked button on the third
        // tab.
        returnFrom(controller, login.intent);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_activitys)).isChecked());

        // With a fresh account registered, a login through the login screen opens the personal centre.
        String account = MineTest.register();
        activity.findViewById(R.id.rb_mcenter).performClick();
        login = shadowOf(activity).getNextStartedActivityForResult();
        // The login happens before the main screen resumes. returnFrom still sends
        // RESULT_CANCELED, so the move to index 3 follows from the stored login, not from the
        // result code.
        MineTest.login(login.intent, account);
        returnFrom(controller, login.intent);
        assertEquals(3, pager.getCurrentItem());
        final TextView nickname = (TextView) activity.findViewById(R.id.tv_nickname);
        AppHarness.waitUntil("nickname", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nickname.getText().toString().equals(account);
            }
        });
    }

    @Test
    public void versionCheckOnStartOffersTheNewerVersion() {
        // The installed app is older (0) than the server's version 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        final ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        AppHarness.waitUntil("update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // Accepting must start an ACTION_VIEW intent with the Android package type. The wait
        // covers the time until that intent is started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitUntil("installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsClose() throws Exception {
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        // The app ends its process on exit: here that becomes an exception.
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, so installing and using this manager does not itself
        // fail. Only checkExit throws, and it carries the exit status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack(activity);
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            // Sleeping 2.1 seconds lets the two-second window lapse, so the next press counts as a
            // first press again and shows a second toast.
            Thread.sleep(2100);
            pressBack(activity);
            assertEquals(2, ShadowToast.shownToastCount());
            // Two presses that are too far apart do not finish the activity.
            assertFalse(activity.isFinishing());
            try {
                // This press falls within two seconds of the previous one, so the app exits with
                // status 0, which the manager turns into a SecurityException.
                pressBack(activity);
                fail("the app did not exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Restored in finally, so a failure here cannot leave exits blocked for later tests.
            System.setSecurityManager(before);
        }
        // The activity is finishing even though the exit threw, so finish was called before the
        // exit.
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(Activity activity) {
        // Calls onKeyDown directly with a back key-down, so only the activity's own key handling
        // runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The main screen comes back to the front after the login screen closes. */
    private static void returnFrom(ActivityController<ContentActivity> controller, Intent login) {
        // The main screen is stopped before the result arrives and restarted after it, matching
        // the order used when a started activity closes.
        controller.pause().stop();
        shadowOf(controller.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
        controller.restart().start().resume();
    }

}
