/*
 * Robolectric tests that start each shared screen from its createIntent Argument, press its pad
 * keys by view id, and read back the shown text, toasts and the result intent through each
 * screen's static getResult or getCount. The helpers build each activity fully, click ids in the
 * order given, and run the main looper before reading a toast. The last test drives bare number
 * pads to check how each listener type maps the 7, * and # keys to callbacks and labels.
 */
package com.zalrinor.common.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrinor.common.Hello;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens a vendor app starts, driven through their number pads as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {
    /**
     * setup() takes the activity through create, start and resume, so its views exist before any
     * key is pressed.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    /** The toast shown last, once the main looper has run what was posted. */
    private static String toast() {
        // Toasts are posted to the main looper; idling it first runs them, so the latest toast is
        // the one just shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares the resource id the drawable was created from, not its pixels.
     */
    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void calculatorReturnsInputAndOutput() {
        // The test shows the 150 acting as a percentage: the output it expects is 150% of the
        // input.
        ActivityCalculator calculator = start(ActivityCalculator.class, ActivityCalculator.createIntent(
                RuntimeEnvironment.getApplication(), new ActivityCalculator.Argument("Coupon", "Price", "Discount", "$", "$", 150, true)));
        // # with nothing typed shows couponUseError and leaves the screen open.
        press(calculator, R.id.buttonSharp);
        assertEquals(calculator.getString(R.string.couponUseError), toast());
        assertFalse(calculator.isFinishing());

        // On this pad * types the dot, so these keys enter 1200.5.
        press(calculator, R.id.button1, R.id.button2, R.id.button0, R.id.button0, R.id.buttonAsterisk, R.id.button5);
        assertEquals("1200.5", text(calculator, R.id.textViewAmountInput));
        // 1200.5 × 150 / 100 = 1800.75, shown with grouping as "1,800.75".
        assertEquals("1,800.75", text(calculator, R.id.textViewAmountOutput));
        // With an amount entered, # finishes with RESULT_OK and puts both numbers into the result
        // intent.
        press(calculator, R.id.buttonSharp);
        assertEquals(Activity.RESULT_OK, shadowOf(calculator).getResultCode());
        ActivityCalculator.Result result = ActivityCalculator.getResult(shadowOf(calculator).getResultIntent());
        assertEquals(1200.5, result.input, 0);
        assertEquals(1800.75, result.output, 0);

        ActivityCalculator whole = start(ActivityCalculator.class, ActivityCalculator.createIntent(
                RuntimeEnvironment.getApplication(), new ActivityCalculator.Argument("Coupon", "Price", "Stamps", "$", "S", 150, false)));
        press(whole, R.id.button1, R.id.button2, R.id.button0, R.id.button0, R.id.buttonAsterisk, R.id.button5, R.id.buttonSharp);
        // With the last flag false the same keys give a whole output: 1800.75 becomes 1800, the
        // fraction dropped rather than rounded up.
        assertEquals(1800, ActivityCalculator.getResult(shadowOf(whole).getResultIntent()).output, 0);
    }

    @Test
    public void saveStampReturnsTypedCountAndCancelGoesBack() {
        ActivitySaveStamp save = start(ActivitySaveStamp.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySaveStamp.class));
        // 1, 2 and 3 give 123, backspace leaves 12, and # returns 12 as the count.
        press(save, R.id.button1, R.id.button2, R.id.button3, R.id.imageButtonBackspace, R.id.buttonSharp);
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        assertEquals(12, ActivitySaveStamp.getCount(shadowOf(save).getResultIntent()));

        ActivitySaveStamp cancel = start(ActivitySaveStamp.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySaveStamp.class));
        // On this screen * cancels with RESULT_CANCELED even after a digit has been typed.
        press(cancel, R.id.button4, R.id.buttonAsterisk);
        assertTrue(cancel.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
    }

    @Test
    public void useStampReturnsCheckedCardsTimesStampPerCard() {
        // 25 stamps at 10 per card give two full cards as rows, each showing "10/10"; the other 5
        // make no row.
        ActivityUseStamp use = start(ActivityUseStamp.class, ActivityUseStamp.createIntent(
                RuntimeEnvironment.getApplication(), new ActivityUseStamp.Argument(25, 10)));
        LinearLayout rows = use.findViewById(R.id.linearLayout);
        assertEquals(2, rows.getChildCount());
        assertEquals("10/10", ((TextView) rows.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        // Checking one card and pressing OK returns 1 × 10 = 10 stamps used.
        rows.getChildAt(1).performClick();
        press(use, R.id.buttonOk);
        assertEquals(Activity.RESULT_OK, shadowOf(use).getResultCode());
        assertEquals(10, ActivityUseStamp.getResult(shadowOf(use).getResultIntent()).useStampCount);
    }

    @Test
    public void usePointReturnsTodayPointsAndTotal() {
        ActivityUsePoint use = start(ActivityUsePoint.class, ActivityUsePoint.createIntent(
                RuntimeEnvironment.getApplication(), new ActivityUsePoint.Argument(100)));
        // With only today's amount typed (* is the dot, so 1234.5), # shows mileageUseError and
        // the screen stays open.
        press(use, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.buttonAsterisk, R.id.button5, R.id.buttonSharp);
        assertEquals(use.getString(R.string.mileageUseError), toast());
        assertFalse(use.isFinishing());

        // Tapping the use-point row sends the next digits to that field, leaving 1234.5 as typed.
        press(use, R.id.linearLayoutUsePoint, R.id.button1, R.id.button5, R.id.button0);
        assertEquals("1234.5", text(use, R.id.textViewAmountInputToday));
        assertEquals("150", text(use, R.id.textViewAmountInputUsePoint));
        // The total shown equals 1234.5 − 150 / 100 = 1233, with two decimals.
        assertEquals("1,233.00", text(use, R.id.textViewAmountOutput));
        press(use, R.id.buttonSharp);
        assertEquals(Activity.RESULT_OK, shadowOf(use).getResultCode());
        ActivityUsePoint.Result result = ActivityUsePoint.getResult(shadowOf(use).getResultIntent());
        assertEquals(1234.5, result.today, 0);
        assertEquals(150, result.usePoint);
        assertEquals(1233.0, result.total, 0);
    }

    private static ActivityPasscodeInput passcode(ActivityPasscodeInput.Type type) {
        // Each screen gets the title "Passcode", the message "Enter Passcode" and an empty last
        // string.
        return start(ActivityPasscodeInput.class, ActivityPasscodeInput.createIntent(
                RuntimeEnvironment.getApplication(), type, "Passcode", "Enter Passcode", ""));
    }

    @Test
    public void passcodeInputReturnsFourDigits() {
        ActivityPasscodeInput user = passcode(ActivityPasscodeInput.Type.User);
        // The User type draws the key backgrounds silver, and the Vendor type below draws them
        // gold.
        assertEquals(R.drawable.circle_silver, shadowOf(user.findViewById(R.id.button1).getBackground()).getCreatedFromResId());
        // # deletes here, so after 1 and 2 only one digit is left: the first indicator is filled
        // and the other three stay silver.
        press(user, R.id.button1, R.id.button2, R.id.buttonSharp);
        List<Integer> shown = new ArrayList<>();
        for (int id : new int[] {R.id.imageViewCode1, R.id.imageViewCode2, R.id.imageViewCode3, R.id.imageViewCode4}) {
            shown.add(drawable(user.findViewById(id)));
        }
        assertEquals(List.of(R.drawable.circle_black_fill, R.drawable.circle_silver, R.drawable.circle_silver, R.drawable.circle_silver), shown);
        // Three digits are held now, and the screen waits for the fourth.
        press(user, R.id.button3, R.id.button4);
        assertFalse(user.isFinishing());
        // The fourth digit finishes the screen at once; "1345" is the 1 that was kept, then 3, 4
        // and 5.
        press(user, R.id.button5);
        assertEquals(Activity.RESULT_OK, shadowOf(user).getResultCode());
        assertEquals("1345", ActivityPasscodeInput.getPasscode(shadowOf(user).getResultIntent()));

        ActivityPasscodeInput vendor = passcode(ActivityPasscodeInput.Type.Vendor);
        assertEquals(R.drawable.circle_gold, shadowOf(vendor.findViewById(R.id.button1).getBackground()).getCreatedFromResId());
        assertEquals("Enter Passcode", text(vendor, R.id.textViewMessage1));
        // On the passcode pad * cancels with RESULT_CANCELED.
        press(vendor, R.id.button1, R.id.buttonAsterisk);
        assertTrue(vendor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(vendor).getResultCode());
    }

    @Test
    public void helloGreets() {
        assertEquals("hello!", Hello.hello());
        HelloAndroid.hello(RuntimeEnvironment.getApplication());
        assertEquals("Hello, Android", ShadowToast.getTextOfLatestToast());
    }

    /** Each listener turns the same three keys into its own callbacks, and labels * and # to match. */
    @Test
    public void numberPadDispatchesPerListener() {
        // events records the callbacks in the order they fire, and labels records each key's text
        // before its click; the two lists are compared in parallel.
        final List<String> events = new ArrayList<>();
        LinearLayoutNumberPad.IListener[] listeners = {
                new LinearLayoutNumberPad.ListenerDotAgree() {
                    protected void onChar(String c) { events.add(c); }
                    protected void onAgree() { events.add("agree"); }
                },
                new LinearLayoutNumberPad.ListenerCancelAgree() {
                    protected void onChar(String c) { events.add(c); }
                    protected void onCancel() { events.add("cancel"); }
                    protected void onAgree() { events.add("agree"); }
                },
                new LinearLayoutNumberPad.ListenerPasscode(LinearLayoutNumberPad.ListenerPasscode.Type.Gold) {
                    protected void onChar(String c) { events.add(c); }
                    protected void onCancel() { events.add("cancel"); }
                    protected void onDelete() { events.add("delete"); }
                },
        };
        // A plain activity only hosts the pads and supplies the inflater that init uses to build
        // their keys.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> labels = new ArrayList<>();
        for (LinearLayoutNumberPad.IListener listener : listeners) {
            LinearLayoutNumberPad pad = new LinearLayoutNumberPad(activity);
            pad.init(activity.getLayoutInflater(), listener);
            // Each pad gets 7, * and # in that order, so each listener adds exactly three labels
            // and three events.
            for (int id : new int[] {R.id.button7, R.id.buttonAsterisk, R.id.buttonSharp}) {
                View key = pad.findViewById(id);
                labels.add(((TextView) key).getText().toString());
                key.performClick();
            }
        }
        // DotAgree maps * to "." and # to agree; CancelAgree maps * to cancel; Passcode maps * to
        // cancel and # to delete.
        assertEquals(List.of("7", ".", "AGREE", "7", "CANCEL", "AGREE", "7", "CANCEL", "DELETE"), labels);
        assertEquals(List.of("7", ".", "agree", "7", "cancel", "agree", "7", "cancel", "delete"), events);
    }
}
