/*
 * Holds the postUserSignIn reply. Gson reads "data" using ProductSearchData's fields, so keys with
 * no matching field are skipped; status comes from BaseResponse.
 */
package rest.responses;

import com.google.gson.annotations.SerializedName;

import rest.responses.base.BaseResponse;
import rest.responses.data.ProductSearchData;

public class PostUserSignInResponse extends BaseResponse {
    @SerializedName("data")
    private ProductSearchData data;

    public ProductSearchData getData() {
        return data;
    }

    public void setData(ProductSearchData data) {
        this.data = data;
    }
}
