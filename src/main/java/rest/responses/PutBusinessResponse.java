/*
 * Gson maps the data key onto a BusinessData, so getData gives the business after a PUT.
 */
package rest.responses;

import com.google.gson.annotations.SerializedName;

import rest.responses.base.BaseResponse;
import rest.responses.data.BusinessData;

/**
 * The business as stored after the change.
 */
public class PutBusinessResponse extends BaseResponse {
    @SerializedName("data")
    private BusinessData data;

    public BusinessData getData() {
        return data;
    }
}
