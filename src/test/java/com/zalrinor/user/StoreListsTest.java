/*
 * Tests the customer's store lists (search, favourites, reward cards and coupons), each against
 * data first placed on the back end. Search is driven with key events so the screen's text
 * handling sees real typing. The favourite and reward lists are paused and resumed around a
 * back-end change to show they reload on resume. StoreStaff seeds points, stamps and coupons, and
 * the row, text and nextStarted helpers come from HomeTest.
 */
package com.zalrinor.user;

import static com.zalrinor.user.HomeTest.nextStarted;
import static com.zalrinor.user.HomeTest.row;
import static com.zalrinor.user.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import api.v1.ApiV1Users;

import java.time.Duration;
import java.util.List;

import models.VendorCustomer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StoreListsTest extends AppTest {
    @Test
    public void searchNeedsThreeLettersFiresWhenTypingPausesAndShowsEmptyView() {
        joinCustomer("search@example.com", StoreStaff.PASSWORD);
        ActivityListVendorSearch search = Robolectric.buildActivity(ActivityListVendorSearch.class).setup().get();
        EditText field = search.findViewById(R.id.textView);
        ListView list = search.findViewById(R.id.listView);
        View empty = search.findViewById(R.id.emptyView);

        // Two letters, a tap on the search button, and 1.6 seconds of idle time past the typing
        // pause must still send no search.
        type(field, "ba");
        search.findViewById(R.id.imageButtonSearch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Calls run one after another: once this one is back, any search sent would be too.
        AppTest.<List<VendorCustomer>>await(cb -> ApiV1Users.home(context(), cb));
        assertEquals(0, list.getAdapter().getCount());
        // The empty view stays hidden because no search has run.
        assertEquals(View.GONE, empty.getVisibility());

        // The keys are appended to the existing "ba", making "bazz". Four letters are enough, so
        // the pause fires a search that finds nothing and shows the empty view.
        type(field, "zz");
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        field.setText("");
        // The field is cleared before typing, so it holds exactly "bay". Three letters give one
        // match and hide the empty view again.
        type(field, "bay");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Bay Cuts Salon", text(row(list, 0), R.id.textViewTitle));
        row(list, 0).performClick();
        // The row opens the store's detail screen, with the store's id in the intent.
        assertEquals(3, ActivityVendorDetail.getId(nextStarted(search)));
    }

    @Test
    public void myFavoritesReloadOnResume() {
        joinCustomer("fav@example.com", StoreStaff.PASSWORD);
        // Store 2 is favourited before the list opens, so the first load shows one row.
        favorite(2);
        ActivityController<ActivityListVendorMyFavorite> c =
                Robolectric.buildActivity(ActivityListVendorMyFavorite.class).setup();
        ListView list = c.get().findViewById(R.id.listView);
        assertEquals("My Favorite", text(c.get(), R.id.buttonTitle));
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Mission Taqueria", text(row(list, 0), R.id.textViewTitle));
        // Favourite rows show the favourite marker, while the reward rows checked below hide it.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageViewFavorite).getVisibility());

        // The back end changes while the screen is paused. The second favourite appears in row 1
        // only if resuming reloads the list.
        c.pause();
        favorite(8);
        c.resume();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Nob Hill Florist", text(row(list, 1), R.id.textViewTitle));
    }

    @Test
    public void myRewardsShowPointsAndStampsAndReloadOnResume() {
        // A staff account records a mileage of 300 for this customer, and the card then shows 15.
        StoreStaff customer = new StoreStaff("rewards@example.com")
                .as("staff1@rewards.example", "staff1234", qr -> StoreStaff.mileage(qr, 300));
        ActivityController<ActivityListVendorMyPointCard> c =
                Robolectric.buildActivity(ActivityListVendorMyPointCard.class).setup();
        ListView list = c.get().findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("15", text(row(list, 0), R.id.textViewPointStamp));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.imageViewFavorite).getVisibility());

        c.pause();
        // Three stamps at another store show as 3 over the card's 10.
        customer.as("owner2@rewards.example", "owner1234", qr -> StoreStaff.stamps(qr, 3));
        c.resume();
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Mission Taqueria", text(row(list, 1), R.id.textViewTitle));
        assertEquals("3/10", text(row(list, 1), R.id.textViewPointStamp));
    }

    @Test
    public void myCouponsGroupedUnderOneHeaderPerVendorElseEmptyView() {
        StoreStaff customer = new StoreStaff("coupons@example.com");
        // A brand-new customer has no coupons, so the empty view shows.
        ActivityListCoupon none = Robolectric.buildActivity(ActivityListCoupon.class).setup().get();
        waitUntil(() -> none.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        // Three coupons come from two stores. The two from the same store must share one block, in
        // the order they were given.
        customer.as("staff1@rewards.example", "staff1234", qr -> StoreStaff.coupon(qr, "Free dessert"))
                .as("staff3@rewards.example", "staff1234", qr -> StoreStaff.coupon(qr, "Free wash"))
                .as("staff1@rewards.example", "staff1234", qr -> StoreStaff.coupon(qr, "10% off dinner"));
        ActivityListCoupon coupons = Robolectric.buildActivity(ActivityListCoupon.class).setup().get();
        LinearLayout blocks = coupons.findViewById(R.id.linearLayout);
        waitUntil(() -> blocks.getChildCount() > 0);
        // There are two blocks, one per store, and each has its store's colour as background.
        assertEquals(2, blocks.getChildCount());
        assertEquals(View.GONE, coupons.findViewById(R.id.emptyView).getVisibility());
        assertBlock(blocks.getChildAt(0), "Golden Gate Grill", 0xFF0083CE, "Free dessert", "10% off dinner");
        assertBlock(blocks.getChildAt(1), "Bay Cuts Salon", 0xFFDF7000, "Free wash");
        // Tapping a whole block opens that store's detail screen.
        blocks.getChildAt(1).performClick();
        assertEquals(3, ActivityVendorDetail.getId(nextStarted(coupons)));
    }

    private static void assertBlock(View block, String store, int color, String... titles) {
        assertEquals(store, text(block, R.id.textView));
        assertEquals(color, ((ColorDrawable) block.getBackground()).getColor());
        LinearLayout list = block.findViewById(R.id.linearLayoutCouponList);
        // Each block holds exactly one row per coupon title, in the given order.
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(list.getChildAt(i), R.id.textViewDescription));
        }
    }

    private static void favorite(long vendorId) {
        AppTest.<VendorCustomer>await(cb -> ApiV1Users.setVendorFavorite(context(), vendorId, true, cb));
    }

    /** Types the text key by key, as a hardware keyboard would. */
    private static void type(EditText field, String text) {
        // The virtual keyboard map turns each character into key down and up events. Dispatching
        // them goes through the field's key listener at the cursor, so the text is appended and
        // text watchers see each key.
        for (KeyEvent e : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(e);
        }
    }
}
