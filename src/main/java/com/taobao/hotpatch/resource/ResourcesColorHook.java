/*
 * Hook attached to Resources.getColor(int); it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class ResourcesColorHook extends XC_MethodHook {

}
