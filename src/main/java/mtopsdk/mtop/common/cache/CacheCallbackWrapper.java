/*
 * Passes cache events on to a wrapped listener that also implements MtopCacheListener, and sets
 * the inherited cached flag once an event has been passed on.
 */
package mtopsdk.mtop.common.cache;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopCacheEvent;

/**
 * CacheCallback wrapper to notify cache data
 *
 */
public class CacheCallbackWrapper extends DelegatingMtopListener implements MtopCallback.MtopCacheListener {
    public CacheCallbackWrapper(MtopListener listener){
        super(listener);
    }

    @Override
    public void onCached(MtopCacheEvent response, Object context) {
        // Listeners of any other type get nothing, and cached stays as it was.
        if (listener!=null && (listener instanceof MtopCallback.MtopCacheListener)){
            ((MtopCallback.MtopCacheListener) listener).onCached(response,context);
            cached = true;
        }
    }
}
