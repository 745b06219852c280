/*
 * Adds a "pagination" object, mapped by Gson into ResponsePagination, to the status envelope. Both
 * fields are package-private, so any class in rest.responses.base can reach them directly.
 */
package rest.responses.base;

import com.google.gson.annotations.SerializedName;

public class BasePaginatedResponse extends  BaseResponse{
    @SerializedName("pagination")
    ResponsePagination pagination;

    public ResponsePagination getPagination() {
        return pagination;
    }

    public void setPagination(ResponsePagination pagination) {
        this.pagination = pagination;
    }
}
