/*
 * Tests the _JAVAXMLHttp bridge of a CloudWebView against a JDK HttpServer on the loopback
 * address. The server records each request's method, path, body and Cookie header, and answers
 * every request with 200, a JSON body and a sid cookie. Each test sends a request object through
 * WebViewUtils.send, the way a page would. It then polls the shadow WebView's last loaded URL
 * until the javascript: callback with readyState 4 appears. The first test checks the answer
 * handed to the page and the cookie stored in CookieManager; the second checks which page origins
 * have the stored cookie sent.
 */
package com.alibaba.cchannel.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A page's XMLHttpRequest through the _JAVAXMLHttp bridge of a CloudWebView: the request reaches a server on
 * 127.0.0.1, and the page gets readyState 4 with the status and body, the response cookie synced to the WebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMLHttpBridgeTest {

    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, so copy-on-write lists
     * are used.
     */
    private final List<String> received = new CopyOnWriteArrayList<String>();
    /**
     * One entry per request. String.valueOf turns a missing Cookie header into the text "null",
     * which the second test expects for the foreign page.
     */
    private final List<String> cookiesSent = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws IOException {
        // Port 0 takes a free loopback port, and base is then built from the port that was
        // actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
                cookiesSent.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
                byte[] answer = "{\"instances\":2}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
                exchange.getResponseHeaders().add("Set-Cookie", "sid=abc");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void asyncPostFromPageReachesServerAndPageGetsTheAnswer() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CloudWebView view = new CloudWebView(activity);
        activity.setContentView(view);
        // seqId 7 names the page's XMLHttp object the answer must go back to; the checks below
        // look for it in window['_XMLHttps'].
        String xhr = new JSONObject().put("seqId", "7").put("method", "post").put("url", base + "/ecs/list")
                .put("async", true).put("content", "region=cn")
                .put("requestHeaders", new JSONObject().put("Content-Type", "application/x-www-form-urlencoded"))
                .toString();

        // The JSON request is wrapped in a one-element array, which forms the argument list for
        // sendAsync.
        WebViewUtils.send(view, "_JAVAXMLHttp", "sendAsync", new JSONArray().put(xhr).toString(), null);

        String url = null;
        // Up to 250 rounds of 20 ms, about five seconds, idling the looper until the last loaded
        // URL carries readyState 4.
        for (int i = 0; i < 250 && (url == null || !url.contains("\"readyState\":4")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            url = shadowOf(view).getLastLoadedUrl();
        }
        assertEquals("POST /ecs/list region=cn", received.get(0));
        assertTrue(url, url.startsWith("javascript:try{var xmlHttp = window['_XMLHttps'][\"7\"];xmlHttp.changeState("));
        // The state object sits between "changeState(" (12 characters, hence the offset) and
        // ");}catch", and is parsed to read status and responseText.
        JSONObject state = new JSONObject(url.substring(url.indexOf("changeState(") + 12, url.indexOf(");}catch")));
        assertEquals(200, state.getInt("status"));
        assertEquals("{\"instances\":2}", state.getString("responseText"));
        assertTrue(CookieManager.getInstance().getCookie(base + "/ecs/list").contains("sid=abc"));
    }

    @Test
    public void storedCookiesGoWithRequestsOfTheSiteOwnPagesAndTheAppPagesOnly() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CloudWebView view = new CloudWebView(activity);
        activity.setContentView(view);
        // The cookie is stored for the server's origin before any request, so it can appear in
        // cookiesSent only if the bridge attaches it.
        CookieManager.getInstance().setCookie(base, "sid=abc");

        // Three page origins in order: the server's own page, a bundled asset page, and a foreign
        // https page. cookiesSent indexes 0 to 2 follow this order.
        getFromPage(view, base + "/console/index.html", "1");
        getFromPage(view, "file:///android_asset/Resources/Plugins/ecs/index.html", "2");
        getFromPage(view, "https://help.example/faq", "3");

        assertEquals("sid=abc", cookiesSent.get(0));
        assertEquals("sid=abc", cookiesSent.get(1));
        assertEquals("null", cookiesSent.get(2));
    }

    /** The page at pageUrl gets base/ecs/list through the bridge; returns once the page got readyState 4. */
    private void getFromPage(CloudWebView view, String pageUrl, String seqId) throws Exception {
        view.loadUrl(pageUrl);
        String xhr = new JSONObject().put("seqId", seqId).put("method", "get").put("url", base + "/ecs/list")
                .put("async", true).toString();
        WebViewUtils.send(view, "_JAVAXMLHttp", "sendAsync", new JSONArray().put(xhr).toString(), null);
        String url = null;
        // The URL must also name this seqId, because the previous request's final callback may
        // still be the last loaded URL.
        for (int i = 0; i < 250 && (url == null || !url.contains("[\"" + seqId + "\"]") || !url.contains("\"readyState\":4")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            url = shadowOf(view).getLastLoadedUrl();
        }
        // Fails here, with the last URL as the message, when five seconds pass without readyState
        // 4.
        assertTrue(url, url.contains("\"readyState\":4"));
    }
}
