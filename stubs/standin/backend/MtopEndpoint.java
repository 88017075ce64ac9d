package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import standin.Http;

/**
 * Stand-in for the Mtop gateway: a small HTTP server on 127.0.0.1 whose {@code /mtop} path takes
 * the JSON the Mtop stand-in posts ({@code {"api","v","data"}}) and answers with
 * {@link ConsoleBackend#handleMtop}, or {@link SdkMtopBackend} for the SDK modules' APIs (also as a
 * GET with the call in the query), and whose {@code /cdn/} path serves those modules' files. Point
 * the app at it with the system property
 * {@code cconsole.mtop.gateway} = {@link #url()}.
 */
public class MtopEndpoint {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ConsoleBackend mBackend;
    private final SdkMtopBackend mSdk = new SdkMtopBackend();
    private HttpServer mServer;

    public MtopEndpoint(ConsoleBackend backend) {
        mBackend = backend;
    }

    /**
     * @param port the port, or 0 for any free one
     * @return the port it listens on
     */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/mtop", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply;
                try {
                    JsonObject request = "GET".equals(exchange.getRequestMethod())
                            ? queryRequest(exchange.getRequestURI().getRawQuery())
                            : Http.readJson(exchange);
                    JsonElement data = request.get("data");
                    JsonObject fields = data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
                    String api = text(request, "api");
                    reply = (mSdk.handles(api) ? mSdk.handleMtop(api, text(request, "v"), fields, baseUrl())
                            : mBackend.handleMtop(api, text(request, "v"), fields)).getBytes(UTF8);
                } catch (RuntimeException e) {
                    reply = "{\"ret\":[\"FAIL_SYS_PARAM_FORMAT_ERROR::bad request\"]}".getBytes(UTF8);
                }
                Http.respond(exchange, 200, Http.JSON, reply);
            }
        });
        mServer.createContext("/cdn/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String file = mSdk.cdnFile(exchange.getRequestURI().getPath().substring("/cdn/".length()));
                byte[] reply = (file == null ? "not found" : file).getBytes(UTF8);
                Http.respond(exchange, file == null ? 404 : 200, null, reply);
            }
        });
        mServer.start();
        return mServer.getAddress().getPort();
    }

    /**
     * The Mtop services of the SDK modules, and the CDN files under {@code /cdn/}.
     */
    public SdkMtopBackend sdk() {
        return mSdk;
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * A GET call: {@code ?api=..&v=..} and the data fields as the other parameters.
     */
    private static JsonObject queryRequest(String query) {
        JsonObject request = new JsonObject();
        JsonObject data = new JsonObject();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int split = pair.indexOf('=');
            String key = URLDecoder.decode(split < 0 ? pair : pair.substring(0, split), UTF8);
            String value = split < 0 ? "" : URLDecoder.decode(pair.substring(split + 1), UTF8);
            if ("api".equals(key) || "v".equals(key)) {
                request.addProperty(key, value);
            } else {
                data.addProperty(key, value);
            }
        }
        request.add("data", data);
        return request;
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/mtop";
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
