/*
 * A named, indexed list of test cases that is itself a test case, so groups can nest. init
 * inflates the group layout, sets the label when the name is non-empty, then inits each child and
 * adds the child's view to the container. Each lifecycle and result call is passed on to the
 * children in list order, and getCaseView returns null until init has run.
 */
package com.alibaba.android.testentry;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TestGroup extends ArrayList<ITestCase> implements ITestCase{

    /**
     * Name given to a group built with no argument, such as TestCaseBox's default group.
     */
    public static final String DEFAULT_NAME = "基本测试用例";

    private String name = DEFAULT_NAME;
    private View groupView;
    private ViewGroup containerView;
    protected HashMap<String, Object> sharedCache;
    private int index;

    public TestGroup(){}

    public TestGroup(String name){
        this.name = name;
    }

    public void setName(String name){
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean add(ITestCase object) {
        // Null cases are dropped and reported as not added, so the child loops never meet null.
        return object != null? super.add(object) : false;
    }

    @Override
    public void init(Context context) {
        this.groupView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.test_layout_group, null);
        this.containerView = (ViewGroup)this.groupView.findViewById(ResourceIds.ViewIds.container);
        // The label is looked up inside the container view, so the group layout must nest it
        // there.
        TextView label = (TextView)this.containerView.findViewById(ResourceIds.ViewIds.label);
        if(!TextUtils.isEmpty(this.name)){
            label.setText(this.name);
        }

        for(ITestCase c : this){
            c.init(context);
            View view = c.getCaseView();
            if(view != null){
                this.containerView.addView(view);
            }
        }
    }

    @Override
    public View getCaseView() {
        return this.groupView;
    }

    @Override
    public void onStart() {
        for(ITestCase c : this){
            c.onStart();
        }
    }

    @Override
    public void onResume() {
        for(ITestCase c : this){
            c.onResume();
        }
    }

    @Override
    public void onPause() {
        for(ITestCase c : this){
            c.onPause();
        }
    }

    @Override
    public void onStop() {
        for(ITestCase c : this){
            c.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for(ITestCase c : this){
            c.onDestroy();
        }
    }

    @Override
    public void onActivityResultDelegate(int requestCode, int resultCode, Intent data) {
        for(ITestCase c : this){
            c.onActivityResultDelegate(requestCode, resultCode, data);
        }
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public void setSharedCache(HashMap<String, Object> sharedCache) {
        // The cache is only stored and is not handed on to children; the loader sets it on each
        // case directly.
        this.sharedCache = sharedCache;
    }

    @Override
    public HashMap<String, Object> getSharedCache() {
        return this.sharedCache;
    }

    @Override
    public void setIndex(int i) {
        this.index = i;
    }
}
