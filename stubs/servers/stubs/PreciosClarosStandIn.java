/*
 * Stand-in for the public Precios Claros service, which can't be reached here: the two calls the app
 * makes (prod/sucursales, prod/producto), answered in memory from stubs/data/precios_claros.json.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class PreciosClarosStandIn extends Dispatcher {

    private final JsonObject data = StandIns.read("precios_claros.json");

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        JsonObject answer = new JsonObject();
        if (url.encodedPath().equals("/prod/sucursales")) {
            List<JsonObject> stores = nearestStores(doubleOrNull(url.queryParameter("lat")), doubleOrNull(url.queryParameter("lng")));
            int offset = Integer.parseInt(url.queryParameter("offset"));
            int limit = Integer.parseInt(url.queryParameter("limit"));
            answer.add("sucursales", new Gson().toJsonTree(stores.subList(Math.min(offset, stores.size()), Math.min(offset + limit, stores.size()))));
            answer.addProperty("total", stores.size());
        } else if (url.encodedPath().equals("/prod/producto")) {
            String ean = url.queryParameter("id_producto");
            List<JsonObject> asked = new ArrayList<>();
            for (String id : url.queryParameter("array_sucursales").split(",")) {
                JsonObject store = store(Integer.parseInt(id));
                if (store != null && asked.size() < Integer.parseInt(url.queryParameter("limit"))) {
                    asked.add(store);
                }
            }
            JsonObject product = product(ean, asked);
            JsonArray stores = new JsonArray();
            for (JsonObject store : asked) {
                store = store.deepCopy();
                Float price = price(ean, store.get("id").getAsInt());
                if (price != null) {
                    JsonObject prices = new JsonObject();
                    prices.addProperty("precioLista", price);
                    store.add("preciosProducto", prices);
                }
                stores.add(store);
            }
            answer.add("producto", product);
            answer.add("sucursales", stores);
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setBody(answer.toString());
    }

    /** The stores within the data's radius of the point, nearest first; none without a point. */
    List<JsonObject> nearestStores(Double lat, Double lng) {
        List<JsonObject> stores = new ArrayList<>();
        if (lat == null || lng == null) {
            return stores;
        }
        double radius = data.get("radius_km").getAsDouble();
        for (JsonElement store : data.getAsJsonArray("stores")) {
            if (distance(store.getAsJsonObject(), lat, lng) <= radius) {
                stores.add(store.getAsJsonObject());
            }
        }
        stores.sort(Comparator.comparingDouble(store -> distance(store, lat, lng)));
        return stores;
    }

    /** The product with its lowest and highest price among the stores; no prices where none has one. */
    JsonObject product(String ean, List<JsonObject> stores) {
        JsonObject product = new JsonObject();
        product.addProperty("id", ean);
        for (JsonObject store : stores) {
            Float price = price(ean, store.get("id").getAsInt());
            if (price != null) {
                if (!product.has("precioMin") || price < product.get("precioMin").getAsFloat()) product.addProperty("precioMin", price);
                if (!product.has("precioMax") || price > product.get("precioMax").getAsFloat()) product.addProperty("precioMax", price);
            }
        }
        return product;
    }

    /** The product's price at the store, or null where the store has none. */
    Float price(String ean, int storeId) {
        JsonObject prices = data.getAsJsonObject("prices").getAsJsonObject(ean);
        return prices == null || !prices.has(String.valueOf(storeId)) ? null : prices.get(String.valueOf(storeId)).getAsFloat();
    }

    private JsonObject store(int id) {
        for (JsonElement store : data.getAsJsonArray("stores")) {
            if (store.getAsJsonObject().get("id").getAsInt() == id) {
                return store.getAsJsonObject();
            }
        }
        return null;
    }

    private static double distance(JsonObject store, double lat, double lng) {
        double dLat = Math.toRadians(store.get("lat").getAsDouble() - lat);
        double dLng = Math.toRadians(store.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return 6371 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    static Double doubleOrNull(String value) {
        return value == null ? null : Double.valueOf(value);
    }
}
