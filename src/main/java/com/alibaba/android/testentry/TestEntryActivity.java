/*
 * Hosts the discovered test cases on one screen. onCreate sets the layout and loads the groups
 * found under getTestPackageName, then calls init on each group and appends its view to the
 * container. Each later lifecycle callback and activity result is forwarded to every top-level
 * group, which passes it on to its cases. Every case receives the one sharedCache map created
 * here, and the map is dropped in onDestroy.
 */
package com.alibaba.android.testentry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public class TestEntryActivity extends Activity {

    private LinearLayout caseContainer;
    private TestCaseBox testCases;
    private HashMap<String, Object> sharedCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        setupTestCases();
    }

    private void setupTestCases(){
        sharedCache = new HashMap<>();
        // The layout from getLayoutId must hold a LinearLayout with this id, or addView below
        // fails.
        this.caseContainer = (LinearLayout)findViewById(ResourceIds.ViewIds.caseContainer);
        this.testCases = TestCaseLoader.createTestCases(this, getTestPackageName(), sharedCache);
        for(ITestCase c : this.testCases.values()){
            c.init(this);
            View view = c.getCaseView();
            if(view != null){
                this.caseContainer.addView(view);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for(ITestCase c : this.testCases.values()){
            c.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for(ITestCase c : this.testCases.values()){
            c.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for(ITestCase c : this.testCases.values()){
            c.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for(ITestCase c : this.testCases.values()){
            c.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for(ITestCase c : this.testCases.values()){
            c.onDestroy();
        }
        // References are cleared only after every case's onDestroy has run.
        sharedCache = null;
        caseContainer = null;
        testCases = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for(ITestCase c : this.testCases.values()){
            c.onActivityResultDelegate(requestCode, resultCode, data);
        }
    }

    /**
     * Subclasses can supply another layout, as long as it has the caseContainer view.
     */
    protected int getLayoutId(){
        return ResourceIds.LayoutIds.test_layout_main;
    }

    /**
     * By default an app with package a.b scans for classes whose names contain a.b.test.
     */
    protected String getTestPackageName(){
        return getPackageName() + ".test";
    }
}
