/*
 * Reads the annotated public methods of a patch object and hooks the matching methods in target
 * classes through dexposed. parse runs only when the host is a HookParam whose isNeed_parse
 * returns true. It uses the patch's own class loader, or, when the host has a non-empty
 * BUNDLE_NAME field, that Atlas bundle's loader. parseWithLoader fills the @findClass fields, then
 * caches each public method marked @before, @after or @replace and hooks the named class's method
 * with the same name and parameter types. At call time, the hook classes look up methodCache by
 * the hooked method's key and invoke the cached method on patchHost.
 */
package com.taobao.hotpatch.util;

import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.BundleImpl;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.dexposed.XC_MethodHook;
import com.taobao.android.dexposed.XposedBridge;
import com.taobao.android.dexposed.XposedHelpers;
import com.taobao.hotpatch.patch.IPatch;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class HotPatchParser {

  /**
   * Package-visible so the three hook classes can read it on every hooked call; it is filled
   * during parsing.
   */
  HashMap<String,Method> methodCache = new HashMap<>();
  /**
   * Stays null when the constructor's host is not a HookParam, and shouldParse then returns false.
   */
  HookParam patchHost = null;
  private ClassLoader targetLoader = null;

  public HotPatchParser(IPatch host){
    if(host instanceof HookParam){
      patchHost = (HookParam)host;
    }
  }

  private String getBundleName(){
    String bundleName = null;
    try{
      // Any failure, including a missing field, leaves null, which makes parse fall back to the
      // patch's own loader.
      bundleName = (String) XposedHelpers.getObjectField(patchHost,"BUNDLE_NAME");
    }catch (Throwable e){
    }
    return bundleName;
  }

  private boolean shouldParse(){
    boolean ret = false;
    if(patchHost!=null){
      try{
        // An exception from an overridden isNeed_parse is swallowed and counts as false.
        ret = patchHost.isNeed_parse();
      }catch (Throwable e){
      }
    }
    return ret;
  }

  public void parse(){
    if(shouldParse()) {
      String bundleName = getBundleName();
      if (TextUtils.isEmpty(bundleName)) {
        parseWithLoader(patchHost.getClass().getClassLoader());
      } else {
        parseBundle(bundleName);
      }
    }
  }

  private void parseBundle(String bundleName){
    BundleImpl bundle = (BundleImpl) Atlas.getInstance().getBundle(bundleName);
    if(bundle!=null) {
      ClassLoader bundleLoader = bundle.getClassLoader();
      parseWithLoader(bundleLoader);
    }else{
      // the bundle is not installed yet, wait for it
      BundleLoadListener bundleLoadListener = new BundleLoadListener(this,bundleName);
      Atlas.getInstance().addBundleListener(bundleLoadListener);
    }
  }


  private boolean parseWithLoader(ClassLoader loader){

    // targetLoader must be set before the loop, since registerHook resolves classes with it.
    injectClasses(patchHost,loader);
    targetLoader = loader;
    // getMethods also returns inherited public methods such as HookParam's getters; registerHook
    // skips those without annotations.
    Method[] patchMethods = patchHost.getClass().getMethods();
    for(Method method : patchMethods){
      registerHook(patchHost,method);
    }
    // Always returns true; failures of individual registrations are dropped.
    return true;
  }

  // methodCache's key: a patch method and the method it hooks share name and parameter types
  static String cacheKey(Method method){
    // Example: a method foo(int, String) gives the key "foo[int, class java.lang.String]".
    return method.getName() + Arrays.toString(method.getParameterTypes());
  }

  private boolean registerHook(Object host,Method hookMethod) {

      Log.d("respatch",hookMethod.toGenericString());
      Annotation[] annotations = hookMethod.getAnnotations();

      if(annotations.length==0){
        return false;
      }

      // Only the first annotation is examined. If it is none of the three, clazz stays null and
      // the method is skipped, though it is already cached.
      Class<? extends Annotation> annotationType = annotations[0].annotationType();
      String methodName = hookMethod.getName();
      Class<?>[] dest = hookMethod.getParameterTypes();
      // Keyed by name and parameter types, as the hooks look it up, so overloads keep their own
      // entries. The entry is stored even if the target is never found.
      methodCache.put(cacheKey(hookMethod),hookMethod);

      Class clazz = null;
      Object hookCallBack = null;
      // Class.forName with true runs the target class's static initializers on load.
      if(annotationType.equals(before.class)){
        try{
          // Target classes are resolved with the loader passed to parseWithLoader.
          clazz = Class.forName(hookMethod.getAnnotation(before.class).className(), true, targetLoader);
        }catch (ClassNotFoundException e){
          return false;
        }
        hookCallBack = new BeforeHook(this);
      }else if(annotationType.equals(after.class)){
        try{
          clazz = Class.forName(hookMethod.getAnnotation(after.class).className(), true, targetLoader);
        }catch (ClassNotFoundException e){
          return false;
        }
        hookCallBack = new AfterHook(this);
      }else if(annotationType.equals(replace.class)){
        try{
          clazz = Class.forName(hookMethod.getAnnotation(replace.class).className(), true, targetLoader);
        }catch (ClassNotFoundException e){
          return false;
        }
        hookCallBack = new ReplaceHook(this);
      }

      if(clazz==null){
        return false;
      }

      Method m = findMethod(clazz,methodName,dest);
      if(m==null){
        return false;
      }else{
        // A new callback object is made for each hooked method, each pointing back at this parser.
        XposedBridge.hookMethod(m,(XC_MethodHook)hookCallBack);
      }
    return true;
  }

  // fills public fields annotated with @findClass with the classes they name
  private void injectClasses(Object object,ClassLoader loader){
    Field[] fields = object.getClass().getFields();
    for(Field field : fields){
      String className = null;
      // Fields without the annotation, or with an empty className, are skipped.
      if(field.getAnnotation(findClass.class)!=null){
        className = field.getAnnotation(findClass.class).className();
      }

      if(TextUtils.isEmpty(className)){
        continue;
      }

      Class clazz = null;
      try {
        // Classes the loader cannot find are skipped, leaving the field unchanged.
        clazz = loader.loadClass(className);
      }catch (ClassNotFoundException e){
        continue;
      }

      if(clazz!=null){
        try {
          // Throws IllegalArgumentException when the field's type cannot hold a Class; the error
          // is printed and the loop continues.
          field.set(object,clazz);
        }catch (IllegalArgumentException e){
          e.printStackTrace();
        }catch (IllegalAccessException e){
          e.printStackTrace();
        }
      }
    }
  }

  private Method findMethod(Class<?> clazz, String methodName, Class<?>[] paramTypes) {
    // An empty paramTypes array uses the lookup overload without types.
    return (paramTypes.length == 0)
        ? XposedHelpers.findMethodBestMatch(clazz, methodName)
        : XposedHelpers.findMethodBestMatch(clazz, methodName, paramTypes);
  }


}
