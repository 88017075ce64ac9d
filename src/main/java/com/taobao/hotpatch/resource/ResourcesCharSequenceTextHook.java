/*
 * Hook for the getText(int, CharSequence) overload; it overrides no callback.
 */
package com.taobao.hotpatch.resource;

import com.taobao.android.dexposed.XC_MethodHook;

final class ResourcesCharSequenceTextHook extends XC_MethodHook {

}
