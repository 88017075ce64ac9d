/*
 * Hook attached to TypedArray.getColor(int, int); it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class TypedArrayColorHook extends XC_MethodHook {

}
