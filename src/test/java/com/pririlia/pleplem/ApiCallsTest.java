/*
 * Each test runs ApiInterface calls synchronously with execute() against the mock API held by
 * StandInTest, through the same client the screens build. The first test reads a business, renames
 * it with a PUT and uploads a two-byte picture named logo.png. It then reads the business again to
 * check that the rename and the picture URL were kept and the address is unchanged. The second
 * checks that sign-in answers 200. It also checks that product 1's Precios Claros price at the
 * given point has the 850.0 price, the 910.5 maximum and the Precios Claros business name.
 */
package com.pririlia.pleplem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rest.ApiClient;
import rest.ApiInterface;
import rest.requests.models.BusinessModel;
import rest.responses.data.BusinessData;
import rest.responses.data.ProductPriceSearchData;

/** The calls that no screen makes yet, through the app's own client. */
public class ApiCallsTest extends StandInTest {

    private final ApiInterface api = new ApiClient(RuntimeEnvironment.getApplication()).getApiService();

    @Test
    public void theBusinessIsReadChangedAndGivenAPicture() throws Exception {
        assertEquals("Almacén Don José", api.getBusiness().execute().body().getData().getBusinessName());

        BusinessModel change = new BusinessModel();
        change.setBusinessName("Almacén Doña Rosa");
        assertEquals("Almacén Doña Rosa", api.putBusiness(change).execute().body().getData().getBusinessName());
        api.putBusinessUploadPhoto(MultipartBody.Part.createFormData("photo", "logo.png",
                RequestBody.create(MediaType.parse("image/*"), new byte[]{1, 2}))).execute();

        BusinessData business = api.getBusiness().execute().body().getData();
        assertEquals("Almacén Doña Rosa", business.getBusinessName());
        assertEquals("Av. Corrientes 1234", business.getBusinessAddress());
        assertTrue(business.getBusinessPicture().endsWith("/api/pictures/logo.png"));
    }

    @Test
    public void signInAnswersAndAProductHasItsPreciosClarosPrice() throws Exception {
        assertEquals(200, api.postUserSignIn().execute().code());

        ProductPriceSearchData price = api.getProductPreciosClarosPrice(1, -34.6037, -58.3816).execute().body().getData();
        assertEquals(850.0f, price.getPrice(), 0);
        assertEquals(910.5f, price.getPriceMax(), 0);
        assertEquals("Precios Claros", price.getUser().getBusiness().getBusinessName());
    }
}
