/*
 * Tests a store's detail screen: name, category, colour, stamp grid, coupons, paged history, the
 * favourite button, scrolling to the coupons, and the address, phone and web links. Each link asks
 * for confirmation in a dialog before starting its intent. Data is seeded through StoreStaff, then
 * open() builds the screen and waits until it is shown. filledStamps counts grid cells by text
 * colour, and the second test checks how many cells the grid draws around a full card.
 */
package com.zalrinor.user;

import static com.zalrinor.user.HomeTest.nextStarted;
import static com.zalrinor.user.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class VendorDetailTest extends AppTest {
    @Test
    public void showsStampsHistoryCouponsFavoriteAndLinks() {
        // Seven separate stamps of 1 create seven history entries, two more than one page holds.
        // One coupon is also given.
        new StoreStaff("detail@example.com").as("staff3@rewards.example", "staff1234", qr -> {
            for (int i = 0; i < 7; i++) {
                StoreStaff.stamps(qr, 1);
            }
            StoreStaff.coupon(qr, "Free wash");
        });
        ActivityVendorDetail detail = open(3);
        assertEquals("Bay Cuts Salon", text(detail, R.id.textViewVendorName));
        assertEquals("Beauty Salon (Hair, Nail & Spa)", text(detail, R.id.textViewVendorCategory));
        // The scroll view's background carries the store's category colour.
        assertEquals(0xFFDF7000, ((ColorDrawable) detail.findViewById(R.id.scrollView).getBackground()).getColor());
        // Seven stamps on this store's card of 8 read as 7/8.
        assertEquals("7/8", text(detail, R.id.textViewPointServiceDescription));
        waitUntil(() -> ((ImageView) detail.findViewById(R.id.imageViewVendor)).getDrawable() != null);
        // The grid draws 8 cells, and 7 of them are filled in the category colour.
        assertEquals(8, filledStamps(detail, 0xFFDF7000)[0]);
        assertEquals(7, filledStamps(detail, 0xFFDF7000)[1]);
        assertEquals("1", text(detail, R.id.textViewCouponCount));
        LinearLayout coupons = detail.findViewById(R.id.linearLayoutCouponList);
        assertEquals("Free wash", text(coupons.getChildAt(0), R.id.textViewDescription));
        assertEquals("FREE", text(coupons.getChildAt(0), R.id.textViewType1));

        // History: a full page of 5, then More brings the last 2 and hides itself.
        LinearLayout history = detail.findViewById(R.id.linearLayoutPoint);
        // The history loads asynchronously, so the test waits for the first page of 5 rows.
        waitUntil(() -> history.getChildCount() == 5);
        assertEquals("+1", text(history.getChildAt(0), R.id.textViewAmount));
        View more = detail.findViewById(R.id.buttonMore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitUntil(() -> history.getChildCount() == 7);
        assertEquals(View.GONE, more.getVisibility());

        ImageButton favorite = detail.findViewById(R.id.imageButtonFavorite);
        favorite.performClick();
        // The tag becomes TRUE once the favourite is saved, and the icon is then the "on" image.
        waitUntil(() -> Boolean.TRUE.equals(favorite.getTag()));
        assertEquals(R.drawable.icon_favorite_on, shadowOf(favorite.getDrawable()).getCreatedFromResId());

        // The coupon area scrolls down to the coupon list; tapped again, the list stays where it is.
        View scrollView = detail.findViewById(R.id.scrollView);
        scrollToCoupons(detail);
        int scrolled = scrollView.getScrollY();
        // The first tap must move the view down.
        assertTrue(scrolled > 0);
        scrollToCoupons(detail);
        // A second tap leaves the position unchanged.
        assertEquals(scrolled, scrollView.getScrollY());

        Intent map = confirm(detail, R.id.textViewVendorAddress);
        assertEquals(ActivityMap.class.getName(), map.getComponent().getClassName());
        // The map intent carries the store id, its latitude, and the address joined into one line.
        assertEquals(3, ActivityMap.getVendorId(map));
        assertEquals(37.7766, ActivityMap.getLatitude(map), 1e-9);
        assertEquals("455 Hayes St Suite 2 San Francisco CA 94102", ActivityMap.getAddress(map));
        Intent dial = confirm(detail, R.id.textViewVendorTelephone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("(415) 555-0103", text(detail, R.id.textViewVendorTelephone));
        // The dial URI carries the telephone text exactly as displayed.
        assertEquals("(415) 555-0103", dial.getData().getSchemeSpecificPart());
        Intent web = confirm(detail, R.id.textViewVendorUrl);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://baycuts.example", web.getData().toString());
    }

    @Test
    public void stampGridEndsAtTheNextFullCard() {
        StoreStaff customer = new StoreStaff("grid@example.com");
        // No stamps yet: one empty card of 10.
        int[] cells = filledStamps(open(2), 0xFF0083CE);
        assertEquals(10, cells[0]);
        assertEquals(0, cells[1]);
        // Exactly one full card: a fresh empty card follows it.
        customer.as("owner2@rewards.example", "owner1234", qr -> StoreStaff.stamps(qr, 10));
        cells = filledStamps(open(2), 0xFF0083CE);
        assertEquals(20, cells[0]);
        assertEquals(10, cells[1]);
    }

    static ActivityVendorDetail open(long vendorId) {
        ActivityVendorDetail detail = Robolectric.buildActivity(ActivityVendorDetail.class,
                ActivityVendorDetail.createIntent(context(), vendorId)).setup().get();
        // The scroll view becomes visible only once the store data has loaded.
        waitUntil(() -> detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The stamp cells, and how many of them are filled (written in the category colour). */
    private static int[] filledStamps(ActivityVendorDetail detail, int color) {
        GridLayout grid = detail.findViewById(R.id.gridLayoutStamp);
        int filled = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A cell counts as filled when its text colour equals the given colour. Any other
            // colour counts as empty.
            filled += ((Button) grid.getChildAt(i)).getCurrentTextColor() == color ? 1 : 0;
        }
        // Index 0 holds the total number of cells and index 1 the number filled.
        return new int[]{grid.getChildCount(), filled};
    }

    /** Taps the coupon area; the scroll runs as frames are drawn. */
    private static void scrollToCoupons(ActivityVendorDetail detail) {
        detail.findViewById(R.id.relativeLayoutCouponArea).performClick();
        // One second of main-looper time runs the click's queued work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = detail.getWindow().getDecorView();
        // A software draw of the whole decor view into a bitmap of its size produces the frame in
        // which the scroll is applied. Without it, getScrollY would not change.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Taps the text, answers OK in its dialog and returns what that started. */
    private static Intent confirm(ActivityVendorDetail detail, int id) {
        detail.findViewById(id).performClick();
        // The latest dialog is the one this click just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the OK handler run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(detail);
    }
}
