/*
 * Tests reporting a price from a found product. openDialog scans a known code with a simulated
 * location and opens the price dialog; confirm types into the dialog, presses its confirm button
 * and runs the main looper. The tests cover a report reaching the API and showing in the next
 * search, refused entries and a stopped server, and replies that arrive after the user has moved
 * to the dashboard.
 */
package com.pririlia.pleplem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportPriceTest extends StandInTest {

    /**
     * Set by openDialog, so each test must call openDialog before using it.
     */
    private MainActivity activity;

    private Dialog openDialog() throws Exception {
        activity = startApp(-34.6037, -58.3816);
        scan(activity, HomeFragmentTest.YERBA);
        waitFor(() -> ((ViewFlipper) activity.findViewById(R.id.flipperResult)).getDisplayedChild() == 2);
        activity.findViewById(R.id.layoutReportPrice).performClick();
        // The price dialog is taken as the latest dialog Robolectric saw shown.
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.findViewById(android.R.id.button1).performClick();
        // Runs whatever the confirm listener posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReportedPriceIsSentAndListedByTheNextSearch() throws Exception {
        Dialog dialog = openDialog();
        assertEquals("820.0", ((EditText) dialog.findViewById(android.R.id.edit)).getHint().toString());

        // A comma as the decimal separator: "1234,50" is expected to reach the API as 1234.5,
        // together with the location given to startApp.
        confirm(dialog, "1234,50");
        waitFor(() -> activity.getString(R.string.dialog_message_price_reported).equals(ShadowToast.getTextOfLatestToast()));
        RecordedRequest report = requests(standIns.api).stream().filter(r -> r.getMethod().equals("POST")).findFirst().get();
        // The path names product id 1, so the scanned code must belong to product 1.
        assertEquals("/api/products/1/prices", report.getPath());
        assertEquals("{\"price\":1234.5,\"lat\":-34.6037,\"lng\":-58.3816}", report.getBody().readUtf8());

        scan(activity, HomeFragmentTest.YERBA);
        RecyclerView list = activity.findViewById(R.id.rvItems);
        // Six rows are expected after the report, the reported price being the last one, at index
        // 5.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("$ 1234.5", HomeFragmentTest.row(list, 5).tvPriceValue.getText().toString());
        assertEquals("Usuario", HomeFragmentTest.row(list, 5).tvPriceUser.getText().toString());
    }

    @Test
    public void aWrongFormatOrAnEmptyEntrySendsNothingAndAFailureShowsAnError() throws Exception {
        Dialog dialog = openDialog();
        requests(standIns.api);
        EditText input = dialog.findViewById(android.R.id.edit);
        // Child 2 of the input's parent is the error TextView, because the dialog stacks message,
        // input, error and confirm button in that order.
        TextView error = (TextView) ((ViewGroup) input.getParent()).getChildAt(2);
        // A thousands dot with a comma decimal, letters and a nine-digit number must each keep the
        // dialog open with the format error showing.
        for (String wrong : new String[]{"12.345,6", "abc", "123456789"}) {
            confirm(dialog, wrong);
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(activity.getString(R.string.incorrect_price_format), error.getText().toString());
        }
        // An empty entry closes the dialog, yet no POST may follow.
        confirm(dialog, "");
        assertFalse(dialog.isShowing());
        assertTrue(requests(standIns.api).stream().noneMatch(r -> r.getMethod().equals("POST")));

        // With the server stopped, the next report fails and must show the something_went_wrong
        // toast.
        standIns.shutdown();
        activity.findViewById(R.id.layoutReportPrice).performClick();
        confirm(ShadowDialog.getLatestDialog(), "5");
        waitFor(() -> activity.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void repliesAfterTheUserHasLeftStillTellTheReportAndDropTheSearch() throws Exception {
        Dialog dialog = openDialog();
        // Every reply of the server is held until replies is counted down; the null reply keeps
        // its normal answers.
        CountDownLatch replies = hold(standIns.api, null);
        confirm(dialog, "5");
        // The report and this refresh are both waiting on held replies while the user switches to
        // the dashboard, so both answers arrive after the home screen is gone.
        pullToRefresh(activity);
        activity.findViewById(R.id.navigation_dashboard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        replies.countDown();
        RecyclerView scans = activity.findViewById(R.id.rvItems);
        // The late report reply must still show its toast, and the dashboard's scans list must
        // load.
        waitFor(() -> scans.getAdapter().getItemCount() > 0
                && activity.getString(R.string.dialog_message_price_reported).equals(ShadowToast.getTextOfLatestToast()));
        // Gives the late search reply time to arrive and be handled on the main looper; an
        // exception there fails the test.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
