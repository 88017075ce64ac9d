/*
 * Declares a single patch entry point, execute, which receives a HookCallParam and may throw any
 * Throwable.
 */
package com.taobao.hotpatch.patch;

public interface INoHookPatch {
   void execute(HookCallParam hookCallParam) throws Throwable;
}
