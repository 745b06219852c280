/*
 * Holds the getProductSearch reply. Gson reads the "data" object as ProductSearchData next to the
 * inherited status, and a missing key leaves it null.
 */
package rest.responses;

import com.google.gson.annotations.SerializedName;

import rest.responses.base.BaseResponse;
import rest.responses.data.ProductSearchData;

public class GetProductSearchResponse extends BaseResponse {
    @SerializedName("data")
    private ProductSearchData data;

    public ProductSearchData getData() {
        return data;
    }

    public void setData(ProductSearchData data) {
        this.data = data;
    }
}
