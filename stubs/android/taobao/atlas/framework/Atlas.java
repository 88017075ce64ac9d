package android.taobao.atlas.framework;

import android.taobao.atlas.runtime.BundleLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Atlas bundle framework. This app ships as one package, so no bundle is
 * installed: a bundle look-up finds none, and bundle listeners are kept but never called.
 */
public class Atlas {

    private static final Atlas INSTANCE = new Atlas();

    private final List<BundleLifecycleHandler> mListeners = new ArrayList<BundleLifecycleHandler>();

    public static Atlas getInstance() {
        return INSTANCE;
    }

    public Object getBundle(String location) {
        return null;
    }

    public synchronized void addBundleListener(BundleLifecycleHandler listener) {
        mListeners.add(listener);
    }
}
