package rest.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * A Precios Claros store near the saved location.
 */
public class PreciosClarosStoreData {
    /**
     * The id is the only field read.
     */
    @SerializedName("id")
    private Integer id;

    public Integer getId() {
        return id;
    }
}
