/*
 * Robolectric tests that drive the account screens through their own fields and buttons, with
 * AppHarness.startServer() run before each test. Each following screen is built from the Intent
 * the previous one started, so the order of screens and their extras are checked too. A refusal by
 * the form is told apart from a server reply by timing: assertRefused expects the toast during the
 * click, while submit waits for it. fresh() gives each registration its own account name.
 */
package com.dallarel.gmsy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dallarel.gmsy.activity.ContentActivity;
import com.dallarel.gmsy.activity.ForgetPasswordActivity;
import com.dallarel.gmsy.activity.LoginActivity;
import com.dallarel.gmsy.activity.RegisterActivity;
import com.dallarel.gmsy.activity.SettingActivity;
import com.dallarel.gmsy.activity.UpdatePasswordActivity;
import com.dallarel.gmsy.tools.Global;
import com.dallarel.gmsy.tools.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, reset and change the password, log out; the form's checks and the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void registerChecksEachFieldInTurnThenCreatesTheAccount() {
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        // While logged out, opening the member tab starts LoginActivity, which next() checks and
        // builds.
        content.findViewById(R.id.rb_mcenter).performClick();
        Activity login = next(content, LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        Activity form = next(login, RegisterActivity.class);

        // The refusals arrive in the form's own order. Each empty field is reported first, then
        // the 10-digit phone once all four fields are filled, then the password mismatch, and last
        // the unchecked agreement.
        assertRefused(form, R.id.btn_register, "请输入登录账号");
        fill(form, R.id.et_account, fresh());
        assertRefused(form, R.id.btn_register, "请输入手机号");
        fill(form, R.id.et_my_phone, "1381234567");
        assertRefused(form, R.id.btn_register, "请输入密码");
        fill(form, R.id.et_password, "abc123");
        assertRefused(form, R.id.btn_register, "请输入确认密码");
        fill(form, R.id.et_repassword, "abc124");
        assertRefused(form, R.id.btn_register, "请正确的手机格式");
        fill(form, R.id.et_my_phone, "13812345678");
        assertRefused(form, R.id.btn_register, "两次密码输入不一致");
        fill(form, R.id.et_repassword, "abc123");
        assertRefused(form, R.id.btn_register, "请同意用户协议");
        ((CheckBox) form.findViewById(R.id.cb_xieyi)).setChecked(true);
        submit(form, R.id.btn_register, "注册成功");
        // A successful registration closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void theFormTakesOnlyMobileNumbersAndTheServerATakenAccountNot() {
        String account = register("13700000001", "pw1111");
        Activity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(form, R.id.et_account, account);
        fill(form, R.id.et_password, "pw2222");
        fill(form, R.id.et_repassword, "pw2222");
        ((CheckBox) form.findViewById(R.id.cb_xieyi)).setChecked(true);
        // A phone that is too short (10 digits), too long (12), does not start with 1, or contains
        // a letter is refused by the form, with nothing sent.
        for (String phone : new String[]{"1370000000", "137000000012", "23700000001", "1370000000a"}) {
            fill(form, R.id.et_my_phone, phone);
            assertRefused(form, R.id.btn_register, "请正确的手机格式");
        }
        // A valid, unused phone gets past the form, so this refusal comes from the server and
        // concerns the account.
        fill(form, R.id.et_my_phone, "19900000002");
        submit(form, R.id.btn_register, "该账号已被注册");
        assertFalse(form.isFinishing());
    }

    @Test
    public void aLoggedInUserOutlivesARestartUntilLogout() {
        String account = register("13700000002", "pw1111");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        content.findViewById(R.id.rb_mcenter).performClick();
        // The Intent is peeked at before next() takes it off the queue, because it is needed later
        // to hand the login result back to this screen.
        Intent asked = shadowOf(content).peekNextStartedActivityForResult().intent;
        Activity login = next(content, LoginActivity.class);
        assertRefused(login, R.id.btn_login, "请输入登录账号");
        fill(login, R.id.et_account, account);
        assertRefused(login, R.id.btn_login, "请输入密码");
        fill(login, R.id.et_password, "pw1112");
        submit(login, R.id.btn_login, "账号或密码错误");
        assertFalse(login.isFinishing());
        // A wrong password must leave no login state behind.
        assertFalse(Global.isLogin(login));
        fill(login, R.id.et_password, "pw1111");
        submit(login, R.id.btn_login, "登录成功");
        assertTrue(login.isFinishing());
        assertEquals(account, PrefsUtil.getAccount(login));
        // The result comes back as RESULT_CANCELED, and the pager must still end on page 3.
        shadowOf(content).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(3, ((ViewPager) content.findViewById(R.id.vp_content)).getCurrentItem());

        // A second ContentActivity acts as a restart. The login must be read back, so the tab
        // starts no Activity and shows the account as the nickname.
        ContentActivity restarted = Robolectric.buildActivity(ContentActivity.class).setup().get();
        restarted.findViewById(R.id.rb_mcenter).performClick();
        assertNull(shadowOf(restarted).getNextStartedActivity());
        assertEquals(3, ((ViewPager) restarted.findViewById(R.id.vp_content)).getCurrentItem());
        MineTest.waitText(restarted, R.id.tv_nickname, account);

        restarted.findViewById(R.id.iv_setting).performClick();
        Activity settings = next(restarted, SettingActivity.class);
        settings.findViewById(R.id.btn_logout).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(10, shadowOf(settings).getResultCode());
        assertFalse(Global.isLogin(settings));

        // A new ContentActivity built after logout is sent to login again, so the logout was kept.
        ContentActivity afterLogout = Robolectric.buildActivity(ContentActivity.class).setup().get();
        afterLogout.findViewById(R.id.rb_mcenter).performClick();
        next(afterLogout, LoginActivity.class);
    }

    @Test
    public void aForgottenPasswordIsResetByAccountAndPhone() {
        String account = register("13700000003", "old111");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        Activity forget = next(login, ForgetPasswordActivity.class);
        fill(forget, R.id.et_account, account);
        fill(forget, R.id.et_my_phone, "13700000004");
        fill(forget, R.id.et_password, "new222");
        fill(forget, R.id.et_repassword, "new222");
        // Every field passes the form's checks, so this refusal comes from the server comparing
        // the phone with the account.
        submit(forget, R.id.btn_submit, "手机号与账号不匹配");
        assertFalse(forget.isFinishing());
        fill(forget, R.id.et_my_phone, "13700000003");
        submit(forget, R.id.btn_submit, "密码已重置，请重新登录");
        assertTrue(forget.isFinishing());

        // logIn returns after any reply, so a login screen that did not finish means the password
        // was refused.
        assertFalse(logIn(account, "old111").isFinishing());
        assertTrue(logIn(account, "new222").isFinishing());
    }

    @Test
    public void changingThePasswordAsksForTheOldOne() {
        String account = register("13700000005", "old111");
        // Logging in first lets the member tab open with its change-password entry.
        logIn(account, "old111");
        ContentActivity content = Robolectric.buildActivity(ContentActivity.class).setup().get();
        content.findViewById(R.id.rb_mcenter).performClick();
        content.findViewById(R.id.tv_xgmm).performClick();
        Activity change = next(content, UpdatePasswordActivity.class);
        fill(change, R.id.et_old_password, "old112");
        fill(change, R.id.et_password, "new333");
        fill(change, R.id.et_repassword, "new333");
        submit(change, R.id.btn_submit, "原密码错误");
        assertFalse(change.isFinishing());
        fill(change, R.id.et_old_password, "old111");
        submit(change, R.id.btn_submit, "密码修改成功");
        assertTrue(change.isFinishing());

        assertFalse(logIn(account, "old111").isFinishing());
        assertTrue(logIn(account, "new333").isFinishing());
    }

    // ------------------------------------------------------------------ steps

    private static String fresh() {
        // For example, a nanoTime ending in 123456789 gives "u123456789".
        return "u" + System.nanoTime() % 1000000000;
    }

    /** A fresh account made through the register screen. */
    private static String register(String phone, String password) {
        String account = fresh();
        Activity form = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(form, R.id.et_account, account);
        fill(form, R.id.et_my_phone, phone);
        fill(form, R.id.et_password, password);
        fill(form, R.id.et_repassword, password);
        ((CheckBox) form.findViewById(R.id.cb_xieyi)).setChecked(true);
        submit(form, R.id.btn_register, "注册成功");
        return account;
    }

    /** The login screen after the server answered; it finishes only when the login succeeded. */
    private static Activity logIn(String account, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.et_account, account);
        fill(login, R.id.et_password, password);
        // The toast is cleared first so that only a toast caused by this click can end the wait.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // Any toast counts as the reply, success or failure. The caller reads isFinishing to tell
        // which it was.
        AppHarness.waitUntil("login reply", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return login;
    }

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A check of the form itself: the toast comes at once and nothing is sent. */
    private static void assertRefused(Activity activity, int button, String toast) {
        ShadowToast.reset();
        // Nothing waits here: a check done by the form must show its toast during performClick.
        activity.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** A submit answered by the server with this message. */
    private static void submit(Activity activity, int button, final String toast) {
        // The reset stops a matching toast from an earlier step from satisfying the wait.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        AppHarness.waitForToast(toast);
    }

    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the Intent from the queue, so each started screen is
        // taken only once. If nothing was started, the assertNotNull fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The new screen is built with the same Intent, so any extras it carries reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

}
