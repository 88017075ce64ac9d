package android.taobao.atlas.framework;

/**
 * Stand-in for an installed Atlas bundle (none is ever installed, see {@link Atlas}).
 */
public class BundleImpl {

    public ClassLoader getClassLoader() {
        return BundleImpl.class.getClassLoader();
    }
}
