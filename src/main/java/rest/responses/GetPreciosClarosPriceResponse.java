/*
 * Holds the getProductPreciosClarosPrice reply. Gson parses "data" into ProductPriceSearchData
 * beside the inherited status, and leaves it null when the key is missing.
 */
package rest.responses;

import com.google.gson.annotations.SerializedName;

import rest.responses.base.BaseResponse;
import rest.responses.data.ProductPriceSearchData;

public class GetPreciosClarosPriceResponse extends BaseResponse {
    @SerializedName("data")
    private ProductPriceSearchData data;

    public ProductPriceSearchData getData() {
        return data;
    }

    public void setData(ProductPriceSearchData data) {
        this.data = data;
    }
}
