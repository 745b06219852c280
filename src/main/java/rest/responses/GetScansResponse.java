package rest.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import rest.responses.base.BasePaginatedResponse;
import rest.responses.data.ScanData;

/**
 * One page of the user's scans under the data key.
 */
public class GetScansResponse extends BasePaginatedResponse {
    /**
     * Gson leaves this null when the body has no data key.
     */
    @SerializedName("data")
    private List<ScanData> data;

    public List<ScanData> getData() {
        return data;
    }
}
