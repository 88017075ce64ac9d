package android.taobao.atlas.runtime;

/**
 * Stand-in for the listener of Atlas bundle installs (see {@link android.taobao.atlas.framework.Atlas}).
 */
public class BundleLifecycleHandler {
}
