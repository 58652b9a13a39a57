/*
 * Runs the app's download flow end to end against the shared server. It covers a Home row leading
 * to the game's page, then waiting, progress, 安装, the package installer and 打开, and from there the
 * download screen, its delete dialog, the Home badge and the raw status codes DownLoadManger
 * reports. setUp clears games 8 and 9 from the persistent download table and opens Home. Each test
 * moves between activities by pausing and stopping the controller it leaves and building the next
 * one from the intent that was started. Download state is read back through DbUtils, so find and
 * waitForStatus poll the database, not the views.
 */
package com.dallarel.gmsy;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.gmsy.activity.ContentActivity;
import com.dallarel.gmsy.activity.DownloadMgActivity;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.callback.DownloadObserver;
import com.dallarel.gmsy.tools.DbUtils;
import com.dallarel.gmsy.tools.DownLoadManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Home's controller is kept so tests can stop Home while another page runs and later restart
     * and resume it, then check its rows and badge again.
     */
    private ActivityController<ContentActivity> home;

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
        // The download table outlives a test; games 8 and 9 start here not downloaded.
        DbUtils.getDB().deleteById(GameInfo.class, 8);
        DbUtils.getDB().deleteById(GameInfo.class, 9);
        // Home is built after the deletes, so its rows show games 8 and 9 as not downloaded.
        home = Robolectric.buildActivity(ContentActivity.class).setup();
        AppHarness.waitUntil("Home's lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Child counts, not adapter counts, are waited on, because button reads rows by
                // their laid-out index.
                return list(R.id.listView_hot).getChildCount() > 0 && list(R.id.listView_New).getChildCount() > 0;
            }
        });
    }

    @Test
    public void fromAListRowAGameDownloadsInstallsAndOpens() throws Exception {
        // Hot row 0 is 萌宠消消乐 (game 8); its button opens the game's page.
        TextView rowButton = button(R.id.listView_hot, 0);
        // 下载 depends on setUp having removed game 8's record.
        assertEquals("下载", rowButton.getText().toString());
        rowButton.performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("8", intent.getStringExtra("game_id"));
        // Home is sent to the background as it would be on a phone; the end of the test restarts
        // it to check its row.
        home.pause().stop();
        ActivityController<GameDetailsActivity> page = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup();
        final TextView button = loaded(page.get());
        assertEquals("下载", button.getText().toString());
        // Every text the button takes is recorded, so the whole sequence can be checked and not
        // just the final 安装.
        final List<String> shown = new ArrayList<>();
        button.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        button.performClick();
        waitForText(button, "安装");
        // The first change after the click must be 等待....
        assertEquals("等待...", shown.get(0));
        // shown.size() - 2 is the text just before the final 安装, and it must be a percentage; the
        // whole list is the failure message.
        assertTrue(shown.toString(), shown.get(shown.size() - 2).endsWith("%"));

        // 安装 hands the file to the package installer.
        button.performClick();
        // The installer intent is read from the application's shadow, not the page's, because that
        // is where the assertions below find it.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The authority must match the FileProvider whose cache startServer clears, and the path
        // ends with the game id, for example 8.apk.
        assertEquals("com.dallarel.gmsy.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("8.apk"));

        // The installer puts the package in; back on the page the button says 打开 and launches it.
        ComponentName launcher = install("com.gmbox.demo.mengchong");
        page.pause().resume();
        waitForText(button, "打开");
        button.performClick();
        // 打开 must start exactly the launcher activity that install registered.
        assertEquals(launcher, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

        // Back on Home the row shows the installed game.
        page.pause().stop();
        // Resuming the same Home controller brings back the instance whose rows were read in
        // setUp.
        home.restart().start().resume();
        waitForText(button(R.id.listView_hot, 0), "打开");
    }

    @Test
    public void theDownloadScreenListsAndDeletesAndTheBadgeCounts() {
        // The badge is looked up once; Home is only stopped and restarted, never rebuilt, so the
        // same view is checked later.
        final TextView badge = (TextView) home.get().findViewById(R.id.downloading_count);
        // The manager is a singleton that keeps downloads from earlier tests in the JVM, so the
        // badge is checked against this starting count, not an absolute number.
        final int before = DownLoadManger.getInstance().getXia().size();
        // New row 3 is 极速飞车 (game 9): downloaded from its page.
        button(R.id.listView_New, 3).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("9", intent.getStringExtra("game_id"));
        home.pause().stop();
        ActivityController<GameDetailsActivity> page = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup();
        TextView button = loaded(page.get());
        assertEquals("下载", button.getText().toString());
        button.performClick();
        waitForText(button, "安装");
        // The page is also destroyed here, so only Home and the download screen remain in play.
        page.pause().stop().destroy();
        home.restart().start().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One more download than before, for example "3" when two were already in the list.
        assertEquals(String.valueOf(before + 1), badge.getText().toString());
        waitForText(button(R.id.listView_New, 3), "安装");

        // The download screen lists it; a long press offers to delete it.
        home.get().findViewById(R.id.title_download).performClick();
        Intent screen = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(DownloadMgActivity.class.getName(), screen.getComponent().getClassName());
        home.pause().stop();
        DownloadMgActivity downloads = Robolectric.buildActivity(DownloadMgActivity.class, screen).setup().get();
        ListView rows = (ListView) downloads.findViewById(R.id.listView_my_gift);
        int at = rowOf(rows, "极速飞车");
        assertEquals("安装", ((TextView) rows.getChildAt(at).findViewById(R.id.textView_download)).getText().toString());
        // The long-press listener is called directly, with the row's position used as both
        // position and id.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(at), at, at);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button is the choice that deletes; the checks below confirm the row and its
        // record are gone.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The looper is idled so the work posted by the delete runs before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, rows.getAdapter().getCount());
        assertEquals(-1, rowOf(rows, "极速飞车"));
        // findById gives null once the record is gone.
        assertNull(find(9));

        home.restart().start().resume();
        // The badge hides when no downloads remain: with before == 0 it must be GONE, otherwise
        // VISIBLE.
        assertEquals(before == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
        waitForText(button(R.id.listView_New, 3), "下载");
    }

    @Test
    public void statusCodesThroughAPauseAndAFailedDownload() {
        // codes collects game 901's btnStatus values in the order observers are told.
        final List<Integer> codes = new ArrayList<>();
        DownLoadManger manager = DownLoadManger.getInstance();
        DownloadObserver observer = new DownloadObserver() {
            @Override
            public void onDownloadStateChanged(DownLoadManger m, GameInfo info) {
                // Game 900's changes are ignored, because the observer is told about every game.
                if (info.id == 901) {
                    codes.add(info.btnStatus);
                }
            }
        };
        manager.addObserver(observer);
        try {
            // A missing file on the server: waiting, then failed (4).
            GameInfo missing = game(900, "缺失的游戏", System.getProperty("server_url") + "files/none/900.apk");
            manager.down(missing);
            waitForStatus(900, 4);

            // A pause keeps the task as 6; going on finishes it (3).
            GameInfo paused = game(901, "暂停的游戏", System.getProperty("server_url") + "files/apk/901.apk");
            manager.down(paused);
            // pause is called straight after down, while the task is still in progress.
            manager.pause(paused);
            waitForStatus(901, 6);
            // Pending notifications are delivered before codes is read, so its last entry is the
            // final state.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(Integer.valueOf(6), codes.get(codes.size() - 1));
            assertEquals(Integer.valueOf(1), codes.get(0));

            // Built with no intent, the download screen still lists both test games from the
            // shared manager.
            DownloadMgActivity downloads = Robolectric.buildActivity(DownloadMgActivity.class).setup().get();
            ListView rows = (ListView) downloads.findViewById(R.id.listView_my_gift);
            assertEquals("重试", ((TextView) rows.getChildAt(rowOf(rows, "缺失的游戏")).findViewById(R.id.textView_download)).getText().toString());
            assertEquals("继续", ((TextView) rows.getChildAt(rowOf(rows, "暂停的游戏")).findViewById(R.id.textView_download)).getText().toString());

            // The stored record, still at status 6, is handed back to down, which carries it on to
            // 3.
            manager.down(find(901));
            waitForStatus(901, 3);
        } finally {
            // The manager outlives the test, so the observer is removed even when an assertion
            // fails.
            manager.deleteObserver(observer);
        }
    }


    /**
     * Builds a GameInfo locally instead of fetching it, with a pager_name made unique by its id.
     */
    private static GameInfo game(int id, String name, String url) {
        GameInfo info = new GameInfo();
        info.id = id;
        info.name = name;
        info.url = url;
        info.pager_name = "com.gmbox.demo.none" + id;
        info.rating = 3f;
        return info;
    }

    /**
     * Returns null when the table has no row for the id, which waitForStatus and the delete check
     * rely on.
     */
    private static GameInfo find(int id) {
        try {
            return DbUtils.getDB().findById(GameInfo.class, id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitForStatus(final int id, final int status) {
        AppHarness.waitUntil("status " + status + " of game " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first, because no record exists until the manager stores
                // one.
                return find(id) != null && find(id).btnStatus == status;
            }
        });
    }

    /** Models the package installer: the package and its launcher screen are now on the phone. */
    private static ComponentName install(String pack) {
        // The MAIN and LAUNCHER filter is what makes the added activity the package's launch
        // entry; without it the package would have nothing to launch.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pack;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pack;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(pack, pack + ".MainActivity");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    /**
     * Only laid-out rows are searched; -1 means no visible row has that name.
     */
    private static int rowOf(ListView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.home_game_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the game's page to show its details and returns its download button. */
    private static TextView loaded(final GameDetailsActivity page) {
        AppHarness.waitUntil("game page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty jianjie text is taken as the sign that the game's details have
                // arrived.
                return ((TextView) page.findViewById(R.id.jianjie)).getText().length() > 0;
            }
        });
        return (TextView) page.findViewById(R.id.down_load);
    }

    private static void waitForText(final TextView view, final String text) {
        AppHarness.waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * row is a laid-out child index, so it counts from the first visible row, not from the
     * adapter.
     */
    private TextView button(int list, int row) {
        return (TextView) list(list).getChildAt(row).findViewById(R.id.home_game_download);
    }

    private ListView list(int id) {
        return (ListView) home.get().findViewById(id);
    }
}
