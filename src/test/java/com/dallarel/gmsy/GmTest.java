/*
 * Covers the GM features on a game's details page against the harness server. It opens GM through
 * OpenGmActivity, uses it through UseGmActivity, checks refusals for a non-member and for an empty
 * balance, and checks the buttons' login and visibility rules. The GM info loads asynchronously,
 * so clicks are repeated inside AppHarness.waitUntil until the page answers. Spinner helpers read
 * counts and item texts from each spinner's adapter. setUp turns on real spinner selection so that
 * dependent spinners reload as they would on a device.
 */
package com.dallarel.gmsy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallarel.gmsy.activity.BecomeVipActivity;
import com.dallarel.gmsy.activity.GameDetailsActivity;
import com.dallarel.gmsy.activity.GmAuthorityActivity;
import com.dallarel.gmsy.activity.LoginActivity;
import com.dallarel.gmsy.activity.OpenGmActivity;
import com.dallarel.gmsy.activity.UseGmActivity;
import com.mc.developmentkit.activitys.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dallarel.gmsy.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** GM on a game's page: 开通GM (OpenGmActivity) and 使用GM (UseGmActivity). */
@RunWith(RobolectricTestRunner.class)
public class GmTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
        // By default Robolectric's spinners report a selection at once on setSelection, even
        // while their list is still empty; Android reports it on the next layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // The property is cleared after each test, so other test classes keep Robolectric's
        // default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void aMemberOpensGmAndSendsGoods() {
        // vip001 (a member) is used by this test only; pay type 1 costs it nothing.
        MineTest.login(new Intent(), "vip001");
        GameDetailsActivity page = gamePage("1");
        // Before GM is opened, tapping the use button answers with the not-yet-opened message
        // instead of starting a screen.
        assertEquals("您还未开通该游戏的GM权限", tapUntilAnswered(page, R.id.tv_sygm));

        Intent toOpen = open(page);
        OpenGmActivity open = Robolectric.buildActivity(OpenGmActivity.class, toOpen).setup().get();
        // The offer of game 1 asks for the game account and the role id ("2,4").
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_yxzh).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.ll_yxnc).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_yxid).getVisibility());
        // Game 1's offer has two permission tiers and three servers.
        assertEquals(2, count(open, R.id.sp_czqx));
        assertEquals(3, count(open, R.id.sp_yxqf));
        // Item 1 of the pay spinner is the member pay type, which is free for a member.
        assertEquals("包站会员(免费开通)", item(open, R.id.sp_zffs, 1));
        select(open, R.id.sp_czqx, 1);
        // Choosing tier 2 reloads the goods spinner, which must reach four entries.
        AppHarness.waitUntil("tier 2's goods", () -> count(open, R.id.sp_djyl) == 4);
        assertEquals("一档全部内容，另可发放坐骑、橙装", text(open, R.id.tv_explain));
        select(open, R.id.sp_yxqf, 1);
        ((EditText) open.findViewById(R.id.et_yxzh)).setText("hero01");
        ((EditText) open.findViewById(R.id.et_jsid)).setText("10086");
        // The pay type is chosen last, after every field is filled, so the confirm click passes
        // the screen's checks.
        select(open, R.id.sp_zffs, 1);
        open.findViewById(R.id.tv_qr).performClick();
        // Waiting for isFinishing covers the server round trip before the toast and the result
        // code 10 are checked.
        AppHarness.waitUntil("opened", open::isFinishing);
        assertEquals("GM权限开通成功", ShadowToast.getTextOfLatestToast());
        assertEquals(10, shadowOf(open).getResultCode());

        // The page fetches the use info again and now opens 使用GM with the new role.
        shadowOf(page).receiveResult(toOpen, 10, null);
        // The result 10 fed back above lets the page refresh. The use button is then tapped until
        // it starts a screen.
        Intent toUse = tapUntilStarted(page, R.id.tv_sygm);
        assertEquals(UseGmActivity.class.getName(), toUse.getComponent().getClassName());
        UseGmActivity use = Robolectric.buildActivity(UseGmActivity.class, toUse).setup().get();
        AppHarness.waitUntil("goods", () -> count(use, R.id.sp_xzwp) == 4);
        // The role shows the server chosen and the game account typed when GM was opened.
        assertEquals("双线2服 hero01", item(use, R.id.sp_xzjs, 0));
        assertEquals("GM二档", item(use, R.id.sp_xzqx, 0));
        ((EditText) use.findViewById(R.id.et_sswp)).setText("套装");
        // Typing a search text narrows the goods spinner to the matching goods only.
        assertEquals(1, count(use, R.id.sp_xzwp));
        assertEquals("橙色套装", item(use, R.id.sp_xzwp, 0));
        ((EditText) use.findViewById(R.id.et_xzsl)).setText("2");
        use.findViewById(R.id.tv_qr).performClick();
        // The toast names the amount, the goods and the role, showing the send used what was typed
        // and selected.
        AppHarness.waitUntil("sent", () -> "已发送2份【橙色套装】至角色 双线2服 hero01".equals(ShadowToast.getTextOfLatestToast()));

        // 使用GM权限 in the personal centre now lists the game.
        GmAuthorityActivity games = Robolectric.buildActivity(GmAuthorityActivity.class).setup().get();
        ListView list = (ListView) games.findViewById(R.id.listview);
        AppHarness.waitUntil("GM games", () -> list.getCount() == 1);
        // The row view is built straight from the adapter, without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("神域传说", text(row, R.id.home_game_name));
        row.findViewById(R.id.textView_download).performClick();
        // The row's button passes the game's id as the game_id extra.
        assertEquals("1", shadowOf(games).getNextStartedActivity().getStringExtra("game_id"));
    }

    @Test
    public void openingGmIsRefusedForANonMemberAndWithoutCoins() {
        // A freshly registered account is used, neither a member nor holding coins.
        MineTest.login(new Intent(), MineTest.register());
        GameDetailsActivity page = gamePage("2");
        Intent toOpen = open(page);
        OpenGmActivity open = Robolectric.buildActivity(OpenGmActivity.class, toOpen).setup().get();
        // The offer of game 2 asks for the role name only ("3").
        assertEquals(View.GONE, open.findViewById(R.id.ll_yxzh).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_yxnc).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.ll_yxid).getVisibility());
        AppHarness.waitUntil("tier 1's goods", () -> count(open, R.id.sp_djyl) == 2);
        assertEquals("星钻×5000", item(open, R.id.sp_djyl, 0));
        open.findViewById(R.id.tv_qr).performClick();
        // With the role name empty, the confirm is refused on the spot, so the toast is read
        // without waiting.
        assertEquals("请填写游戏昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) open.findViewById(R.id.et_yxnc)).setText("星辰");
        open.findViewById(R.id.tv_qr).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Pay type 1 needs a site member: -1 opens 开通包站会员.
        select(open, R.id.sp_zffs, 1);
        open.findViewById(R.id.tv_qr).performClick();
        // Waiting for isFinishing covers the server round trip before the toast and the started
        // screen are checked.
        AppHarness.waitUntil("-1", open::isFinishing);
        assertEquals("您还不是包站会员，请先开通", ShadowToast.getTextOfLatestToast());
        assertEquals(BecomeVipActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());

        // Pay type 2 takes coins, and a fresh account has none: -2 opens the recharge centre.
        OpenGmActivity again = Robolectric.buildActivity(OpenGmActivity.class, toOpen).setup().get();
        ((EditText) again.findViewById(R.id.et_yxnc)).setText("星辰");
        // A second screen built from the same intent starts empty, so the role name is entered
        // again.
        select(again, R.id.sp_zffs, 2);
        again.findViewById(R.id.tv_qr).performClick();
        AppHarness.waitUntil("-2", again::isFinishing);
        assertEquals("平台币余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(RechargeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gmButtonsShowOnlyForAnOfferAndAskForALogin() {
        // No one logs in during this test, so both GM buttons lead to the login screen.
        GameDetailsActivity page = gamePage("2");
        page.findViewById(R.id.tv_ktgm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.tv_sygm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // gamePage cannot be used for game 3, because it waits for the GM row to show.
        GameDetailsActivity noGm = Robolectric.buildActivity(GameDetailsActivity.class,
                new Intent().putExtra("game_id", "3")).setup().get();
        // Waiting for the game's name first makes sure the page has loaded, so the GONE check
        // below is not met merely before loading.
        AppHarness.waitUntil("game 3", () -> "烈火屠龙".equals(text(noGm, R.id.home_game_name)));
        AppHarness.waitUntil("no GM row", () -> noGm.findViewById(R.id.ll_gm).getVisibility() == View.GONE);
    }

    /** A game's page, once its 简介 shows the GM row. */
    private static GameDetailsActivity gamePage(String id) {
        final GameDetailsActivity page = Robolectric.buildActivity(GameDetailsActivity.class,
                new Intent().putExtra("game_id", id)).setup().get();
        AppHarness.waitUntil("GM row", () -> page.findViewById(R.id.ll_gm).getVisibility() == View.VISIBLE);
        return page;
    }

    /** Taps 开通GM once the GM info is in and returns the intent for OpenGmActivity. */
    private static Intent open(GameDetailsActivity page) {
        Intent intent = tapUntilStarted(page, R.id.tv_ktgm);
        assertEquals(OpenGmActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent tapUntilStarted(final Activity page, final int id) {
        // A one-slot array lets the lambda hand back the intent it saw.
        final Intent[] started = new Intent[1];
        // Each poll clicks again and checks for a started screen, because clicks made before the
        // GM info arrives start nothing.
        AppHarness.waitUntil("a screen", () -> {
            page.findViewById(id).performClick();
            started[0] = shadowOf(page).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    private static String tapUntilAnswered(final Activity page, final int id) {
        AppHarness.waitUntil("GM info", () -> {
            page.findViewById(id).performClick();
            // Clicks until the latest toast is anything other than the fetch-error message, then
            // returns that toast. If no toast has shown yet, the text is null and the wait ends on
            // the first poll.
            return !"获取GM权限信息异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast());
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // The always-true condition only gives the main looper a pass through
        // AppHarness.waitUntil. This lets the real spinner report its selection on the next
        // layout.
        AppHarness.waitUntil("selection", () -> true);
    }

    private static int count(Activity activity, int spinner) {
        return ((Spinner) activity.findViewById(spinner)).getAdapter().getCount();
    }

    private static String item(Activity activity, int spinner, int position) {
        Spinner s = (Spinner) activity.findViewById(spinner);
        // getView with a null convertView builds the item's row, and its text1 view holds the
        // label.
        return ((TextView) s.getAdapter().getView(position, null, s).findViewById(R.id.text1)).getText().toString();
    }
}
