package com.taobao.hotpatch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.hotpatch.patch.IPatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Loading a patch: HotPatchParser fills the patch's class fields and hooks each annotated method
 * on its target (the dexposed stand-in records the hooks; a device would run them).
 */
@RunWith(RobolectricTestRunner.class)
public class HotPatchParserTest {
    private static final String TARGET = "com.taobao.hotpatch.util.HotPatchParserTest$Greeter";

    /** The class the patch mends. */
    public static class Greeter {
        public String greet(String name) {
            return "hello " + name;
        }

        public int count() {
            return 1;
        }

        public void reset() {
        }
    }

    /** A patch with a plain public field before its class field, and one hook of each kind. */
    public static class GreeterPatch extends HookParam implements IPatch {
        public static final String NOTE = "mends Greeter";

        @findClass(className = TARGET)
        public Class<?> greeterClass;

        @before(className = TARGET)
        public String greet(String name) {
            return null;
        }

        @after(className = TARGET)
        public int count() {
            return 0;
        }

        @replace(className = TARGET)
        public void reset() {
        }

        public void helper() {
        }
    }

    @Test
    public void parseFillsClassFieldsAndHooksAnnotatedMethods() throws Exception {
        GreeterPatch patch = new GreeterPatch();
        new HotPatchParser(patch).parse();

        assertEquals(Greeter.class, patch.greeterClass);
        assertHook("BeforeHook", XposedBridge.hooksOf(Greeter.class.getDeclaredMethod("greet", String.class)));
        assertHook("AfterHook", XposedBridge.hooksOf(Greeter.class.getDeclaredMethod("count")));
        assertHook("ReplaceHook", XposedBridge.hooksOf(Greeter.class.getDeclaredMethod("reset")));
        assertTrue(XposedBridge.hooksOf(GreeterPatch.class.getDeclaredMethod("helper")).isEmpty());
    }

    private static void assertHook(String kind, List<XC_MethodHook> hooks) {
        assertEquals(1, hooks.size());
        assertEquals(kind, hooks.get(0).getClass().getSimpleName());
    }
}
