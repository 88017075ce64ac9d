/*
 * Holds one public, mutable static flag, AUTO_START_SERVER, which starts as true.
 */
package com.alibaba.cchannel.config;

public class Config {

    public static boolean AUTO_START_SERVER = true;
}
