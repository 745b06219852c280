package rest.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * The lowest and highest price of a product among the stores asked for.
 */
public class PreciosClarosProductData {
    /**
     * Both are null when the answer carries no price.
     */
    @SerializedName("precioMin")
    private Float priceMin;
    @SerializedName("precioMax")
    private Float priceMax;

    public Float getPriceMin() {
        return priceMin;
    }

    public Float getPriceMax() {
        return priceMax;
    }
}
