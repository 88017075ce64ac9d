/*
 * Click handler for a plugin tile: it launches the plugin through an implicit intent action built
 * from the lowercased plugin name, passing pluginId as an extra. When no activity handles that
 * action, it shows the resolved name with a failure message in the adapter's shared toast.
 */
package com.alibaba.cconsole.biz.home.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.cconsole.rpc.model.plugins.PluginEntity;

class PluginClickListener implements View.OnClickListener {
  final PluginEntity entity;
  final String resolvedName;
  final PluginAdapter adapter;

  PluginClickListener(PluginAdapter adapter, PluginEntity entity, String resolvedName) {
    this.adapter = adapter;
    this.entity = entity;
    this.resolvedName = resolvedName;
  }

  @Override
  public void onClick(View v) {
    // Example: a plugin named Foo gives the action com.alibaba.cloud.console.plugins.foo.
    Intent i = new Intent("com.alibaba.cloud.console.plugins." + entity.name.toLowerCase(), null);
    try {
      i.putExtra("pluginId", entity.pluginId);
      adapter.getActivity().startActivity(i);
    } catch (ActivityNotFoundException e) {
      // Reuses the adapter's existing toast and only changes its text.
      if (adapter.exitToast != null) {
        adapter.exitToast.setText(resolvedName + " 正在开小差...");
      } else {
        adapter.exitToast = Toast.makeText(adapter.getActivity(), resolvedName + " 正在开小差...", Toast.LENGTH_SHORT);
      }
      adapter.exitToast.show();
    }
  }
}
