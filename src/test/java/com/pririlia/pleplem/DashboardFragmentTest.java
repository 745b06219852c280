/*
 * Exercises the scans list end to end. The scans helper records scans by running product searches,
 * startApp opens MainActivity, and openDashboard switches tab and waits for the first load.
 * Main-looper work runs when the Robolectric looper is idled, while network answers come on other
 * threads, so the tests poll with waitFor instead of asserting right after a click. The cases
 * cover newest-first order and refresh, the empty view and a failed load, and paging by full pages
 * of 100. They also cover asking again after a failed later page, and a failure that arrives after
 * the fragment is gone.
 */
package com.pririlia.pleplem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.ScansAdapter;
import adapters.holders.ScansViewHolder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rest.ApiClient;
import rest.ApiInterface;
import rest.responses.data.ScanData;

import stubs.StandIns;

public class DashboardFragmentTest extends StandInTest {

    /**
     * Each search goes through a fresh app client and counts as one scan on the mock API; the
     * responses are not read, only their effect matters.
     */
    private static void scans(String... eans) throws Exception {
        ApiInterface api = new ApiClient(RuntimeEnvironment.getApplication()).getApiService();
        for (String ean : eans) {
            api.getProductSearch(ean, null, null).execute();
        }
    }

    private static RecyclerView openDashboard(MainActivity activity) throws Exception {
        // The click only queues the fragment transaction; idling the main looper commits it, so
        // rvItems exists when it is looked up.
        activity.findViewById(R.id.navigation_dashboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvItems);
        // The first page arrives off the main thread; once the refresh indicator stops, that page
        // has loaded or failed.
        waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.timeline_swipe_refresh_layout)).isRefreshing());
        return list;
    }

    @Test
    public void listsTheScansNewestFirstAndRefreshStartsAgain() throws Exception {
        scans(HomeFragmentTest.YERBA, HomeFragmentTest.ACEITE);
        MainActivity activity = startApp(null, null);
        RecyclerView list = openDashboard(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 0 of the switcher is the list and child 1 the empty view, as the next test shows.
        assertEquals(0, ((ViewSwitcher) activity.findViewById(R.id.switcher)).getDisplayedChild());
        ScansAdapter adapter = (ScansAdapter) list.getAdapter();
        // Creating and binding the holder by hand gives the row's texts without a layout pass;
        // ACEITE was scanned last, so it sits at position 0.
        ScansViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals(HomeFragmentTest.ACEITE, row.tvEan.getText().toString());
        assertEquals("Aceite de girasol", row.tvName.getText().toString());
        // The scan happened moments earlier, so the relative time at minute resolution reads zero
        // minutes.
        assertEquals("0 minutes ago", row.tvDate.getText().toString());

        scans(HomeFragmentTest.YERBA);
        // After a refresh the list must hold all three scans, including the one made after the
        // first load.
        pullToRefresh(activity);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void noScansShowsTheEmptyViewAndAFailureAnError() throws Exception {
        MainActivity activity = startApp(null, null);
        openDashboard(activity);
        assertEquals(1, ((ViewSwitcher) activity.findViewById(R.id.switcher)).getDisplayedChild());

        // With the servers down, switching away and back builds a new DashboardFragment whose load
        // fails and shows the error toast.
        standIns.shutdown();
        activity.findViewById(R.id.navigation_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        openDashboard(activity);
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEndOfAFullPageAsksForTheNextUntilAShortPageOrA400() throws Exception {
        // Two rounds: 101 scans give a full first page of 100 and a second page of one row, while
        // exactly 100 fill the first page and the next request brings no more rows; both must end
        // paging.
        for (int total : new int[]{101, 100}) {
            String[] eans = new String[total - 1];
            Arrays.fill(eans, HomeFragmentTest.YERBA);
            scans(eans);
            scans(HomeFragmentTest.ACEITE);
            MainActivity activity = startApp(null, null);
            RecyclerView list = openDashboard(activity);
            ScansAdapter adapter = (ScansAdapter) list.getAdapter();
            // A full page of 100 may have more behind it, so endReached stays false.
            assertEquals(100, adapter.getItemCount());
            assertFalse(adapter.endReached);

            // Reaching row 99, the last one, makes the list ask for the next page.
            list.scrollToPosition(99);
            waitFor(() -> adapter.endReached);
            assertEquals(total, adapter.getItemCount());
            // The last row must be a real scan of type "item", which shows the loading row added
            // during the fetch was taken off.
            assertEquals("item", ReflectionHelpers.<List<ScanData>>getField(adapter, "itemsList").get(total - 1).getType());
            // New servers for the next round, so it starts with no scans.
            standIns.shutdown();
            standIns = new StandIns().start();
        }
    }

    @Test
    public void aFailedLaterPageTakesItsLoadingRowOffAndIsAskedForAgain() throws Exception {
        // 101 scans, so a second page exists to fail.
        String[] eans = new String[101];
        Arrays.fill(eans, HomeFragmentTest.YERBA);
        scans(eans);
        MainActivity activity = startApp(null, null);
        RecyclerView list = openDashboard(activity);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.timeline_swipe_refresh_layout);
        ScansAdapter adapter = (ScansAdapter) list.getAdapter();
        // The normal dispatcher is kept so it can be put back after the failures.
        Dispatcher own = standIns.api.getDispatcher();
        // Two kinds of failure: an HTTP 500 answer, and a connection dropped before any response.
        for (MockResponse failure : new MockResponse[]{new MockResponse().setResponseCode(500),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)}) {
            // The latch is released at once, unlike the last test, where the failure waits until
            // the user has left.
            hold(standIns.api, failure).countDown();
            // Scrolling to the top and back to row 99 reaches the end again, so page 2 is asked
            // for once more.
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            list.scrollToPosition(99);
            shadowOf(Looper.getMainLooper()).idle();
            waitFor(() -> !swipe.isRefreshing());
            // After each failure the list is back to its 100 real rows, with no loading row left
            // behind.
            assertEquals(100, adapter.getItemCount());
            // The trailing & makes the check match page 2 only, not page_number=20 or 21.
            assertTrue(requests(standIns.api).stream().anyMatch(r -> r.getPath().contains("page_number=2&")));
        }
        // With the normal dispatcher back, the same scroll loads the 101st row and ends the
        // paging.
        standIns.api.setDispatcher(own);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(99);
        waitFor(() -> adapter.endReached);
        assertEquals(101, adapter.getItemCount());
        assertTrue(requests(standIns.api).stream().anyMatch(r -> r.getPath().contains("page_number=2&")));
    }

    @Test
    public void aFailureAfterTheUserHasLeftDoesNotCrash() throws Exception {
        MainActivity activity = startApp(null, null);
        // The failure is held until after the tab switch, so the answer reaches a fragment that
        // has already been replaced.
        CountDownLatch failure = hold(standIns.api, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        activity.findViewById(R.id.navigation_dashboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.navigation_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        failure.countDown();
        // Passing means the late failure still shows the error toast and the activity does not
        // crash.
        waitFor(() -> activity.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
    }
}
