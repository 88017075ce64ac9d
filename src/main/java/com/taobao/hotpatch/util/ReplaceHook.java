/*
 * Replaces a hooked method's body. It invokes the patch method cached under the hooked method's
 * name and parameter types on patchHost and returns that call's result to the original caller.
 */
package com.taobao.hotpatch.util;

import com.taobao.android.dexposed.XC_MethodReplacement;

import java.lang.reflect.Method;

class ReplaceHook extends XC_MethodReplacement{
  final HotPatchParser outer;
  ReplaceHook(HotPatchParser outer){
    this.outer = outer;
  }
  @Override
  protected Object replaceHookedMethod(MethodHookParam param) throws Throwable{
    return outer.methodCache.get(HotPatchParser.cacheKey((Method) param.method)).invoke(outer.patchHost,param.args);
  }
}
