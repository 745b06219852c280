/*
 * Tests the form for adding a product. A scan of a code the API doesn't know leads, through the
 * add button, to ProductNewActivity with the code filled in. The form then sends a multipart POST
 * with a picked photo, and a later scan of the same code shows the new product. A second test
 * presses send on an empty form and expects field errors and no request.
 */
package com.pririlia.pleplem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ViewFlipper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProductNewActivityTest extends StandInTest {

    /**
     * Thirteen digits, matching the EAN_13 format that scan() reports; the first scan of it must
     * come back unknown.
     */
    private static final String NEW_EAN = "7790000000055";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void anUnknownCodeCanBeAddedAndANewScanFindsIt() throws Exception {
        MainActivity main = startApp(null, null);
        ViewFlipper flipper = main.findViewById(R.id.flipperResult);
        scan(main, NEW_EAN);
        // The test expects child 1 of flipperResult for a code with no product and child 2 for a
        // found product.
        waitFor(() -> flipper.getDisplayedChild() == 1);
        main.findViewById(R.id.ivProductAdd).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductNewActivity.class.getName(), add.getComponent().getClassName());

        // Robolectric only records the started intent and doesn't launch it, so the form is built
        // by hand from that intent.
        ProductNewActivity form = Robolectric.buildActivity(ProductNewActivity.class, add).setup().get();
        assertEquals(NEW_EAN, ((EditText) form.findViewById(R.id.etEan)).getText().toString());
        type(form, R.id.etName, "Dulce de leche");
        type(form, R.id.etCategory, "Lácteos");
        type(form, R.id.etBrand, "La Vaquita");
        type(form, R.id.etPresentation, "400 g");
        type(form, R.id.etDescription, "Clásico");
        form.findViewById(R.id.ivPhoto).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        File photo = File.createTempFile("dulce", ".png");
        photo.deleteOnExit();
        // The upload needs a real image file, so a drawable of the app is copied into a temp file
        // whose name the body check below can match.
        Files.copy(new File("src/main/res/drawable/ic_user.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Answers the image-picker intent as a gallery would, handing back a file Uri.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Drains the requests made so far, so the next requests() call returns only what the send
        // button causes.
        requests(standIns.api);
        form.findViewById(R.id.btnSend).performClick();
        // The form finishing is the sign that the send completed.
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.product_sent), ShadowToast.getTextOfLatestToast());
        RecordedRequest sent = requests(standIns.api).stream().filter(r -> r.getMethod().equals("POST")).findFirst().get();
        assertTrue(sent.getBody().readUtf8().contains("filename=\"" + photo.getName() + "\"\r\nContent-Type: image/*"));

        // MainActivity is still running, and a new scan there is expected to find the product just
        // sent and show it in child 2.
        scan(main, NEW_EAN);
        waitFor(() -> flipper.getDisplayedChild() == 2);
        assertEquals("Dulce de leche", HomeFragmentTest.text(main, R.id.tvProductName));
        assertEquals("La Vaquita", HomeFragmentTest.text(main, R.id.tvProductBrand));
    }

    @Test
    public void anEmptyNameOrCodeIsRefusedAndNothingIsSent() throws Exception {
        // Built with no intent, so the EAN field starts empty.
        ProductNewActivity form = Robolectric.buildActivity(ProductNewActivity.class).setup().get();
        form.findViewById(R.id.btnSend).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.etEan)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.etName)).getError());
        // No request within the 100 ms polls of requests() means the form refused before calling
        // the API.
        assertEquals(0, requests(standIns.api).size());
    }
}
