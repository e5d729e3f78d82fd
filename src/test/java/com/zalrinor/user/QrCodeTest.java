/*
 * Drives the QR code screens against the back end that AppTest provides. In the first test, the
 * home screen opens the QR screen, and the chart image that screen loads is decoded with ZXing and
 * compared with the code the API reports. In the second test, the stored GCM registration is
 * cleared to show that the home screen holds back the QR screen until an id exists, while the QR
 * screen built on its own reports failure with a toast. In the third test, a code is saved and
 * then checked on the list screen and in its adapter. nextScreen consumes each started intent, so
 * every call sees only the next screen started.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.v1.ApiV1Users;

import com.androidquery.util.Constants;
import com.google.android.gcm.GCMRegistrar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalrinor.common.android.ActivityQrCodeShow;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import models.QrCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class QrCodeTest extends AppTest {
    /** The QR screen draws the chart the back end made for its URL: it decodes back to my QR content. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsMyQrCodeAndATapClosesIt() throws Exception {
        joinCustomer("show@example.com", "pass1234");
        ActivityMainUser home = Robolectric.buildActivity(ActivityMainUser.class).setup().get();
        Intent intent = nextScreen(home, ActivityQrCodeShow.class);
        // The code is fetched with the same GCM id the app holds, so the test has the number and
        // content the screen must show.
        QrCode mine = await(cb -> ApiV1Users.qrCode(context(), GCMRegistrar.getRegistrationId(context()), cb));

        ActivityQrCodeShow show = Robolectric.buildActivity(ActivityQrCodeShow.class, intent).setup().get();
        View image = show.findViewById(R.id.imageViewQrcode);
        // The image loads asynchronously. The URL tag appears once the load is requested, before
        // the bitmap arrives, so the two waits are separate.
        waitUntil(() -> image.getTag(Constants.TAG_URL) != null);
        assertTrue(image.getTag(Constants.TAG_URL).toString().endsWith("/qr/" + mine.qrCodeNumber));
        // Until the download finishes, the drawable may be null or a placeholder, and neither is a
        // BitmapDrawable.
        waitUntil(() -> ((ImageView) image).getDrawable() instanceof BitmapDrawable);
        Bitmap chart = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        // The ARGB pixels are copied row by row with a stride equal to the width. For example, a
        // 300 by 300 chart gives 90,000 ints, which is what RGBLuminanceSource expects.
        int[] pixels = new int[chart.getWidth() * chart.getHeight()];
        chart.getPixels(pixels, 0, chart.getWidth(), 0, 0, chart.getWidth(), chart.getHeight());
        // PURE_BARCODE tells the reader the image holds only the code, unrotated and without
        // clutter. NATIVE graphics mode is needed so the bitmap holds real drawn pixels to decode.
        assertEquals("https://qr-service.example/qr/" + mine.qrCodeNumber, new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(chart.getWidth(), chart.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
        // Both the layout and the close button finish the screen. The screen is rebuilt from the
        // same intent to test the second path, because the first instance is already finishing.
        show.findViewById(R.id.linearLayout).performClick();
        assertTrue(show.isFinishing());

        show = Robolectric.buildActivity(ActivityQrCodeShow.class, intent).setup().get();
        show.findViewById(R.id.imageViewQuickQrClose).performClick();
        assertTrue(show.isFinishing());
    }

    /** The button waits for GCM's id: it retries until one exists; the screen alone says "Oops!". */
    @Test
    public void withoutGcmIdTheButtonRetriesAndTheScreenSaysOops() {
        joinCustomer("retry@example.com", "pass1234");
        ActivityController<ActivityMainUser> controller = Robolectric.buildActivity(ActivityMainUser.class).create();
        // The id is cleared between create and start, so from start on the home screen finds no
        // id.
        clearGcmId();
        ActivityMainUser home = controller.start().resume().visible().get();
        TextView email = home.findViewById(R.id.textViewEmail);
        // Waiting for the email shows the account has loaded before the idle time is counted.
        waitUntil(() -> email.getText().length() > 0);
        // Three seconds of main-looper time let any retries run. Without an id, none of them may
        // start the QR screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(home).peekNextStartedActivity());

        // Once an id exists, a later retry starts the QR screen, which nextScreen waits for.
        GCMRegistrar.register(context(), GCMIntentService.PROJECT_ID);
        nextScreen(home, ActivityQrCodeShow.class);

        clearGcmId();
        // The QR screen is built directly with no id. It then shows the failure toast itself.
        Robolectric.buildActivity(ActivityQrCodeShow.class).setup();
        waitUntil(() -> "Oops!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myQrCodesListsTheNumberWithItsImage() {
        joinCustomer("list@example.com", "pass1234");
        // The returned card holds the number and content that the list row and its image must
        // show.
        QrCode card = await(cb -> ApiV1Users.qrCodeSave(context(), "https://qr-host.example/qr/12345678901234567", cb));

        ActivityUserTopMenu menu = Robolectric.buildActivity(ActivityUserTopMenu.class).setup().get();
        menu.findViewById(R.id.buttonMyQrCodes).performClick();
        // The list screen is built from the intent the menu started, so any extras the menu set
        // reach it.
        ActivityListMyQrCode list = Robolectric.buildActivity(ActivityListMyQrCode.class,
                nextScreen(menu, ActivityListMyQrCode.class)).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        // The list fills asynchronously. Exactly one row stands for the single saved code.
        waitUntil(() -> listView.getAdapter().getCount() == 1);
        assertEquals("My QR Codes", list.getTitle().toString());
        // Passing no recycled view makes the adapter inflate a fresh row.
        View view = listView.getAdapter().getView(0, null, listView);
        assertEquals(card.qrCodeNumber, ((TextView) view.findViewById(R.id.textViewTitle)).getText().toString());
        // A tap on a row hands its code to the adapter's listener.
        QrCode[] tapped = new QrCode[1];
        // A separate adapter is built with a recording listener. The one-element array lets the
        // lambda store the code it receives.
        AdapterListQrCode adapter = new AdapterListQrCode(list.getLayoutInflater(), qrCode -> tapped[0] = qrCode);
        adapter.add(List.of(card));
        adapter.getView(0, null, listView).performClick();
        assertEquals(card.qrCodeNumber, tapped[0].qrCodeNumber);
        // The row's image is loaded from a chart URL whose chl parameter carries the code's
        // content.
        assertTrue(view.findViewById(R.id.imageViewQrcode).getTag(Constants.TAG_URL).toString()
                .endsWith("chl=" + card.qrCodeContent));
    }

    private static void clearGcmId() {
        // Clearing the GCM library's private preferences removes the stored registration id.
        // commit writes synchronously, so the next step already sees no id.
        context().getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static Intent nextScreen(Activity from, Class<?> expected) {
        // Peeking leaves the intent in place while waiting. getNextStartedActivity then removes
        // it, so a later call sees only newer starts.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
