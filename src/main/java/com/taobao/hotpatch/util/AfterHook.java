package com.taobao.hotpatch.util;

import com.taobao.android.dexposed.XC_MethodHook;

/**
 * Callback for methods annotated after. Holds the parser that created it.
 */
class AfterHook extends XC_MethodHook{
  final HotPatchParser outer;
  AfterHook(HotPatchParser outer){
    this.outer = outer;
  }
}
