/*
 * Drives the scanner tab end to end. scan feeds a code to the tab, and the tests wait for the mock
 * API and the Precios Claros server to answer before checking the result flipper and the price
 * list. startApp's two arguments set the saved coordinates, or null for none. Those coordinates
 * decide whether the search carries lat and lng and what Precios Claros adds. The cases cover the
 * camera toggle, the order and look of price rows, not-found and error states, sharing, refresh
 * and the clean broadcast.
 */
package com.pririlia.pleplem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.holders.PricesViewHolder;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import helpers.Preferences;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends StandInTest {

    /**
     * Two 13-digit codes the mock API knows; the tests scan 7790000000000 as a code it does not
     * know.
     */
    static final String YERBA = "7790000000017";
    static final String ACEITE = "7790000000024";

    @Test
    public void toggleStartsTheCameraAndAReadCodeShowsItAgain() {
        MainActivity activity = startApp(null, null);
        View toggle = activity.findViewById(R.id.fabToggleScan);
        View camera = activity.findViewById(R.id.barcode_scanner);

        // Opening the camera hides the toggle button, and a read code brings it back.
        toggle.performClick();
        assertEquals(View.VISIBLE, camera.getVisibility());
        assertEquals(View.GONE, toggle.getVisibility());
        // Pausing and resuming runs the lifecycle again; a camera instance afterwards shows the
        // scanner resumes while it is visible.
        controller.pause().resume();
        assertNotNull(((DecoratedBarcodeView) camera).getBarcodeView().getCameraInstance());

        scan(activity, YERBA);
        assertEquals(View.GONE, camera.getVisibility());
        assertEquals(View.VISIBLE, toggle.getVisibility());
        controller.pause().resume();
        // After a read the camera stays closed across a resume, so it is not reopened behind the
        // result.
        assertNull(((DecoratedBarcodeView) camera).getBarcodeView().getCameraInstance());
    }

    @Test
    public void aReadCodeShowsTheProductItsPricesAndNearbyPreciosClarosPrices() throws Exception {
        MainActivity activity = startApp(-34.6037, -58.3816);
        scan(activity, YERBA);

        RecyclerView list = activity.findViewById(R.id.rvItems);
        // Five rows in order: the Precios Claros summary, two nearby stores, a user's report and a
        // business price.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Yerba mate suave", text(activity, R.id.tvProductName));
        assertEquals("Campo Verde", text(activity, R.id.tvProductBrand));
        assertEquals("1 kg", text(activity, R.id.tvProductPresentation));
        // The first API request is the product search, carrying the saved coordinates.
        assertTrue(requests(standIns.api).get(0).getPath().contains("lat=-34.6037&lng=-58.3816"));

        PricesViewHolder summary = row(list, 0);
        assertEquals("Precios Claros", summary.tvPriceUser.getText().toString());
        // The summary shows the range from the Precios Claros answer, 850.0 as the price and 910.5
        // as the maximum.
        assertEquals("$ 850.0", summary.tvPriceValue.getText().toString());
        assertEquals("$ 910.5", summary.tvPriceValueMax.getText().toString());
        PricesViewHolder store = row(list, 1);
        // Store rows join the store name with the branch in parentheses, show the address and hide
        // the maximum.
        assertEquals("Supermercado Norte (Palermo)", store.tvPriceUser.getText().toString());
        assertEquals("Av. Santa Fe 3200", store.tvPriceAddress.getText().toString());
        assertEquals(View.GONE, store.tvPriceValueMax.getVisibility());
        assertEquals("Autoservicio Sur (Centro)", row(list, 2).tvPriceUser.getText().toString());
        // A user's report shows its date and no address, while a business price also shows a
        // maximum.
        PricesViewHolder user = row(list, 3);
        assertEquals("Lucía", user.tvPriceUser.getText().toString());
        assertEquals(View.VISIBLE, user.tvPriceDate.getVisibility());
        assertEquals(View.GONE, user.tvPriceAddress.getVisibility());
        PricesViewHolder business = row(list, 4);
        assertEquals("Almacén Don José", business.tvPriceUser.getText().toString());
        assertEquals("$ 900.0", business.tvPriceValueMax.getText().toString());
    }

    @Test
    public void preciosClarosAddsNothingWithoutANearbyStoreOrAPrice() throws Exception {
        MainActivity activity = startApp(null, null);
        RecyclerView list = activity.findViewById(R.id.rvItems);
        scan(activity, YERBA);
        // Without a saved location the search carries no lat, only one Precios Claros request is
        // made, and two rows show.
        waitFor(() -> standIns.preciosClaros.getRequestCount() == 1 && list.getAdapter().getItemCount() == 2);
        assertFalse(requests(standIns.api).get(0).getPath().contains("lat="));
        // Idling again lets any late callback run, so the unchanged count shows Precios Claros
        // added no row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());

        // Coordinates saved directly, as MainActivity does with a known location, so the next scan
        // searches nearby.
        Preferences preferences = new Preferences(activity);
        preferences.setLat(-34.6037);
        preferences.setLng(-58.3816);
        scan(activity, ACEITE);
        // ACEITE brings two more Precios Claros requests, yet only the business price row appears.
        waitFor(() -> standIns.preciosClaros.getRequestCount() == 3 && list.getAdapter().getItemCount() == 1);
        // The sleep and idle give a late Precios Claros answer time to add a row before the count
        // is checked again.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        PricesViewHolder business = row(list, 0);
        assertEquals("Despensa La Esquina", business.tvPriceUser.getText().toString());
        // A business price without an address or maximum hides both fields.
        assertEquals(View.GONE, business.tvPriceAddress.getVisibility());
        assertEquals(View.GONE, business.tvPriceValueMax.getVisibility());
    }

    @Test
    public void anUnknownCodeShowsNotFoundAndNoServerShowsAnError() throws Exception {
        MainActivity activity = startApp(null, null);
        ViewFlipper flipper = activity.findViewById(R.id.flipperResult);
        // In the result flipper, child 0 is the start view, 1 not found, 2 the found product and 3
        // the loading state seen during refresh.
        scan(activity, "7790000000000");
        waitFor(() -> flipper.getDisplayedChild() == 1);

        scan(activity, YERBA);
        waitFor(() -> flipper.getDisplayedChild() == 2);
        // A 404 answer to the repeated search turns the found product into not found.
        hold(standIns.api, new MockResponse().setResponseCode(404)).countDown();
        pullToRefresh(activity);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.timeline_swipe_refresh_layout);
        waitFor(() -> flipper.getDisplayedChild() == 1 && !swipe.isRefreshing());

        // With the servers down the search fails, shows the error toast and leaves the flipper at
        // its start view.
        standIns.shutdown();
        scan(activity, YERBA);
        waitFor(() -> activity.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void shareSendsTheProductLink() throws Exception {
        MainActivity activity = startApp(null, null);
        scan(activity, YERBA);
        waitFor(() -> ((ViewFlipper) activity.findViewById(R.id.flipperResult)).getDisplayedChild() == 2);

        activity.findViewById(R.id.fabShareProduct).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with a newline and the product page address on the test host.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://127.0.0.1:8089/productos/yerba-mate-suave"));
    }

    @Test
    public void refreshRepeatsTheSearchAndTheCleanBroadcastClearsIt() throws Exception {
        MainActivity activity = startApp(null, null);
        ViewFlipper flipper = activity.findViewById(R.id.flipperResult);
        RecyclerView list = activity.findViewById(R.id.rvItems);
        scan(activity, YERBA);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        pullToRefresh(activity);
        // Right after the pull the flipper shows loading child 3 until the answer comes.
        assertEquals(3, flipper.getDisplayedChild());
        waitFor(() -> flipper.getDisplayedChild() == 2 && list.getAdapter().getItemCount() == 2);

        // The clean broadcast resets the tab to its start view and empties the price list.
        activity.sendBroadcast(new Intent("com.pririlia.pleplem.INTENT_CLEAN_SCAN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The price row at the position, bound by the app's adapter. */
    static PricesViewHolder row(RecyclerView list, int position) {
        // The unchecked cast assumes the list's holders are PricesViewHolder; binding by hand sets
        // their texts without a layout pass.
        RecyclerView.Adapter<PricesViewHolder> adapter = (RecyclerView.Adapter<PricesViewHolder>) list.getAdapter();
        PricesViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
