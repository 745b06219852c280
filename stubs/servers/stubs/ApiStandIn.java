/*
 * Stand-in for the app's own API server, which can't be had here: the calls of rest/ApiInterface.java,
 * answered in memory, starting from the catalogue in stubs/data/api.json. Sign-in is not rebuilt: it
 * answers 200.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class ApiStandIn extends Dispatcher {

    private final JsonObject data = StandIns.read("api.json");
    private final JsonArray products = data.getAsJsonArray("products");
    private final JsonObject business = data.getAsJsonObject("business");
    private final JsonArray scans = new JsonArray();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final PreciosClarosStandIn preciosClaros;

    ApiStandIn(PreciosClarosStandIn preciosClaros) {
        this.preciosClaros = preciosClaros;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> path = url.pathSegments().subList(1, url.pathSize());
        String call = request.getMethod() + " " + String.join("/", path);
        try {
            if (call.equals("GET products/search")) {
                JsonObject product = find("ean", url.queryParameter("q"));
                if (product == null) {
                    return answer(404, null);
                }
                JsonObject scan = new JsonObject();
                scan.addProperty("type", "item");
                scan.addProperty("date", now());
                scan.add("product", product);
                scans.add(scan);
                JsonObject found = product.deepCopy();
                JsonArray prices = product.getAsJsonArray("prices");
                found.addProperty("user_price", prices.size() == 0 ? 0 : prices.get(prices.size() - 1).getAsJsonObject().get("price").getAsFloat());
                return answer(200, found);
            } else if (call.equals("GET scans")) {
                int page = Integer.parseInt(url.queryParameter("page_number"));
                int size = Integer.parseInt(url.queryParameter("page_size"));
                int from = (page - 1) * size;
                if (page < 1 || size < 1 || (page > 1 && from >= scans.size())) {
                    return answer(400, null);
                }
                JsonArray list = new JsonArray();
                for (int i = scans.size() - 1 - from; i >= 0 && list.size() < size; i--) {
                    list.add(scans.get(i));
                }
                return answer(200, list);
            } else if (path.size() >= 3 && path.get(0).equals("products") && path.get(2).equals("prices")) {
                JsonObject product = find("id", path.get(1));
                if (product == null) {
                    return answer(404, null);
                }
                if (call.endsWith("/precios_claros")) {
                    return preciosClarosPrice(product, url);
                }
                JsonObject report = new JsonParser().parse(request.getBody().clone().readUtf8()).getAsJsonObject();
                JsonObject row = priceRow(product.getAsJsonArray("prices").size() + 1, report.get("price").getAsFloat(), null, data.getAsJsonObject("user"));
                product.getAsJsonArray("prices").add(row);
                return answer(200, row);
            } else if (call.equals("POST products/contribute")) {
                Map<String, String> fields = multipart(request);
                JsonObject product = new JsonObject();
                product.addProperty("id", products.size() + 1);
                for (String field : new String[]{"ean", "name", "category", "brand", "presentation", "description"}) {
                    product.addProperty(field, fields.get(field));
                }
                product.addProperty("picture", fields.get("photo"));
                product.addProperty("slug", fields.get("name").toLowerCase().replaceAll("[^a-z0-9]+", "-"));
                product.add("prices", new JsonArray());
                products.add(product);
                return answer(200, product);
            } else if (call.equals("GET business")) {
                return answer(200, business);
            } else if (call.equals("PUT business")) {
                for (Map.Entry<String, JsonElement> field : new JsonParser().parse(request.getBody().clone().readUtf8()).getAsJsonObject().entrySet()) {
                    business.add(field.getKey(), field.getValue());
                }
                return answer(200, business);
            } else if (call.equals("PUT business/business_picture")) {
                business.addProperty("business_picture", multipart(request).get("photo"));
                return answer(200, business);
            } else if (call.equals("POST users/sign_in")) {
                return answer(200, null);
            } else if (call.startsWith("GET pictures/") && pictures.containsKey(path.get(1))) {
                return new MockResponse().setBody(new Buffer().write(pictures.get(path.get(1))));
            }
            return answer(404, null);
        } catch (IOException | RuntimeException e) {
            return answer(400, null);
        }
    }

    /** The lowest and highest Precios Claros price of the product at the stores near lat/lng. */
    private MockResponse preciosClarosPrice(JsonObject product, HttpUrl url) {
        JsonObject prices = preciosClaros.product(product.get("ean").getAsString(), preciosClaros.nearestStores(
                PreciosClarosStandIn.doubleOrNull(url.queryParameter("lat")), PreciosClarosStandIn.doubleOrNull(url.queryParameter("lng"))));
        if (!prices.has("precioMin")) {
            return answer(404, null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", 0);
        user.addProperty("name", "");
        user.addProperty("picture", "");
        JsonObject storeBusiness = new JsonObject();
        storeBusiness.addProperty("business_active", true);
        storeBusiness.addProperty("business_name", "Precios Claros");
        user.add("business", storeBusiness);
        return answer(200, priceRow(0, prices.get("precioMin").getAsFloat(), prices.get("precioMax").getAsFloat(), user));
    }

    private JsonObject priceRow(int id, Float price, Float priceMax, JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("type", "item");
        row.addProperty("date", now());
        row.addProperty("price", price);
        row.addProperty("price_max", priceMax);
        row.add("user", user);
        return row;
    }

    /** The text parts by name; a file part is stored and given as the address it is served at. */
    private Map<String, String> multipart(RecordedRequest request) throws IOException {
        Map<String, String> fields = new HashMap<>();
        MultipartReader reader = new MultipartReader(request.getBody().clone(), MediaType.get(request.getHeader("Content-Type")).parameter("boundary"));
        for (MultipartReader.Part part = reader.nextPart(); part != null; part = reader.nextPart()) {
            String disposition = part.headers().get("Content-Disposition");
            String file = attribute(disposition, "filename");
            if (file == null) {
                fields.put(attribute(disposition, "name"), part.body().readUtf8());
            } else {
                pictures.put(file, part.body().readByteArray());
                fields.put(attribute(disposition, "name"), request.getRequestUrl().resolve("/api/pictures/" + file).toString());
            }
        }
        return fields;
    }

    private static String attribute(String disposition, String name) {
        Matcher matcher = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(disposition);
        return matcher.find() ? matcher.group(1) : null;
    }

    private JsonObject find(String key, String value) {
        for (JsonElement product : products) {
            if (product.getAsJsonObject().get(key).getAsString().equals(value)) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static MockResponse answer(int code, JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return new MockResponse().setResponseCode(code).setBody(body.toString());
    }
}
