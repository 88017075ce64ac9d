package com.alibaba.android.testentry;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;

/**
 * One case (or group of cases) on the test entry screen: it makes its view in init, gets the
 * activity's lifecycle calls and results, and is ordered by its index.
 */
public interface ITestCase {

    String getName();

    void init(Context context);

    View getCaseView();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResultDelegate(int requestCode, int resultCode, Intent data);

    int getIndex();

    void setIndex(int i);

    void setSharedCache(HashMap<String, Object> sharedCache);

    HashMap<String, Object> getSharedCache();
}
