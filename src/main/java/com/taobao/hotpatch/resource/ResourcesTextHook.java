/*
 * Hook attached to the getText(int) overload; it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class ResourcesTextHook extends XC_MethodHook {

}
