/*
 * Records one test outcome on the activity. It reads the flag at its position in the shared
 * results array, increments the success or fail counter, refreshes that counter's text and appends
 * a PASS or FAIL log line naming the activity's current char.
 */
package com.taobao.nbcache;

class ResultReporter implements Runnable {
    final boolean[] results;
    final int position;
    final TestActivity activity;

    ResultReporter(final TestActivity activity, final boolean[] results, final int position) {
        this.activity = activity;
        this.results = results;
        this.position = position;
    }

    @Override
    public void run() {
        // The flag is read when run executes, not at construction, so it must already be set by
        // then.
        if (results[position]) {
            activity.successCount++;
            activity.successText.setText("Success: " + activity.successCount);
            activity.logText.append("[ " + position + " ][ PASS ] TestDemo." + activity.currentChar + "\n");
        } else {
            activity.failCount++;
            activity.failText.setText("Fail: " + activity.failCount);
            activity.logText.append("[ " + position + " ][ FAIL ] TestDemo." + activity.currentChar + "\n");
            // Math.random() lies in [0, 1), so the printed LINE value is a random integer from 0
            // to 999.
            activity.logText.append("   LINE : " + ((int) (Math.random() * 1000)) + "\n");
        }
    }
}
