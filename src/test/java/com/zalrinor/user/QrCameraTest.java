/*
 * Tests adding a QR code with the camera. It covers the scan, the confirm screen that saves the
 * code, which codes get checked with the server, and what happens when no camera can be opened. A
 * scan is imitated by drawing a real QR code with ZXing into a grey-scale preview frame and
 * passing it to the camera's preview callback. openCamera starts the screen from the top menu and
 * creates the preview surfaces, and scan depends on that having happened. NoCamera is a shadow
 * whose static flag makes Camera.open give null.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.FrameLayout;

import api.v1.ApiV1Users;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalrinor.common.android.CameraPreview;

import java.util.Arrays;
import java.util.List;

import models.QrCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class QrCameraTest extends AppTest {
    /**
     * The prefix of every code in these tests. Only this prefix followed by 16 or 17 digits is
     * accepted.
     */
    private static final String HOST = "https://qr-host.example/qr/";

    @Test
    public void scannedNewCardIsConfirmedSavedAndMyQrCodesOpen() throws Exception {
        joinCustomer("scan@example.com", "pass1234");
        ActivityQrCodeCamera camera = openCamera();
        scan(camera, HOST + "1234567890123456");
        // A valid new code finishes the camera and opens ActivityQrCode; building that screen from
        // the captured intent carries the flow on.
        ActivityQrCode confirm = Robolectric.buildActivity(ActivityQrCode.class, next(camera, ActivityQrCode.class)).setup().get();
        assertTrue(camera.isFinishing());

        confirm.findViewById(R.id.buttonOk).performClick();
        next(confirm, ActivityListMyQrCode.class);
        // OK saves the code and opens the code list. The server's list then holds the 16 digits
        // without the prefix.
        assertEquals("Succeed.", ShadowToast.getTextOfLatestToast());
        QrCode saved = AppTest.<List<QrCode>>await(cb -> ApiV1Users.listMyQrCode(context(), cb)).get(0);
        assertEquals("1234567890123456", saved.qrCodeNumber);

        ActivityQrCode cancelled = Robolectric.buildActivity(ActivityQrCode.class,
                ActivityQrCode.createIntent(context(), HOST + "6543210987654321")).setup().get();
        // Cancel must close the confirm screen.
        cancelled.findViewById(R.id.buttonCancel).performClick();
        assertTrue(cancelled.isFinishing());
    }

    /** Only the prefix + 16 or 17 digits is checked with the server; a known code restarts the scan. */
    @Test
    public void patternDigitsAndKnownCode() throws Exception {
        joinCustomer("rules@example.com", "pass1234");
        // Saved in advance, so that scanning the same code takes the "already exists" path.
        AppTest.<QrCode>await(cb -> ApiV1Users.qrCodeSave(context(), HOST + "1111222233334444", cb));
        ActivityQrCodeCamera camera = openCamera();

        // 15 digits is one too few and 18 is one too many. Both are rejected, with the whole
        // content shown in the toast.
        scan(camera, HOST + "123456789012345");
        toast("Invalid QR Code : " + HOST + "123456789012345");
        scan(camera, HOST + "123456789012345678");
        toast("Invalid QR Code : " + HOST + "123456789012345678");
        scan(camera, HOST + "1111222233334444");
        toast("QR Code already exists");
        // 17 digits is accepted and reaches ActivityQrCode unchanged.
        scan(camera, HOST + "12345678901234567");
        assertEquals(HOST + "12345678901234567", ActivityQrCode.getQrCodeContent(next(camera, ActivityQrCode.class)));
    }

    @Test
    @Config(shadows = NoCamera.class)
    public void withoutCameraTheDialogClosesTheScreen() {
        // free is static and outlives a single test, so it is set before each activity is built.
        NoCamera.free = false;
        ActivityQrCodeCamera camera = Robolectric.buildActivity(ActivityQrCodeCamera.class).setup().get();
        // With no camera, no CameraPreview is added to the frame.
        assertEquals(0, previews(camera));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Camera not found.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(camera::isFinishing);

        // Held by another app when the screen comes back: a toast, no preview, and the next resume tries again.
        NoCamera.free = true;
        ActivityController<ActivityQrCodeCamera> held = Robolectric.buildActivity(ActivityQrCodeCamera.class).setup();
        held.pause();
        // The camera is taken between pause and resume, so resume must cope with open() returning
        // null.
        NoCamera.free = false;
        held.resume();
        assertEquals(0, previews(held.get()));
        toast("Camera not found.");
        NoCamera.free = true;
        // With the camera free again, one more pause and resume opens it and adds exactly one
        // preview.
        held.pause().resume();
        assertEquals(1, previews(held.get()));
    }

    /** Camera.open() gives null while no camera is free: the device has none, or another app holds it. */
    @Implements(Camera.class)
    public static class NoCamera extends ShadowCamera {
        static boolean free;

        @Implementation
        protected static Camera open() {
            // When free, it delegates to ShadowCamera.open(), so the usual shadow camera is
            // returned.
            return free ? ShadowCamera.open() : null;
        }
    }

    private static int previews(ActivityQrCodeCamera activity) {
        FrameLayout frame = activity.findViewById(R.id.cameraPreview);
        int previews = 0;
        // Counts only CameraPreview children; other views in the frame are ignored.
        for (int i = 0; i < frame.getChildCount(); i++) {
            previews += frame.getChildAt(i) instanceof CameraPreview ? 1 : 0;
        }
        return previews;
    }

    /** Home's top menu → Add QR code. */
    private static ActivityQrCodeCamera openCamera() {
        ActivityUserTopMenu menu = Robolectric.buildActivity(ActivityUserTopMenu.class).setup().get();
        menu.findViewById(R.id.buttonAddMyQrCode).performClick();
        ActivityQrCodeCamera camera = Robolectric.buildActivity(ActivityQrCodeCamera.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // Robolectric creates no surface, so surfaceCreated is called by hand before any scan.
        startSurfaces(camera);
        return camera;
    }

    /** The system creates the preview's surface once it is laid out. */
    private static void startSurfaces(ActivityQrCodeCamera activity) {
        FrameLayout frame = activity.findViewById(R.id.cameraPreview);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof CameraPreview preview) {
                preview.surfaceCreated(preview.getHolder());
            }
        }
    }

    /** Waits for the camera to preview again, then shows it a 640x480 Y800 frame holding content. */
    private static void scan(ActivityQrCodeCamera activity, String content) throws WriterException {
        // mCamera is the activity's private camera field, read by reflection so its shadow can
        // feed frames.
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        // Each scan must find the preview running before a frame is fed to it.
        waitUntil(() -> shadowOf(camera).isPreviewing());
        BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400);
        // One luminance byte per pixel, 640 × 480 = 307200 bytes, filled with white (255).
        byte[] frame = new byte[640 * 480];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                if (code.get(x, y)) {
                    // Dark modules are set to 0 and offset by 120 columns and 40 rows, which
                    // centres the 400 × 400 code: (640 − 400) / 2 = 120 and (480 − 400) / 2 = 40.
                    frame[(y + 40) * 640 + x + 120] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static void toast(String start) {
        // String.valueOf turns a missing toast into the text "null", so startsWith never meets a
        // null.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
    }

    private static Intent next(Activity from, Class<?> expected) {
        // Waits for a launch and then consumes it, so repeated calls step through the launches in
        // order.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
