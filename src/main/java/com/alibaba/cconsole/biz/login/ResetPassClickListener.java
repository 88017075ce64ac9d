/*
 * On click, forgets mChosenPattern, sets all nine preview cells back to the normal drawable and
 * empties the reset text. It then returns to Introduction, so the next drawing is taken as a new
 * first choice.
 */
package com.alibaba.cconsole.biz.login;

import android.view.View;

import com.alibaba.cconsole.R;

/**
 * "Draw again" after a failed confirmation: forgets the first drawing, clears the preview dots
 * and starts the setup over.
 */
final class ResetPassClickListener implements View.OnClickListener {
    /**
     * The nine preview cells. Each id must be in the activity's layout, because findViewById's
     * result is used without a check.
     */
    private static final int[] PREVIEW_IDS = {
            R.id.gesturepwd_setting_preview_0, R.id.gesturepwd_setting_preview_1, R.id.gesturepwd_setting_preview_2,
            R.id.gesturepwd_setting_preview_3, R.id.gesturepwd_setting_preview_4, R.id.gesturepwd_setting_preview_5,
            R.id.gesturepwd_setting_preview_6, R.id.gesturepwd_setting_preview_7, R.id.gesturepwd_setting_preview_8};

    final GraphicPassSetActivity activity;

    ResetPassClickListener(GraphicPassSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mChosenPattern = null;
        for (int id : PREVIEW_IDS) {
            activity.findViewById(id).setBackgroundResource(R.drawable.gesture_create_grid_normal);
        }
        activity.mResetPassText.setText("");
        // Removes the listener, so the now-empty text no longer restarts the setup.
        activity.mResetPassText.setOnClickListener(null);
        activity.updateStage(GraphicPassSetActivity.Stage.Introduction);
    }
}
