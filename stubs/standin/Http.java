package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Helpers the stand-in servers share: reading a request's body and answering with a status.
 */
public final class Http {

    public static final String JSON = "application/json; charset=utf-8";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Http() {
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The request's body as a JSON object; a body that is not one throws a RuntimeException.
     */
    public static JsonObject readJson(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(readAll(exchange.getRequestBody()), UTF8)).getAsJsonObject();
    }

    /**
     * Answers with the status and the body, of the content type given (no header when null); an
     * empty body is sent as none.
     */
    public static void respond(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
