/*
 * Hook attached to TypedArray.getResourceId(int, int); it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class TypedArrayResourceIdHook extends XC_MethodHook {

}
