/*
 * Keeps a parser and a bundle name; HotPatchParser registers it with Atlas when the named bundle
 * is not yet installed.
 */
package com.taobao.hotpatch.util;

import android.taobao.atlas.runtime.BundleLifecycleHandler;

class BundleLoadListener extends BundleLifecycleHandler{
  final HotPatchParser outer;
  final String bundleName;
  BundleLoadListener(HotPatchParser outer,String bundleName){
    this.outer = outer;
    this.bundleName = bundleName;
  }
}
