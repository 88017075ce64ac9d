/*
 * Hook attached to Resources.getColorStateList(int); it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class ResourcesColorStateListHook extends XC_MethodHook {

}
