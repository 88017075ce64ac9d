package mtopsdk.mtop.common.cache;

import mtopsdk.mtop.common.MtopListener;

/**
 * Stand-in for the Mtop SDK's listener that wraps the caller's listener; subclasses forward events
 * to it and note whether a cached reply was handed over.
 */
public class DelegatingMtopListener implements MtopListener {

    protected MtopListener listener;

    protected boolean cached;

    public DelegatingMtopListener(MtopListener listener) {
        this.listener = listener;
    }
}
