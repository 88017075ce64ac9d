package com.alibaba.android.testentry.annotation;

import com.alibaba.android.testentry.TestGroup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a test case class for the test entry screen: whether it is shown, the group it joins and
 * its place in the order.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UITestCase {

    boolean isOn() default true;

    String groupName() default TestGroup.DEFAULT_NAME;

    int index() default 0;
}
