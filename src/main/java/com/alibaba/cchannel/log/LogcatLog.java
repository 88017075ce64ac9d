/*
 * Declares an empty class that has no fields or methods.
 */
package com.alibaba.cchannel.log;

public class LogcatLog {
}
