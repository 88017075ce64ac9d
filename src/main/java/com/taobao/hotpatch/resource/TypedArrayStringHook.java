/*
 * Hook attached to TypedArray.getString(int); it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class TypedArrayStringHook extends XC_MethodHook {

}
