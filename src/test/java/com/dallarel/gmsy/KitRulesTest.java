/*
 * Robolectric tests of three helpers: MCUtils' formatting of Unix-seconds strings in the default
 * time zone, the page index a FlashView passes to its click listener, and the result codes of
 * Utils.verison_update together with the toast Utils.Update then shows. Tests that change the
 * JVM's default time zone rely on restoreZone putting back the zone captured when the test
 * instance was created. current() is static and package-visible so HomeTest can reach the shown
 * banner page the same way.
 */
package com.dallarel.gmsy;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dallarel.gmsy.tools.Utils;
import com.mc.developmentkit.callback.FlashViewListener;
import com.mc.developmentkit.utils.MCUtils;
import com.mc.developmentkit.views.FlashView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The kit's date texts, the banner's tap index and the version comparison. */
@RunWith(RobolectricTestRunner.class)
public class KitRulesTest {

    /**
     * JUnit creates a new instance for each test method, so this holds the zone in force before
     * that test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this the zone a test sets would carry into later tests running in the same JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void dateTextsOfTheServersUnixSeconds() {
        // 1700000000 is 2023-11-14 22:13:20 UTC, already the 15th in China.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Both formats follow the JVM default zone, so the same seconds give 06:13 on the 15th
        // here and 22:13 on the 14th in UTC, eight hours apart.
        assertEquals("2023-11-15", MCUtils.getDataYMD("1700000000"));
        assertEquals("11-15 06:13", MCUtils.getDataMDHM("1700000000"));
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("2023-11-14", MCUtils.getDataYMD("1700000000"));
        assertEquals("11-14 22:13", MCUtils.getDataMDHM("1700000000"));
        // Zero seconds formats as the epoch itself once the zone is UTC.
        assertEquals("1970-01-01", MCUtils.getDataYMD("0"));
        assertEquals("01-01 00:00", MCUtils.getDataMDHM("0"));
    }

    @Test
    public void theBannerReportsTheTappedPageInUrlOrder() {
        // The server is started because the banner image URLs below point at it through the
        // server_url system property.
        AppHarness.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlashView banner = new FlashView(activity);
        activity.setContentView(banner);
        String base = System.getProperty("server_url") + "files/banner/";
        banner.setImageUris(Arrays.asList(base + "1.png", base + "2.png", base + "3.png"));
        final List<Integer> taps = new ArrayList<>();
        banner.setOnPageClickListener(new FlashViewListener() {
            @Override
            public void onClick(int position) {
                taps.add(position);
            }
        });
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Tapping out of order shows the listener gets the tapped page's index, not a running
        // count of taps.
        for (int position : new int[]{2, 0, 1}) {
            pager.setCurrentItem(position, false);
            current(banner).performClick();
        }
        assertEquals(Arrays.asList(2, 0, 1), taps);
    }

    @Test
    public void versionComparisonAsTheCallersUseIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://localhost/files/apk/109.apk";
        // This app is version 1: a higher number is an update (1), the same or lower is current (2).
        assertEquals(1, Utils.verison_update("2", url, activity));
        assertEquals(2, Utils.verison_update("1", url, activity));
        assertEquals(2, Utils.verison_update("0", url, activity));
        // The same call, Update(url, activity, 2), shows the current-version toast here and the
        // failure toast after the comparisons below, so its message follows what the app reports
        // at the time, not only this last argument.
        Utils.Update(url, activity, 2);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // A server number that is not a number is 3, an unreadable own version 4: both "failed".
        assertEquals(3, Utils.verison_update("1.0.2", url, activity));
        Utils.Update(url, activity, 2);
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
        // Removing the app's own package from the shadow package manager leaves its installed
        // version unreadable, which verison_update reports as 4.
        shadowOf(activity.getPackageManager()).removePackage(activity.getPackageName());
        assertEquals(4, Utils.verison_update("2", url, activity));
        Utils.Update(url, activity, 2);
        // Three toasts in all, one for each Update call in this test.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("检查更新失败", ShadowToast.getTextOfLatestToast());
    }

    /** Lays the banner out and returns the page it shows (its pager's current item). */
    static View current(FlashView banner) {
        // Measuring and laying out at the banner's current bounds makes the pager create and place
        // its page views, which are children only after layout.
        banner.measure(View.MeasureSpec.makeMeasureSpec(banner.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(banner.getHeight(), View.MeasureSpec.EXACTLY));
        banner.layout(banner.getLeft(), banner.getTop(), banner.getRight(), banner.getBottom());
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager keeps each page's position in a non-public field of its LayoutParams, read
            // here by reflection; the page whose position equals the current item is the one on
            // show.
            if ((int) ReflectionHelpers.getField(page.getLayoutParams(), "position") == pager.getCurrentItem()) {
                return page;
            }
        }
        // Null when no laid-out page carries the current position.
        return null;
    }
}
