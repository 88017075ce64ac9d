package standin.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

import standin.Http;

/**
 * Stand-in for the crash-report collector: an HTTP server on 127.0.0.1 that accepts the crash reporter's
 * upload (POST /rest/ur, multipart field "resources"), checks and unpacks it and keeps what it received.
 * Upload layout: 4-byte CRC32 of the rest, then int 0, short compressed length, short data size, short 0,
 * 12 padding bytes and the zlib data; unpacked: short length + session string, short length + event line.
 */
public final class CollectorServer {

    /** One received upload. */
    public static final class Upload {
        public final String query;
        public final String session;
        public final String event;

        Upload(String query, String session, String event) {
            this.query = query;
            this.session = session;
            this.event = event;
        }

        @Override
        public String toString() {
            return "session=" + session + "\nevent=" + event;
        }
    }

    private final List<Upload> uploads = new ArrayList<>();
    private HttpServer server;

    /** Starts on 127.0.0.1; port 0 picks a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/rest/ur", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The uploads received so far, oldest first. */
    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 400;
        String answer = "{\"success\":\"fail\"}";
        try {
            byte[] body = Http.readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(exchange.getRequestMethod()) && contentType != null && contentType.contains("boundary=")) {
                String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
                byte[] resources = findPart(body, boundary, "resources");
                Upload upload = resources == null ? null : unpack(exchange.getRequestURI().getRawQuery(), resources);
                if (upload != null) {
                    synchronized (this) {
                        uploads.add(upload);
                    }
                    System.out.println("collector: received upload\n" + upload);
                    code = 200;
                    answer = "{\"success\":\"success\"}";
                }
            }
        } catch (RuntimeException e) {
            System.out.println("collector: bad upload: " + e);
        }
        Http.respond(exchange, code, "application/json", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The data of the multipart field with the given name, or null. */
    private static byte[] findPart(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int dataStart = indexOf(body, headerEnd, headersStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8), headersStart);
            if (dataStart < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, dataStart - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                byte[] data = new byte[next - dataStart - 4];
                System.arraycopy(body, dataStart + 4, data, 0, data.length);
                return data;
            }
            start = next + 2;
        }
        return null;
    }

    private static Upload unpack(String query, byte[] data) {
        int checksum = readInt(data, 0);
        CRC32 crc = new CRC32();
        crc.update(data, 4, data.length - 4);
        if ((int) crc.getValue() != checksum) {
            throw new IllegalArgumentException("checksum mismatch");
        }
        int compressedLength = readShort(data, 8);
        byte[] plain;
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data, 4 + 22, compressedLength);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IllegalArgumentException("truncated data");
                }
                out.write(buffer, 0, n);
            }
            plain = out.toByteArray();
        } catch (java.util.zip.DataFormatException e) {
            throw new IllegalArgumentException(e);
        } finally {
            inflater.end();
        }
        int sessionLength = readShort(plain, 0);
        String session = new String(plain, 2, sessionLength, StandardCharsets.UTF_8);
        int eventLength = readShort(plain, 2 + sessionLength);
        String event = new String(plain, 4 + sessionLength, eventLength, StandardCharsets.UTF_8);
        return new Upload(query, session, event);
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static int readShort(byte[] b, int off) {
        return ((b[off] & 0xff) << 8) | (b[off + 1] & 0xff);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs the collector by hand: optional port argument (default 0 = any free port). */
    public static void main(String[] args) throws Exception {
        CollectorServer collector = new CollectorServer();
        int port = collector.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("collector listening on http://127.0.0.1:" + port
                + " (point the app at it with -Dmotu.collector.url=http://127.0.0.1:" + port + ")");
        Thread.currentThread().join();
    }
}
