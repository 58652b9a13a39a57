/*
 * Robolectric tests of the personal centre in ContentActivity and the screens it opens, run
 * against the server AppHarness starts. Each test logs in through the real LoginActivity, either
 * as the seeded account test001 or as a fresh account made by register, then waits for
 * server-filled text through waitText or AppHarness.waitUntil before asserting. The static helpers
 * at the end are package-visible so other tests can register, log in, post forms straight to the
 * server and read TextViews. The my-games test instead writes GameInfo rows into the xUtils
 * database and clears them again in finally, because that database lasts across tests.
 */
package com.dallarel.gmsy;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallarel.gmsy.activity.BecomeVipActivity;
import com.dallarel.gmsy.activity.ContactUsActivity;
import com.dallarel.gmsy.activity.ContentActivity;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.activity.GmAuthorityActivity;
import com.dallarel.gmsy.activity.LoginActivity;
import com.dallarel.gmsy.activity.MyGamesActivity;
import com.dallarel.gmsy.activity.MyGiftsActivity;
import com.dallarel.gmsy.activity.RechargeRecordActivity;
import com.dallarel.gmsy.activity.SettingActivity;
import com.dallarel.gmsy.activity.UpdatePasswordActivity;
import com.dallarel.gmsy.bean.GameInfo;
import com.dallarel.gmsy.tools.DbUtils;
import com.dallarel.gmsy.tools.Utils;
import com.mc.developmentkit.activitys.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre (我的) and the screens it opens: member, records, my games, my gifts. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void personalCentreShowsTheAccountAndBecomesAMember() {
        // test001 (500 coins, not a member) is used by this test only.
        ActivityController<ContentActivity> controller = centreLoggedInAs("test001");
        final ContentActivity content = controller.get();
        waitText(content, R.id.tv_nickname, "测试玩家");
        assertEquals("500", text(content, R.id.tv_ptb));
        assertEquals("0", text(content, R.id.tv_dj));

        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], and both
        // tv_czzx and ll_ptb lead to RechargeActivity.
        int[] rows = {R.id.tv_sydmqx, R.id.tv_czzx, R.id.ll_ptb, R.id.tv_czjl, R.id.tv_wdyx, R.id.tv_wdlb,
                R.id.tv_xgmm, R.id.iv_setting, R.id.tv_xlwm, R.id.tv_ktbzdhy};
        Class<?>[] screens = {GmAuthorityActivity.class, RechargeActivity.class, RechargeActivity.class,
                RechargeRecordActivity.class, MyGamesActivity.class, MyGiftsActivity.class, UpdatePasswordActivity.class,
                SettingActivity.class, ContactUsActivity.class, BecomeVipActivity.class};
        // After the loop this holds the intent from the last row, tv_ktbzdhy, and the member
        // screen below is built from it.
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            content.findViewById(rows[i]).performClick();
            started = shadowOf(content).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // The last row, 开通包站会员: test001 has the coins.
        final BecomeVipActivity vip = Robolectric.buildActivity(BecomeVipActivity.class, started).setup().get();
        // The member screen loads its state from the server, so the test waits for the text rather
        // than reading it at once.
        waitText(vip, R.id.tv_vip_state, "未开通");
        assertEquals("test001", text(vip, R.id.tv_vip_account));
        vip.findViewById(R.id.btn_become_vip).performClick();
        waitText(vip, R.id.tv_vip_state, "已开通");
        assertEquals("包站会员开通成功", ShadowToast.getTextOfLatestToast());

        // The coins went into the membership: the records list the movement, the centre the rest.
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.listview);
        // Two records: the earlier recharge and the membership just bought, listed with the newest
        // first as the rows below show.
        AppHarness.waitUntil("records", () -> list.getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("开通包站会员", text(row, R.id.tv_title));
        assertEquals("-100平台币", text(row, R.id.tv_recharge_value));
        row = list.getAdapter().getView(1, null, list);
        assertEquals("平台币充值", text(row, R.id.tv_title));
        assertEquals("+500平台币", text(row, R.id.tv_recharge_value));
        // Pausing and resuming the centre is what lets it pick up the purchase: 500 coins less the
        // 100 spent leaves 400, and the level shown turns from 0 to 1.
        controller.pause().resume();
        waitText(content, R.id.tv_dj, "1");
        assertEquals("400", text(content, R.id.tv_ptb));
    }

    @Test
    public void becomingAMemberWithoutCoinsOpensTheRechargeCentre() {
        // A freshly registered account has no coins, so the refusal path runs without touching
        // test001's balance.
        login(new Intent(), register());
        final BecomeVipActivity vip = Robolectric.buildActivity(BecomeVipActivity.class).setup().get();
        waitText(vip, R.id.tv_vip_state, "未开通");
        vip.findViewById(R.id.btn_become_vip).performClick();
        AppHarness.waitUntil("refusal", () -> "平台币余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RechargeActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        // The refusal leaves the state text unchanged.
        assertEquals("未开通", text(vip, R.id.tv_vip_state));
    }

    @Test
    public void myGamesListsTheDownloadedGames() throws Exception {
        // Clearing GameInfo first makes the empty-state view show whatever earlier tests stored.
        DbUtils.getDB().delete(GameInfo.class);
        MyGamesActivity empty = Robolectric.buildActivity(MyGamesActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.my_games_re).getVisibility());
        try {
            // As DownLoadManger keeps them: one finished download, one never started.
            DbUtils.getDB().saveOrUpdate(game(4, "云霄仙途", 3));
            DbUtils.getDB().saveOrUpdate(game(5, "九州幻想", 0));
            // A new activity reads the rows just saved; only the one with btnStatus 3, the
            // finished download, is listed, labelled for installing.
            MyGamesActivity games = Robolectric.buildActivity(MyGamesActivity.class).setup().get();
            ListView list = (ListView) games.findViewById(R.id.listView_my_games);
            assertEquals(View.GONE, games.findViewById(R.id.my_games_re).getVisibility());
            assertEquals(1, list.getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("云霄仙途", text(row, R.id.home_game_name));
            assertEquals("安装", text(row, R.id.textView_download));
            // Tapping the row opens its game page with the row's id as the game_id extra.
            list.performItemClick(row, 0, 0);
            Intent details = shadowOf(games).getNextStartedActivity();
            assertEquals(GameDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("4", details.getStringExtra("game_id"));
        } finally {
            // The database outlives the test (xUtils keeps it for the JVM).
            DbUtils.getDB().delete(GameInfo.class);
        }
    }

    @Test
    public void myGiftsCopiesAndDeletesTheClaimedCodes() {
        String account = register();
        login(new Intent(), account);
        // The gift is claimed by a direct POST rather than through the screens; the reply's msg
        // field is taken as the code the gifts list must show.
        String code = post("app/Gift/receive", "gift_id=7&account=" + account + "&IMEI=" + Utils.getIMEI(x.app()));
        // Since . does not match line breaks, this extraction works on a one-line reply; a reply
        // without a msg field comes back unchanged.
        code = code.replaceAll(".*\"msg\":\"([^\"]*)\".*", "$1");

        final MyGiftsActivity gifts = Robolectric.buildActivity(MyGiftsActivity.class).setup().get();
        final ListView list = (ListView) gifts.findViewById(R.id.slideCutListView);
        // Both counts are checked: getCount for the adapter and getChildCount for a laid-out row,
        // because the row's views are read next.
        AppHarness.waitUntil("my gifts", () -> list.getCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("三国卡牌志武将礼包", text(row, R.id.home_game_name));
        assertEquals(code, text(row, R.id.et_phonemes));
        row.findViewById(R.id.tv_getPhoneCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) x.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the copy control puts the code on the system clipboard as the first item of the
        // primary clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Swipe the row to the left, then tap the delete button it uncovers.
        swipe(list, list.getWidth() - 10, 10, row.getTop() + row.getHeight() / 2f);
        View delete = row.findViewById(R.id.holder);
        // After the swipe the row is scrolled left by at least the delete button's width, which
        // uncovers the button.
        assertTrue(delete.getWidth() > 0 && row.getScrollX() >= delete.getWidth());
        delete.performClick();
        AppHarness.waitUntil("deleted", () -> list.getCount() == 0);

        // A new instance queries the server again and, with the only gift deleted, shows the empty
        // text.
        final MyGiftsActivity again = Robolectric.buildActivity(MyGiftsActivity.class).setup().get();
        AppHarness.waitUntil("empty", () -> again.findViewById(R.id.tv_my_gifts_empty).getVisibility() == View.VISIBLE);
    }

    /**
     * Sends a down at fromX, moves to fromX, the midpoint and toX, then an up at toX, all at
     * height y; for fromX 470 and toX 10 the moves go 470, 240, 10.
     */
    private static void swipe(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (float x : new float[] {fromX, (fromX + toX) / 2, toX}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
        AppHarness.waitUntil("swipe", () -> true);
    }

    /**
     * Builds a GameInfo row in the shape the download manager stores; only id, name and btnStatus
     * vary, and the URL points at the test server's apk.
     */
    private static GameInfo game(int id, String name, int btnStatus) {
        GameInfo g = new GameInfo();
        g.id = id;
        g.name = name;
        g.type = "角色扮演";
        g.size = "1";
        g.rating = 4f;
        g.url = System.getProperty("server_url") + "files/apk/game.apk";
        g.btnStatus = btnStatus;
        g.progress = 1d;
        g.zsize = 1d;
        return g;
    }

    // ---------------------------------------------------------------- shared with the other tests

    /** Registers a fresh account (password 123456) on the server replacement. */
    static String register() {
        // The name is m plus the last nine digits of System.nanoTime, so accounts made in one run
        // differ; nanoTime 12345678901234 gives m678901234.
        String account = "m" + System.nanoTime() % 1000000000;
        String reply = post("app/User/register", "account=" + account + "&password=123456&repassword=123456&phone=13900000000");
        // The whole reply serves as the failure message, so a rejected registration shows what the
        // server returned.
        assertTrue(reply, reply.contains("\"status\":1"));
        return account;
    }

    /** Starts the main screen, taps 我的 and logs in through the login screen that tap opens. */
    static ActivityController<ContentActivity> centreLoggedInAs(String account) {
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class).setup();
        ContentActivity content = controller.get();
        // A logged-out tap on 我的 starts the login screen; that intent is reused so the login runs
        // just as the centre started it.
        content.findViewById(R.id.rb_mcenter).performClick();
        Intent toLogin = shadowOf(content).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        login(toLogin, account);
        // Delivering the login screen's result between pause and resume follows the order in which
        // Android returns to an activity; the result code is RESULT_CANCELED.
        controller.pause();
        shadowOf(content).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        controller.resume();
        return controller;
    }

    /** Logs in through the login screen started with the given intent (password 123456). */
    static void login(Intent intent, String account) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login counts as done once the login screen finishes itself.
        AppHarness.waitUntil("login", login::isFinishing);
    }

    /**
     * Sends form as a UTF-8 url-encoded body to server_url plus path and returns the whole
     * response body; any failure, including the IOException getInputStream throws for an HTTP
     * error status, is rethrown unchecked.
     */
    static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server_url") + path).openConnection();
            // setDoOutput(true) makes HttpURLConnection send a POST carrying the body written
            // below.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The \A delimiter matches only at the start of input, so the Scanner returns the
                // entire body as one token.
                return s.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The expected text doubles as the label passed to waitUntil.
     */
    static void waitText(final Activity activity, final int id, final String text) {
        AppHarness.waitUntil(text, () -> text.equals(text(activity, id)));
    }
}
