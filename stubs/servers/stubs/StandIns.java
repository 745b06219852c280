/*
 * Starts the stand-ins of stubs/ on loopback, where the app's string resources api_base_url and
 * precios_claros_base_url point: the app's API on 127.0.0.1:8089, Precios Claros on 127.0.0.1:8090.
 */
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

public class StandIns {

    public final MockWebServer api = new MockWebServer();
    public final MockWebServer preciosClaros = new MockWebServer();

    public StandIns start() throws IOException {
        PreciosClarosStandIn preciosClarosStandIn = new PreciosClarosStandIn();
        preciosClaros.setDispatcher(preciosClarosStandIn);
        api.setDispatcher(new ApiStandIn(preciosClarosStandIn));
        preciosClaros.start(InetAddress.getByName("127.0.0.1"), 8090);
        api.start(InetAddress.getByName("127.0.0.1"), 8089);
        return this;
    }

    public void shutdown() throws IOException {
        api.shutdown();
        preciosClaros.shutdown();
    }

    static JsonObject read(String name) {
        try {
            return new JsonParser().parse(new FileReader("stubs/data/" + name)).getAsJsonObject();
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }
}
