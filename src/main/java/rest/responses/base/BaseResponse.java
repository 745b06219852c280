/*
 * Common reply envelope. Gson maps the JSON "status" key into ResponseStatus, and the business,
 * search, price and sign-in responses extend this class.
 */
package rest.responses.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("status")
    ResponseStatus status;


    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }
}
