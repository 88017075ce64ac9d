/*
 * Looks up Android resource ids by name through reflection on the app's generated R inner classes.
 * getInstance makes one shared instance from the first Context it is given. The constructor loads
 * each R$ category class from the package name and leaves the slot null when loading fails. Each
 * typed lookup method passes its class to getResId, which reads the public static int field with
 * that name.
 */
package com.alibaba.wireless.cdk.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**Android 资源文件获取
 */
public class ResourceLocator {
    private static ResourceLocator _instance;
    private static final String TAG = ResourceLocator.class.getName();

    /**
     * These are static, so they are shared by every caller and are set only by the single
     * constructor run.
     */
    private static Class idClass = null;
    private static Class drawableClass = null;
    private static Class layoutClass = null;
    private static Class animClass = null;
    private static Class styleClass = null;
    private static Class stringClass = null;
    private static Class arrayClass = null;
    private static Class rawClass = null;
    private Context context;

    private ResourceLocator(Context context) {
        // The application context is kept so that the long-lived singleton does not hold on to a
        // shorter-lived Context such as an Activity.
        this.context = context.getApplicationContext();
        try {
            // Each category is loaded in its own try block, so one missing R class does not stop
            // the others from loading.
            drawableClass = Class.forName(this.context.getPackageName() + ".R$drawable");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        try {
            layoutClass = Class.forName(this.context.getPackageName() + ".R$layout");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        try {
            idClass = Class.forName(this.context.getPackageName() + ".R$id");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        try {
            animClass = Class.forName(this.context.getPackageName() + ".R$anim");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        try {
            styleClass = Class.forName(this.context.getPackageName() + ".R$style");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        try {
            stringClass = Class.forName(this.context.getPackageName() + ".R$string");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        try {
            arrayClass = Class.forName(this.context.getPackageName() + ".R$array");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        try {
            rawClass = Class.forName(this.context.getPackageName() + ".R$raw");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

    }

    public static ResourceLocator getInstance(Context context) {
        // This check is not synchronized. The Context from the first call fixes the package for
        // all later calls, and any context passed afterwards is ignored.
        if (_instance == null) {
            _instance = new ResourceLocator(context);
        }
        return _instance;
    }

    public int anim(String field) {
        return getResId(animClass, field);
    }

    public int id(String field) {
        return getResId(idClass, field);
    }

    public int drawable(String field) {
        return getResId(drawableClass, field);
    }

    public int layout(String field) {
        return getResId(layoutClass, field);
    }

    public int style(String field) {
        return getResId(styleClass, field);
    }

    public int string(String field) {
        return getResId(stringClass, field);
    }

    public int array(String field) {
        return getResId(arrayClass, field);
    }

    public int raw(String field) {
        return getResId(rawClass, field);
    }

    private int getResId(Class<?> clzz, String field) {
        // A null class means that category failed to load in the constructor, and in that case
        // this method throws instead of returning -1.
        if (clzz == null) {
            Log.e(TAG, "getRes(null," + field + ")");
            throw new IllegalArgumentException("ResClass is not initialized. Please make sure you have added neccessary resources. Also make sure you have "
                    + context.getPackageName() + ".R$* configured in obfuscation. field=" + field);
        }
        try {
            Field f = clzz.getField(field);
            // The field is static, so getInt ignores the object argument passed to it.
            int i = f.getInt(field);
            return i;
        } catch (Exception e) {
            Log.e(TAG, "getRes(" + clzz.getName() + ", " + field + ")");
            Log.e(TAG, "Error getting resource. Make sure you have copied all resources (res/) from SDK to your project. ");
            Log.e(TAG, e.getMessage());
        }
        // Returns -1 when the field is missing or cannot be read, after logging the class and
        // field name.
        return -1;
    }


}
