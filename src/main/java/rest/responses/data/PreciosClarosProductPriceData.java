package rest.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * A product's price at one store.
 */
public class PreciosClarosProductPriceData {
    /**
     * Only the list price ("precioLista") is read.
     */
    @SerializedName("precioLista")
    private Float price;

    public Float getPrice() {
        return price;
    }
}
