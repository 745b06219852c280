/*
 * Holds the business read reply. Gson turns the JSON "data" object into a BusinessData beside the
 * inherited status, and leaves it null if the key is absent.
 */
package rest.responses;

import com.google.gson.annotations.SerializedName;

import rest.responses.base.BaseResponse;
import rest.responses.data.BusinessData;

public class GetBusinessResponse extends BaseResponse {
    @SerializedName("data")
    private BusinessData data;

    public BusinessData getData() {
        return data;
    }

    public void setData(BusinessData data) {
        this.data = data;
    }
}
