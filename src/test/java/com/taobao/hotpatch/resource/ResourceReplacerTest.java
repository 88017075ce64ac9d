/*
 * Checks ResourceReplacer.ReplaceResources against the resource package named in
 * test_config.properties. A path with no file returns false, and the real path returns true on
 * each of two calls. Afterwards XposedBridge.hooksOf reports one hook each on
 * Resources.getLayout(int), Resources.getText(int, CharSequence) and TypedArray.getColor(int,
 * int), so the repeated successful call adds no hooks.
 */
package com.taobao.hotpatch.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.taobao.android.dexposed.XposedBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Replacing resources from a patch package: ResourceReplacer opens the package and hooks the
 * resource getters once (the dexposed stand-in records the hooks).
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceReplacerTest {

    @Test
    public void patchPackageIsOpenedAndGettersHookedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Properties config = new Properties();
        // Loaded from the classpath; try-with-resources closes the stream even when load throws.
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        String apk = config.getProperty("android_resource_apk");

        // Appending .missing gives a path with no file, which must be refused before anything
        // succeeds.
        assertFalse(ResourceReplacer.ReplaceResources(app, app.getResources(), apk + ".missing", new HashMap<>()));
        assertTrue(ResourceReplacer.ReplaceResources(app, app.getResources(), apk, new HashMap<>()));
        // A second call on the same package still reports success.
        assertTrue(ResourceReplacer.ReplaceResources(app, app.getResources(), apk, new HashMap<>()));

        // Exactly one hook per getter after three calls, so at most one of them installed hooks.
        assertEquals(1, XposedBridge.hooksOf(Resources.class.getDeclaredMethod("getLayout", int.class)).size());
        assertEquals(1, XposedBridge.hooksOf(Resources.class.getDeclaredMethod("getText", int.class, CharSequence.class)).size());
        assertEquals(1, XposedBridge.hooksOf(TypedArray.class.getDeclaredMethod("getColor", int.class, int.class)).size());
    }
}
