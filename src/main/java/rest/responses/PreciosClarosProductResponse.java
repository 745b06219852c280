/*
 * Gson maps the Spanish keys producto and sucursales onto the price range summary and the
 * per-store entries. Either field stays null when its key is absent, so callers must check both.
 */
package rest.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import rest.responses.data.PreciosClarosProductData;
import rest.responses.data.PreciosClarosProductStoreData;

/**
 * Precios Claros' prices of one product at the stores asked for.
 */
public class PreciosClarosProductResponse {
    @SerializedName("producto")
    private PreciosClarosProductData product;
    @SerializedName("sucursales")
    private List<PreciosClarosProductStoreData> stores;

    public PreciosClarosProductData getProduct() {
        return product;
    }

    public List<PreciosClarosProductStoreData> getStores() {
        return stores;
    }
}
