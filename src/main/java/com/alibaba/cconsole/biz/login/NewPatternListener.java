/*
 * Reads and writes GraphicPassSetActivity's mUiStage and mChosenPattern. updateStage moves the
 * screen between stages, and drawings made in any other stage are ignored.
 */
package com.alibaba.cconsole.biz.login;

import com.alibaba.cconsole.component.guesturelock.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the two steps of the gesture setup: the first drawing (at least 4 dots) is kept, the
 * second must repeat it.
 */
final class NewPatternListener implements LockPatternView.OnPatternListener {
    final GraphicPassSetActivity activity;

    NewPatternListener(GraphicPassSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternStart() {
        // Cancels a delayed clear that is still pending, so it cannot wipe the drawing now being
        // made.
        activity.mLockPatternView.removeCallbacks(activity.mClearPatternRunnable);
    }

    @Override
    public void onPatternCleared() {
        activity.mLockPatternView.removeCallbacks(activity.mClearPatternRunnable);
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // A null detection changes nothing.
        if (pattern == null) {
            return;
        }
        // List.equals compares the cells one by one in order. A mismatch stays in ConfirmWrong, so
        // the next try is checked against the same first drawing.
        if (activity.mUiStage == GraphicPassSetActivity.Stage.NeedToConfirm
                || activity.mUiStage == GraphicPassSetActivity.Stage.ConfirmWrong) {
            if (pattern.equals(activity.mChosenPattern)) {
                activity.updateStage(GraphicPassSetActivity.Stage.ChoiceConfirmed);
            } else {
                activity.updateStage(GraphicPassSetActivity.Stage.ConfirmWrong);
            }
        } else if (activity.mUiStage == GraphicPassSetActivity.Stage.Introduction
                || activity.mUiStage == GraphicPassSetActivity.Stage.ChoiceTooShort) {
            // For example, three dots lead to ChoiceTooShort, and that stage still takes a fresh
            // first drawing.
            if (pattern.size() < 4) {
                activity.updateStage(GraphicPassSetActivity.Stage.ChoiceTooShort);
            } else {
                // Kept as a new list rather than the one passed in.
                activity.mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                activity.updateStage(GraphicPassSetActivity.Stage.FirstChoiceValid);
            }
        }
    }
}
