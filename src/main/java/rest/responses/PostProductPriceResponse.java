/*
 * Holds the postProductPrice reply. Gson reads the JSON "data" object as ProductPriceSearchData,
 * and a missing key leaves it null; status comes from BaseResponse.
 */
package rest.responses;

import com.google.gson.annotations.SerializedName;

import rest.responses.base.BaseResponse;
import rest.responses.data.ProductPriceSearchData;

public class PostProductPriceResponse extends BaseResponse {
    @SerializedName("data")
    private ProductPriceSearchData data;

    public ProductPriceSearchData getData() {
        return data;
    }

    public void setData(ProductPriceSearchData data) {
        this.data = data;
    }
}
