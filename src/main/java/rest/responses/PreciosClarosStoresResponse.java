/*
 * Gson fills the list from the sucursales key, each element carrying just a store id; it is null
 * when the key is missing.
 */
package rest.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import rest.responses.data.PreciosClarosStoreData;

/**
 * Precios Claros' stores near a point.
 */
public class PreciosClarosStoresResponse {
    @SerializedName("sucursales")
    private List<PreciosClarosStoreData> stores;

    public List<PreciosClarosStoreData> getStores() {
        return stores;
    }
}
