/*
 * Keeps test cases grouped by name in insertion order, where every value stored is a TestGroup
 * keyed by that group's own name. put sends a plain case into the group named by the key, creating
 * that group if needed, or into a default group created on first use when the key is empty.
 * addGroup merges a group into any existing group with the same name instead of replacing it.
 */
package com.alibaba.android.testentry;

import android.text.TextUtils;

import java.util.LinkedHashMap;

public class TestCaseBox extends LinkedHashMap<String, ITestCase>{

    private TestGroup defaultGroup;

    @Override
    public ITestCase put(String key, ITestCase value) {
        if(value != null){
            // A group value ignores the given key and is stored under its own name.
            if(value instanceof TestGroup){
                addGroup((TestGroup)value);
            }else{
                if(TextUtils.isEmpty(key)){
                    if(defaultGroup == null){
                        defaultGroup = new TestGroup();
                        addGroup(defaultGroup);
                    }
                    defaultGroup.add(value);
                }else if(containsKey(key)){
                    ((TestGroup)get(key)).add(value);
                }else{
                    TestGroup group = new TestGroup(key);
                    group.add(value);
                    addGroup(group);
                }
            }
        }
        return value;
    }

    public void addGroup(TestGroup group){
        if(group != null){
            if(containsKey(group.getName())){
                TestGroup g = (TestGroup)get(group.getName());
                // The merged group keeps the lower of the two indexes, e.g. 3 merged with 1 gives
                // 1.
                if(group.getIndex() < g.getIndex()){
                    g.setIndex(group.getIndex());
                }
                g.addAll(group);
            }else{
                super.put(group.getName(), group);
            }
        }
    }
}
