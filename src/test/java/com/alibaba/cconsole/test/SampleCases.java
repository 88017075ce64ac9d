package com.alibaba.cconsole.test;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.testentry.ITestCase;
import com.alibaba.android.testentry.annotation.UITestCase;

import java.util.HashMap;

/**
 * UI test cases of the app's test package, as a developer writes them for the test entry screen:
 * each shows a button named after it that says when the screen resumed it, and on a tap names the
 * case tapped before it (kept in the cache all cases share).
 */
public class SampleCases {

    @UITestCase(groupName = "网络", index = 2)
    public static class Ping extends Sample {
    }

    @UITestCase(groupName = "存储", index = 1)
    public static class Cache extends Sample {
    }

    @UITestCase(groupName = "存储", index = 0)
    public static class Prefs extends Sample {
    }

    @UITestCase(groupName = "网络", isOn = false)
    public static class Off extends Sample {
    }

    abstract static class Sample implements ITestCase {

        private Button mButton;
        private HashMap<String, Object> mSharedCache;
        private int mIndex;

        @Override
        public String getName() {
            return getClass().getSimpleName();
        }

        @Override
        public void init(Context context) {
            mButton = new Button(context);
            mButton.setText(getName());
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mButton.setText(getName() + " after " + mSharedCache.put("last", getName()));
                }
            });
        }

        @Override
        public View getCaseView() {
            return mButton;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
            mButton.setText(getName() + " resumed");
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onActivityResultDelegate(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public int getIndex() {
            return mIndex;
        }

        @Override
        public void setIndex(int i) {
            mIndex = i;
        }

        @Override
        public void setSharedCache(HashMap<String, Object> sharedCache) {
            mSharedCache = sharedCache;
        }

        @Override
        public HashMap<String, Object> getSharedCache() {
            return mSharedCache;
        }
    }
}
