package com.alibaba.cconsole.biz.profile.adapters;

import android.view.View;
import android.widget.Toast;

/**
 * The delete button of an alarm rule row. The console API has no call that deletes a rule, so the
 * tap tells the user where rules are managed, as the empty rule list does.
 */
class DeleteRuleClickListener implements View.OnClickListener {

    final AlarmRuleAdapter adapter;

    final int position;

    DeleteRuleClickListener(AlarmRuleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(adapter.getActivity(), "请前往云监控PC端控制台操作", Toast.LENGTH_SHORT).show();
    }
}
