/*
 * Hook attached to TypedArray.getTextArray(int); it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class TypedArrayTextArrayHook extends XC_MethodHook {

}
