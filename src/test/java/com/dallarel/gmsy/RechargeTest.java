/*
 * Exercises the payment kit's recharge screen against the test server, using MineTest's register,
 * login, post and text helpers. One test logs in a fresh account, picks a preset amount and pays
 * through the first payment option. It then checks the logged payment result and, through the
 * server's user endpoints, that no coins and no recharge entry were added. The other test checks
 * what the pay button refuses: no login, no amount, and zero. It also checks how typed and preset
 * amounts show as coins.
 */
package com.dallarel.gmsy;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.mc.developmentkit.activitys.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.dallarel.gmsy.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The kit's recharge centre (充值中心). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void alipayRechargeComesBackUnpaidAndCreditsNothing() {
        // register returns the new account name, which login then signs into. The screen is built
        // afterwards so that it reads the logged-in account.
        String account = MineTest.register();
        MineTest.login(new Intent(), account);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals(account, text(recharge, R.id.cz_zh));
        // The preset fills both the amount field and the coins field with the same number, 20 and
        // 20.
        recharge.findViewById(R.id.rb_3).performClick();
        assertEquals("20", text(recharge, R.id.tv_czje));
        assertEquals("20", text(recharge, R.id.hb));

        ((RadioButton) recharge.findViewById(R.id.radio_button_zfb)).setChecked(true);
        recharge.findViewById(R.id.btn_cz).performClick();
        // The screen's AliPayListener logs the kit's answer.
        AppHarness.waitUntil("Alipay's answer", () -> !ShadowLog.getLogsForTag("支付宝支付").isEmpty());
        // Only the first logged line is checked: a failure message with code 6001.
        assertEquals("{\"msg\":\"支付失败\",\"code\":6001}", ShadowLog.getLogsForTag("支付宝支付").get(0).msg);
        // On the server side, the account's ptb balance is still the string 0 and page 1 of its
        // recharge log is an empty JSON array.
        String info = MineTest.post("app/User/info", "account=" + account);
        assertTrue(info, info.contains("\"ptb\":\"0\""));
        assertEquals("[]", MineTest.post("app/User/recharge_log", "account=" + account + "&p=1"));
    }

    @Test
    public void rechargeNeedsAnAmountAndALoggedInUser() {
        // Nobody logged in: no account shown, and a filled-in order is refused.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals("", text(recharge, R.id.cz_zh));
        recharge.findViewById(R.id.rb_1).performClick();
        ((RadioButton) recharge.findViewById(R.id.radio_button_zfb)).setChecked(true);
        recharge.findViewById(R.id.btn_cz).performClick();
        // Without a login the order is refused with code 154, even though an amount and a payment
        // method were chosen.
        assertEquals("支付失败 代码：154", ShadowToast.getTextOfLatestToast());

        MineTest.login(new Intent(), MineTest.register());
        recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        EditText amount = (EditText) recharge.findViewById(R.id.tv_czje);
        ((RadioButton) recharge.findViewById(R.id.radio_button_wx)).setChecked(true);
        recharge.findViewById(R.id.btn_cz).performClick();
        // The empty-amount toast was shown, yet the latest toast is again the code-154 failure, so
        // a single click produced both.
        assertTrue(ShadowToast.showedToast("请输入价格"));
        assertEquals("支付失败 代码：154", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        recharge.findViewById(R.id.btn_cz).performClick();
        assertTrue(ShadowToast.showedToast("价格不得小于0"));
        // A typed amount shows as the coins it buys; a preset replaces it.
        amount.setText("5");
        // A typed amount shows as a decimal, so 5 becomes 5.0, while a preset such as 100 stays a
        // whole number in both fields.
        assertEquals("5.0", text(recharge, R.id.hb));
        recharge.findViewById(R.id.rb_4).performClick();
        assertEquals("100", amount.getText().toString());
        assertEquals("100", text(recharge, R.id.hb));
    }
}
