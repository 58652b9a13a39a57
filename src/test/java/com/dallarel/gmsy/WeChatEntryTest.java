/*
 * Checks through Robolectric how WXEntryActivity answers a WeChat message. Each test builds a
 * start intent carrying WechatHandlerActivity's message-type extra, and in one case its extInfo
 * extra, then runs the activity through its full setup. It then inspects the latest toast or the
 * next started activity, and checks that the entry is finishing. The show case runs twice within
 * one test.
 */
package com.dallarel.gmsy;

import android.app.Activity;
import android.content.Intent;

import com.dallarel.gmsy.activity.ContentActivity;
import com.dallarel.gmsy.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat hands its message over in the start intent (see the stand-in WechatHandlerActivity). */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    @Test
    public void anAppExtendMessageShowsItsTextAndOneWithoutShowsNothing() {
        Activity entry = start(message("show").putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "来自微信的邀请"));
        assertEquals("来自微信的邀请", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        // Without this reset the first start's toast would still be the latest one, and the null
        // check below would fail.
        ShadowToast.reset();
        start(message("show"));
        // With no extInfo extra, the handler leaves the message's mediaObject null, so no toast is
        // expected.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlainGetMessageStartsTheApp() {
        Activity entry = start(message("get"));
        // The shadow records the started intent instead of launching it, so its target component
        // can be checked here.
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    private static Intent message(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WechatHandlerActivity.EXTRA_MESSAGE_TYPE, type);
    }

    private static Activity start(Intent intent) {
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }
}
