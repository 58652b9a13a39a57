/*
 * Checks the share screen reached from the personal centre. Clicking the share row must start
 * ShareAppActivity, which is then built from the captured intent. The test waits for the QR image
 * to become a bitmap, decodes it with ZXing, and expects a link on the test server. The copy
 * button must confirm with a toast and put exactly the decoded link on the clipboard, so the QR
 * content and the copied text are tied to the same link.
 */
package com.dallarel.gmsy;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dallarel.gmsy.activity.ContentActivity;
import com.dallarel.gmsy.activity.ShareAppActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Needs a freshly registered, logged-in user, since the share row is part of the personal centre.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void theShareRowShowsTheLinksQrCodeAndCopiesTheLink() throws Exception {
        ContentActivity content = MineTest.centreLoggedInAs(MineTest.register()).get();
        content.findViewById(R.id.share_ll).performClick();
        Intent intent = shadowOf(content).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ShareAppActivity.class.getName(), intent.getComponent().getClassName());
        Activity share = Robolectric.buildActivity(ShareAppActivity.class, intent).setup().get();

        final ImageView qr = (ImageView) share.findViewById(R.id.app_download_QR_code);
        // The image is filled asynchronously, so the test waits until the drawable is a
        // BitmapDrawable before reading it.
        AppHarness.waitUntil("QR code", new Callable<Boolean>() {
            public Boolean call() {
                return qr.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Copies every ARGB pixel row by row, using a stride of w, into the int array that
        // RGBLuminanceSource expects. A 300 by 300 image gives 90000 ints.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns the luminance into black and white. QRCodeReader throws if it
        // finds no code, which fails the test.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertTrue(link, link.startsWith(System.getProperty("server_url")));

        share.findViewById(R.id.fuzhilianjie).performClick();
        assertEquals("复制完成", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the text the QR code encodes.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
