/*
 * Serves a generated 40 by 30 PNG from a loopback HTTP server and checks that RemoteImageView
 * loads it, reports started then complete to its listener, and shows a bitmap of that size. A
 * second, circular view given the same URL gets the same bitmap while avatarRequests stays at 1,
 * so the fetched image is reused across views. A path the server answers with 404 makes the
 * listener report failed with ERROR_IO and leaves the view without a drawable. setUp builds the
 * image, server and activity before each test, tearDown stops the server, and waitFor pumps the
 * main looper while the loader works.
 */
package com.alibaba.wireless.cdk.ui.imageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Remote image views loading from a local HTTP server through the cdk image loader.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteImageViewTest {

    private HttpServer server;
    private String baseUrl;
    /**
     * Counts hits on /avatar.png only, because the 404 branch never touches it; the test compares
     * it to 1 after each load to prove nothing fetched the image twice.
     */
    private final AtomicInteger avatarRequests = new AtomicInteger();
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // Every pixel gets the same opaque colour, so the PNG is valid and the test only
                // needs to check the decoded width and height.
                image.setRGB(x, y, 0xFF0099DD);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] avatar = png.toByteArray();

        // Port 0 lets the system choose a free port, read back below for baseUrl; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestURI().getPath().equals("/avatar.png")) {
                    avatarRequests.incrementAndGet();
                    exchange.getResponseHeaders().add("Content-Type", "image/png");
                    // The exact body length is sent with the headers, and closing the body stream
                    // ends the exchange.
                    exchange.sendResponseHeaders(200, avatar.length);
                    OutputStream body = exchange.getResponseBody();
                    body.write(avatar);
                    body.close();
                } else {
                    // A length of -1 means the 404 carries no body, so the exchange is closed at
                    // once and the loader sees only the error status.
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
        // Built from the port the server actually got, so parallel runs on other ports do not
        // clash.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Runs the main looper until the view's loader listener heard an end, while the loader works
     * on its own threads.
     */
    private static void waitFor(List<String> events) throws InterruptedException {
        // Stops as soon as two events arrive, started plus one ending callback, or after 500
        // rounds of about 10 ms, roughly five seconds; on timeout it returns quietly and the
        // caller's assertEquals on the list reports the failure.
        for (int i = 0; i < 500 && events.size() < 2; i++) {
            // Runs the tasks queued on the paused main looper; without it, anything the loader
            // posts to the main thread would never run and the list would stay short.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Returns a fresh list with one entry per callback; failures carry their error type in the
     * string so it can be compared directly.
     */
    private static List<String> listen(RemoteImageView view) {
        final List<String> events = new ArrayList<>();
        view.setRemoteImageLoaderListener(new RemoteImageView.RemoteImageLoaderListener() {
            @Override
            public void onStarted() {
                events.add("started");
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onCancelled() {
                events.add("cancelled");
            }

            @Override
            public void onFailed(int errorType) {
                events.add("failed " + errorType);
            }
        });
        return events;
    }

    @Test
    public void imageIsServedThenTakenFromCacheAndBadUrlFails() throws Exception {
        String url = baseUrl + "/avatar.png";
        RemoteImageView first = new RemoteImageView(activity);
        List<String> events = listen(first);
        first.loadImage(url);
        waitFor(events);
        // Exactly two events in this order, so a duplicate start or an extra ending callback would
        // fail here.
        assertEquals(List.of("started", "complete"), events);
        BitmapDrawable shown = (BitmapDrawable) first.getDrawable();
        assertEquals(40, shown.getBitmap().getWidth());
        assertEquals(30, shown.getBitmap().getHeight());
        assertEquals(1, avatarRequests.get());

        // Same address in a second (circular) view: no second request.
        CircularRemoteImageView avatar = new CircularRemoteImageView(activity);
        avatar.loadImage(url);
        // A single idle instead of waitFor: the bitmap is expected without a new request, so
        // running the main looper once must be enough for it to show.
        shadowOf(Looper.getMainLooper()).idle();
        // The circular view holds its image in its first child, so the drawable is read there.
        ImageView clipped = (ImageView) avatar.getChildAt(0);
        // Bitmap equality against the first view's bitmap shows both views show the same decoded
        // image.
        assertEquals(shown.getBitmap(), ((BitmapDrawable) clipped.getDrawable()).getBitmap());
        assertEquals(1, avatarRequests.get());

        RemoteImageView broken = new RemoteImageView(activity);
        List<String> brokenEvents = listen(broken);
        broken.loadImage(baseUrl + "/missing.png");
        waitFor(brokenEvents);
        assertEquals(List.of("started", "failed " + RemoteImageView.RemoteImageLoaderListener.ERROR_IO), brokenEvents);
        assertNull(broken.getDrawable());
        // missing.png went through the 404 branch, so the counter still shows the single avatar
        // fetch.
        assertTrue(avatarRequests.get() == 1);
    }
}
