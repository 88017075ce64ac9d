/*
 * Hook attached to TypedArray.getText(int); it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class TypedArrayTextHook extends XC_MethodHook {

}
