/*
 * Hook attached to Resources.getDrawable(int); it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class ResourcesDrawableHook extends XC_MethodHook {

}
