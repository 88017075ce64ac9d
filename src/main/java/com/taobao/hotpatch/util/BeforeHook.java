package com.taobao.hotpatch.util;

import com.taobao.android.dexposed.XC_MethodHook;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Callback for methods annotated before. Holds the parser that created it.
 */
class BeforeHook extends XC_MethodHook{
  final HotPatchParser outer;
  BeforeHook(HotPatchParser outer){
    this.outer = outer;
  }
  @Override
  protected void beforeHookedMethod(MethodHookParam param) throws Throwable{
    outer.methodCache.get(param.method.getName() + Arrays.toString(((Method) param.method).getParameterTypes())).invoke(outer.patchHost,param.args);
  }
}
