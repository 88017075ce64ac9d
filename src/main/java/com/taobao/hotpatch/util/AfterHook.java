/*
 * After a hooked method returns, looks up the patch method cached under that method's name and
 * parameter types and invokes it on patchHost with the original arguments.
 */
package com.taobao.hotpatch.util;

import com.taobao.android.dexposed.XC_MethodHook;

import java.lang.reflect.Method;

class AfterHook extends XC_MethodHook{
  final HotPatchParser outer;
  AfterHook(HotPatchParser outer){
    this.outer = outer;
  }
  @Override
  protected void afterHookedMethod(MethodHookParam param) throws Throwable{
    outer.methodCache.get(HotPatchParser.cacheKey((Method) param.method)).invoke(outer.patchHost,param.args);
  }
}
