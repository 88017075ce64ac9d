/*
 * Builds the ordered test tree for a package. Each class carrying UITestCase with isOn true is
 * built through its no-arg constructor and wrapped in a one-item group named by groupName, so
 * TestCaseBox merges cases that share a groupName. Groups are then sorted by index, and the cases
 * inside each group are sorted the same way, before being copied into a fresh box.
 */
package com.alibaba.android.testentry;

import android.content.Context;

import com.alibaba.android.testentry.annotation.UITestCase;
import com.alibaba.android.testentry.util.ClassFinder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestCaseLoader {

    public static TestCaseBox createTestCases(Context context, String packageName, HashMap<String, Object> sharedCache){
        TestCaseBox caseBox = new TestCaseBox();
        List<Class> cases = ClassFinder.getClassesAnnotatedWith(context, packageName, UITestCase.class);
        for(Class c : cases){
            Annotation anno = c.getAnnotation(UITestCase.class);
            if(anno instanceof UITestCase){
                UITestCase uitc = (UITestCase)anno;
                if(uitc.isOn() == false){
                    continue;
                }
                TestGroup group = new TestGroup(uitc.groupName());
                group.setIndex(uitc.index());
                // If construction fails, the stack trace is printed and the group is still added,
                // empty.
                try {
                    Constructor constructor = c.getDeclaredConstructor();
                    if(constructor != null){
                        ITestCase instance = (ITestCase) constructor.newInstance();
                        instance.setIndex(uitc.index());
                        instance.setSharedCache(sharedCache);
                        group.add(instance);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                caseBox.addGroup(group);
            }
        }

        /* 对分组结果按照index排序 */
        List<Map.Entry<String, ITestCase>> list = new ArrayList<>(caseBox.entrySet());
        // A merged group carries the smallest index of its cases, so groups with cases at 3 and 1
        // sort ahead of a group at 2.
        Collections.sort(list, new IndexEntryComparator());
        TestCaseBox sortedCaseBox = new TestCaseBox();
        for (Map.Entry entry : list) {
            TestGroup group = (TestGroup)caseBox.get(entry.getKey());
            Collections.sort(group, new IndexComparator());
            // Putting a TestGroup re-keys it by its own name, so the insertion order here becomes
            // the iteration order.
            sortedCaseBox.put((String)entry.getKey(), group);
        }
        // The unsorted box is emptied, and the returned box holds the same group objects.
        caseBox.clear();

        return sortedCaseBox;
    }
}
