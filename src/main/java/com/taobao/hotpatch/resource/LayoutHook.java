/*
 * Hook attached by ResourceReplacer to Resources.getLayout(int). It overrides no callback, so it
 * keeps XC_MethodHook's defaults.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class LayoutHook extends XC_MethodHook {

}
