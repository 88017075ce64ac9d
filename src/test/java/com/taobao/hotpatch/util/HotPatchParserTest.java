/*
 * Parses a GreeterPatch with HotPatchParser, then plays each recorded hook the way the hooking
 * engine would, checking both the parse and the patch methods' effect. The parser must set the
 * @findClass field to the Greeter class and hook each Greeter method that a @before, @after or
 * @replace method matches by name and parameter types, leaving unannotated methods alone.
 * callHooked finds the single hook on a method, checks its class name, and either calls the
 * replacement or wraps a real call with the before and after callbacks; the patch's calls list
 * records what ran.
 */
package com.taobao.hotpatch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XC_MethodReplacement;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.hotpatch.patch.IPatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loading a patch: HotPatchParser fills the patch's class fields and hooks each annotated method
 * on its target (the dexposed stand-in records the hooks); a call of a hooked method, run as the
 * hooking engine runs it, runs the patch's method with the call's arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class HotPatchParserTest {
    /**
     * The binary name with $ is needed because Greeter is nested; the annotations locate the
     * target class by this string.
     */
    private static final String TARGET = "com.taobao.hotpatch.util.HotPatchParserTest$Greeter";

    /** The class the patch mends. */
    public static class Greeter {
        public String greet(String name) {
            return "hello " + name;
        }

        /**
         * An overload of greet, so matching by name alone is not enough; each overload must get
         * its own hook.
         */
        public String greet(String name, int times) {
            return "hello " + name + " x" + times;
        }

        public int count(int n) {
            return n;
        }

        public String reset(String to) {
            return to;
        }
    }

    /** A patch with plain public fields before its class field, and one hook of each kind. */
    public static class GreeterPatch extends HookParam implements IPatch {
        /**
         * A static and a plain final field come before the class field, so the parser has to pass
         * over fields that carry no annotation.
         */
        public static final String NOTE = "mends Greeter";
        public final List<String> calls = new ArrayList<String>();

        @findClass(className = TARGET)
        public Class<?> greeterClass;

        @before(className = TARGET)
        public String greet(String name) {
            calls.add("before greet " + name);
            // Returning null from a before hook leaves the original result in place, as the
            // expected hello ann shows.
            return null;
        }

        @before(className = TARGET)
        public String greet(String name, int times) {
            calls.add("before greet " + name + " " + times);
            return null;
        }

        @after(className = TARGET)
        public int count(int n) {
            calls.add("after count " + n);
            // The 0 returned here does not replace the method's result; the call still yields 3.
            return 0;
        }

        @replace(className = TARGET)
        public String reset(String to) {
            // The replacement's return value is exactly what the caller gets.
            return "patched " + to;
        }

        /**
         * Unannotated, so the parser must not hook it; checked at the end of the test.
         */
        public void helper() {
        }
    }

    @Test
    public void parsedPatchRunsWhenItsHookedMethodsAreCalled() throws Exception {
        GreeterPatch patch = new GreeterPatch();
        new HotPatchParser(patch).parse();
        Greeter greeter = new Greeter();

        assertEquals(Greeter.class, patch.greeterClass);
        // BeforeHook, AfterHook and ReplaceHook are the simple class names of the hooks the parser
        // made, checked inside callHooked.
        assertEquals("hello ann", callHooked("BeforeHook", greeter, Greeter.class.getMethod("greet", String.class), "ann"));
        assertEquals("hello cy x2", callHooked("BeforeHook", greeter, Greeter.class.getMethod("greet", String.class, int.class), "cy", 2));
        assertEquals(3, callHooked("AfterHook", greeter, Greeter.class.getMethod("count", int.class), 3));
        assertEquals("patched bob", callHooked("ReplaceHook", greeter, Greeter.class.getMethod("reset", String.class), "bob"));
        assertEquals(Arrays.asList("before greet ann", "before greet cy 2", "after count 3"), patch.calls);
        assertTrue(XposedBridge.hooksOf(GreeterPatch.class.getDeclaredMethod("helper")).isEmpty());
    }

    /** Calls a hooked method as the hooking engine does: around, or instead of, the method. */
    private static Object callHooked(String kind, Object target, Method method, Object... args) throws Exception {
        List<XC_MethodHook> hooks = XposedBridge.hooksOf(method);
        // Exactly one hook per method proves each was hooked once, not once per matching patch
        // method.
        assertEquals(1, hooks.size());
        assertEquals(kind, hooks.get(0).getClass().getSimpleName());
        // Built by hand, carrying the call's method and arguments, which reach the patch method
        // through this param.
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = method;
        param.args = args;
        // A replacement runs instead of the method, so the original is never invoked on this path.
        if (hooks.get(0) instanceof XC_MethodReplacement) {
            return callback(XC_MethodReplacement.class, "replaceHookedMethod", hooks.get(0), param);
        }
        callback(XC_MethodHook.class, "beforeHookedMethod", hooks.get(0), param);
        // The real method runs between the two callbacks and its own result is returned, so an
        // after hook's return value does not change it here.
        Object result = method.invoke(target, args);
        callback(XC_MethodHook.class, "afterHookedMethod", hooks.get(0), param);
        return result;
    }

    private static Object callback(Class<?> type, String name, XC_MethodHook hook, Object param) throws Exception {
        // Looked up on the declaring base type; invoke still dispatches to the hook's override,
        // and setAccessible allows the call even when the callback is protected.
        Method callback = type.getDeclaredMethod(name, XC_MethodHook.MethodHookParam.class);
        callback.setAccessible(true);
        return callback.invoke(hook, param);
    }
}
