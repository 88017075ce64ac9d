package android.net.http;

/**
 * Stand-in for the hidden {@code android.net.http.EventHandler} of Android 3.2 and older: receives the events of a
 * request of {@link RequestQueue}. No member of it is called by the app.
 */
public interface EventHandler {
}
