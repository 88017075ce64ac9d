/*
 * Checks that CacheCallbackWrapper passes a cached response to the wrapped callback only when that
 * callback is a cache listener, and that its cached flag is set only when it did so.
 */
package mtopsdk.mtop.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A cached reply reaches the wrapped listener only when it takes cache events.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheCallbackWrapperTest {

    @Test
    public void cachedReplyIsForwardedToCacheListenersOnly() {
        List<Object> got = new ArrayList<>();
        // The casts choose which listener interface each lambda implements; both lambdas record
        // their context, so an event forwarded to the wrong listener would show up in got.
        CacheCallbackWrapper toCacheListener = new CacheCallbackWrapper(
                (MtopCallback.MtopCacheListener) (event, context) -> got.add(context));
        CacheCallbackWrapper toFinishListener = new CacheCallbackWrapper(
                (MtopCallback.MtopFinishListener) (MtopFinishEvent event, Object context) -> got.add(context));
        MtopCacheEvent event = new MtopCacheEvent(new MtopResponse("SUCCESS", ""));

        toCacheListener.onCached(event, "ctx");
        toFinishListener.onCached(event, "other");

        // Only "ctx" is in the list, so the finish-listener wrapper dropped the event instead of
        // forwarding it.
        assertEquals(List.of("ctx"), got);
        assertTrue(toCacheListener.cached);
        assertFalse(toFinishListener.cached);
    }
}
