/*
 * Builds a second Resources object over an extra asset path and installs dexposed hooks on the
 * Resources and TypedArray getters. ReplaceResources is the entry point. It checks the path,
 * creates an AssetManager pointing at it, and builds hookedResources from the caller's display
 * metrics and configuration, using the MiuiResources constructor when the passed object is of that
 * class. It then records the new object's hash and the id map and installs the hooks on the first
 * call only. All state lives in static fields shared by every call, so a later call replaces the
 * map and the Resources object while the hooks installed earlier stay in place.
 */
package com.taobao.hotpatch.resource;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taobao.android.dexposed.XposedBridge;
import com.taobao.android.dexposed.XposedHelpers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ResourceReplacer {
  /**
   * Holds the map object passed by the last ReplaceResources call itself, not a copy, so clearing
   * it also empties the caller's map.
   */
  private static HashMap<Integer, Integer> replacedIds = new HashMap<Integer, Integer>();
  private static int resourcesHash;
  private static Resources hookedResources;

  public static boolean ReplaceResources(Application app, Resources resource, String resPath, HashMap<Integer, Integer> ids)
      throws Exception {
    // A null, empty or nonexistent path returns false before any static state is touched, leaving
    // the previous map and hooks as they were.
    if (TextUtils.isEmpty(resPath) || !new File(resPath).exists()) {
      return false;
    }

    // AssetManager is created reflectively and addAssetPath is called by name, because neither is
    // part of the public SDK surface.
    AssetManager assetManager = AssetManager.class.newInstance();
    XposedHelpers.callMethod(assetManager, "addAssetPath", resPath);

    Class tmpClass;
    boolean isMiUi = false;
    // The MiuiResources branch is taken only when the runtime class name is exactly that string;
    // subclasses of it take the plain Resources branch.
    if(resource != null && resource.getClass().getName().equals("android.content.res.MiuiResources")){
      isMiUi = true;
    }
    if(isMiUi){
      tmpClass = Class.forName("android.content.res.MiuiResources");
      Constructor constructor = tmpClass.getDeclaredConstructor(AssetManager.class, DisplayMetrics.class, Configuration.class);
      // setAccessible lets the constructor be called even when it is not public.
      constructor.setAccessible(true);
      hookedResources = (Resources) constructor.newInstance(assetManager, resource.getDisplayMetrics(),
              resource.getConfiguration());
    }else{
      hookedResources = new Resources(assetManager, resource.getDisplayMetrics(),
              resource.getConfiguration());
      tmpClass = Resources.class;
    }

    resourcesHash = hookedResources.hashCode();

    replacedIds = ids;

    // Hooks are installed once for this class. A later call passing a different resources class
    // keeps the getText hooks placed on the class seen the first time.
    if (!hooked) {
      hookResources(isMiUi, tmpClass);
      hookTypedArray();
      hooked = true;
    }

    return true;
  }

  /**
   * Becomes true after the first successful ReplaceResources and is checked only there.
   */
  private static boolean hooked = false;

  /**
   * When isMiuI is true, every public method of miuiClass is logged under the respatch tag before
   * hooking. The layout, drawable, color and color-state-list getters are always hooked on
   * Resources, while both getText overloads go on miuiClass when isMiuI is true.
   */
  public static void hookResources(boolean isMiuI, Class<?> miuiClass) {
    if(isMiuI){
      Method[] methods = miuiClass.getMethods();
      for(int i=0;i<methods.length;i++){
        Log.d("respatch", methods[i].toGenericString());
      }
    }
    Class tmpClass = isMiuI?miuiClass:Resources.class;
    XposedBridge.findAndHookMethod(Resources.class, "getLayout", Integer.TYPE, new LayoutHook());

    XposedBridge.findAndHookMethod(Resources.class, "getDrawable", Integer.TYPE, new ResourcesDrawableHook());

    XposedBridge.findAndHookMethod(Resources.class, "getColor", Integer.TYPE, new ResourcesColorHook());

    XposedBridge.findAndHookMethod(Resources.class, "getColorStateList", Integer.TYPE, new ResourcesColorStateListHook());

    XposedBridge.findAndHookMethod(tmpClass, "getText", Integer.TYPE, new ResourcesTextHook());

    XposedBridge.findAndHookMethod(tmpClass, "getText", Integer.TYPE, CharSequence.class, new ResourcesCharSequenceTextHook());
  }

  /**
   * Empties the shared id map, which is also the caller's map; the installed hooks remain.
   */
  public static void unreplaceRes() {
    replacedIds.clear();
  }

  /**
   * Hooks seven TypedArray getters, each with its own hook class.
   */
  public static void hookTypedArray() {
    XposedBridge.findAndHookMethod(TypedArray.class, "getResourceId", Integer.TYPE, Integer.TYPE, new TypedArrayResourceIdHook());
    XposedBridge.findAndHookMethod(TypedArray.class, "getColor", Integer.TYPE, Integer.TYPE, new TypedArrayColorHook());
    XposedBridge.findAndHookMethod(TypedArray.class, "getColorStateList", Integer.TYPE, new TypedArrayColorStateListHook());
    XposedBridge.findAndHookMethod(TypedArray.class, "getDrawable", Integer.TYPE, new TypedArrayDrawableHook());
    XposedBridge.findAndHookMethod(TypedArray.class, "getString", Integer.TYPE, new TypedArrayStringHook());
    XposedBridge.findAndHookMethod(TypedArray.class, "getText", Integer.TYPE, new TypedArrayTextHook());
    XposedBridge.findAndHookMethod(TypedArray.class, "getTextArray", Integer.TYPE, new TypedArrayTextArrayHook());
  }
}
