package com.taobao.hotpatch.util;

import com.taobao.android.dexposed.XC_MethodReplacement;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Replacement callback for methods annotated replace. Holds the parser that created it.
 */
class ReplaceHook extends XC_MethodReplacement{
  final HotPatchParser outer;
  ReplaceHook(HotPatchParser outer){
    this.outer = outer;
  }
  @Override
  protected Object replaceHookedMethod(MethodHookParam param) throws Throwable{
    return outer.methodCache.get(param.method.getName() + Arrays.toString(((Method) param.method).getParameterTypes())).invoke(outer.patchHost,param.args);
  }
}
