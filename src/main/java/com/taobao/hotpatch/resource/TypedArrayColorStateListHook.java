/*
 * Hook attached to TypedArray.getColorStateList(int); it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class TypedArrayColorStateListHook extends XC_MethodHook {

}
