/*
 * Waits in two stages: first until every Home list has rows, then until the first GM row's icon is
 * no longer the xUtils AsyncDrawable placeholder. It then prints the names of the rows laid out in
 * each list, clicks each bottom tab in turn and renders whatever activity that tab shows into a
 * PNG. LISTS and NAMES are read together by index. TABS sets both the order of the screenshots
 * and, through resource entry names, their file names.
 */
package com.dallarel.gmsy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.gmsy.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The README's start command: starts the server replacement, launches the app's main screen under
 * Robolectric, prints the games Home shows and saves a screenshot of each tab under
 * target/screenshots/. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppLauncher {

    /**
     * LISTS and NAMES must keep the same length and order, since NAMES[i] labels LISTS[i].
     */
    private static final int[] LISTS = {R.id.listView_gm, R.id.listView_jingpin, R.id.listView_hot, R.id.listView_New};
    private static final String[] NAMES = {"GM游戏", "精品推荐", "热门游戏", "最新游戏"};
    /**
     * Each tab's file is named after its id's entry name, for example rb_home.png.
     */
    private static final int[] TABS = {R.id.rb_home, R.id.rb_gifts, R.id.rb_activitys, R.id.rb_mcenter};

    @Test
    public void launch() throws Exception {
        AppHarness.startServer();
        System.out.println("Server replacement at " + System.getProperty("server_url"));
        final ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        AppHarness.waitUntil("Home's lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int id : LISTS) {
                    // getCount counts adapter items, so this wait ends once every adapter has
                    // data, whether or not its rows are laid out yet.
                    if (((ListView) activity.findViewById(id)).getCount() == 0) {
                        return false;
                    }
                }
                return true;
            }
        });
        AppHarness.waitUntil("Home's icons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the first row of the GM list is checked. While its image loads, the
                // ImageView holds an AsyncDrawable; the wait ends once the decoded image replaces
                // it.
                ImageView icon = (ImageView) ((ListView) activity.findViewById(R.id.listView_gm)).getChildAt(0).findViewById(R.id.home_game_icon);
                return !(icon.getDrawable() instanceof org.xutils.image.AsyncDrawable);
            }
        });
        for (int i = 0; i < LISTS.length; i++) {
            ListView list = (ListView) activity.findViewById(LISTS[i]);
            System.out.println(NAMES[i] + ":");
            // getChildCount counts only laid-out rows, so only rows that fit on the 720dp-high
            // screen are printed, not the whole adapter.
            for (int row = 0; row < list.getChildCount(); row++) {
                TextView name = (TextView) list.getChildAt(row).findViewById(R.id.home_game_name);
                System.out.println("  " + name.getText());
            }
        }
        // A "screenshots" system property overrides the default target/screenshots directory.
        File dir = new File(System.getProperty("screenshots", "target/screenshots"));
        dir.mkdirs();
        for (int tab : TABS) {
            activity.findViewById(tab).performClick();
            // The condition always returns true, so this idles the main looper once to handle the
            // click and then pauses 300 ms. It never loops.
            AppHarness.waitUntil("tab", new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    Thread.sleep(300);
                    return true;
                }
            });
            String file = activity.getResources().getResourceEntryName(tab) + ".png";
            // 我的 while logged out opens the login screen: that is what the user sees then.
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            Activity shown = started == null ? activity
                    : Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            save(shown.getWindow().getDecorView(), new File(dir, file));
            System.out.println("Screenshot of " + shown.getClass().getSimpleName() + ": " + new File(dir, file).getPath());
        }
    }

    private static void save(View view, File file) throws Exception {
        // The bitmap takes the decor view's laid-out size; the qualifiers give a 360 x 720 dp
        // screen, which is 720 x 1440 px at xhdpi's factor of 2.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
