/*
 * Handles a tap on the home screen's monthly consumption entry. It counts the click as
 * ClickMonthlyConsumption, then opens the monthly consumption screen from the fragment's current
 * activity.
 */
package com.alibaba.cconsole.biz.home.fragments;

import android.view.View;

import com.alibaba.cconsole.biz.profile.activity.MonthlyConsumptionActivity;
import com.alibaba.cconsole.component.d.CountReporter;

class MonthlyConsumptionClickListener implements View.OnClickListener {

    final HomeV2Fragment fragment;

    MonthlyConsumptionClickListener(final HomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CountReporter.count(getClass(), "ClickMonthlyConsumption");
        MonthlyConsumptionActivity.launch(fragment.getActivity());
    }
}
