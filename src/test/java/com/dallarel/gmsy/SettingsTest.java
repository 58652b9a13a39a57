/*
 * Checks the settings and contact-us screens, whose texts come from the test server. The settings
 * test waits for the contact email line and puts a file in the app's cache directory. It then
 * confirms the clean-cache dialog and expects an empty directory and a freed-space toast, and
 * finally checks that the update row reports the app is current. The contact test waits for the
 * server's lines, checks each one, and checks that the two chat rows start activities with the
 * expected data.
 */
package com.dallarel.gmsy;

import android.app.Dialog;
import android.net.Uri;

import com.dallarel.gmsy.activity.ContactUsActivity;
import com.dallarel.gmsy.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.dallarel.gmsy.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (设置) and contact us (联系我们). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void settingsCleanTheCacheCheckForUpdatesAndShowTheEmail() throws Exception {
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // waitText polls because the email arrives from the server after the screen opens.
        MineTest.waitText(settings, R.id.tv_yx, "商务合作&投诉邮箱：service@gmbox.example.com");

        // The 2048-byte file sits inside a subfolder, and afterwards the cache directory itself
        // must be empty, so nested content has to be removed too.
        File cached = new File(new File(settings.getCacheDir(), "images"), "icon.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        settings.findViewById(R.id.tv_qlhc).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming closes the dialog and empties the cache, and the toast reports how much space
        // was freed.
        dialog.findViewById(R.id.clean_cache_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, settings.getCacheDir().list().length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("清理完成，共释放"));

        // The server's version equals the app's, so the check says it is up to date.
        AppHarness.waitUntil("update check", () -> {
            settings.findViewById(R.id.tv_jcgx).performClick();
            return "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void contactUsShowsTheServersLinesAndOpensTheQqChat() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        MineTest.waitText(contact, R.id.tv_email, "service@gmbox.example.com");
        assertEquals("http://www.gmbox.example.com", text(contact, R.id.tv_web_url));
        assertEquals("800012345", text(contact, R.id.tv_kefu_qq));
        assertEquals("123456789", text(contact, R.id.tv_qq_group));
        assertEquals("gmbox_kefu", text(contact, R.id.tv_wx));

        contact.findViewById(R.id.ll_kefu_qq).performClick();
        // The service row's intent data uses the mqqwpa scheme and carries the service number as
        // the uin parameter.
        Uri chat = shadowOf(contact).getNextStartedActivity().getData();
        assertEquals("mqqwpa", chat.getScheme());
        assertEquals("800012345", chat.getQueryParameter("uin"));
        contact.findViewById(R.id.ll_qq_group).performClick();
        // The group row's data string must end with the group key the server supplies.
        assertTrue(shadowOf(contact).getNextStartedActivity().getDataString().endsWith("Xq3Jm0aB7cD9eF1gH2iK4lM5nP6rS8tU"));
    }
}
