/*
 * Prepares the activity's display for a run by showing the size of the results array as the total
 * and clearing the success, fail and log texts.
 */
package com.taobao.nbcache;

class TotalReporter implements Runnable {
    final boolean[] results;
    final TestActivity activity;

    TotalReporter(final TestActivity activity, final boolean[] results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public void run() {
        // The total is the array length, so a ten-slot array shows "Total: 10" whatever its flags
        // hold.
        activity.totalText.setText("Total: " + results.length);
        activity.successText.setText("");
        activity.failText.setText("");
        activity.logText.setText("");
    }
}
