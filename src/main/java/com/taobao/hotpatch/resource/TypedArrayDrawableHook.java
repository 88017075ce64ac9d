/*
 * Hook attached to TypedArray.getDrawable(int); it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class TypedArrayDrawableHook extends XC_MethodHook {

}
