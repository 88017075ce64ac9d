/*
 * Adapter that renders PluginEntity items as icon-and-title tiles. getView reuses rows through a
 * holder in the view tag. It chooses a local drawable named after the lowercased plugin name and
 * resolves the display name through ConstStore. It attaches a PluginClickListener that launches
 * the plugin. Every click listener it creates writes to the one exitToast field, so failed
 * launches reuse one toast.
 */
package com.alibaba.cconsole.biz.home.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.common.ConstStore;
import com.alibaba.cconsole.rpc.model.plugins.PluginEntity;
import com.alibaba.cconsole.widget.ArrayListAdapter;
import com.alibaba.wireless.cdk.utils.ResourceLocator;

public class PluginAdapter extends ArrayListAdapter<PluginEntity> {

  private LayoutInflater mInflater;

  public PluginAdapter(Activity ctx) {
    super(ctx);
    mInflater = LayoutInflater.from(ctx);
  }

  @Override
  public View getView(int i, View v, ViewGroup viewGroup) {

    final PluginViewHolder holder;

    if (null == v) {
      v = mInflater.inflate(R.layout.item_home_plugin, null);
      holder = new PluginViewHolder();
      holder.iconView = (ImageView) v.findViewById(R.id.icon);
      holder.titleView = (TextView) v.findViewById(R.id.title);

      v.setTag(holder);
    }else{
      holder = (PluginViewHolder) v.getTag();
    }

    final PluginEntity entity = mList.get(i);
    MainApplication.imageLoader.displayImage(entity.icon, holder.iconView);
    // Example: a plugin named Foo looks up a drawable named foo.
    int iconResId = ResourceLocator.getInstance(getActivity()).drawable(entity.name.toLowerCase());

    final String resolvedName = ConstStore.getNormalValue(entity.name);

    try {
      // An id of -1 is treated as no matching drawable, and R.drawable.none is shown instead.
      holder.iconView.setImageResource(iconResId == -1? R.drawable.none : iconResId);
      // The listener is set inside the same try, so it is skipped when setImageResource throws
      // NotFoundException.
      holder.iconView.setOnClickListener(new PluginClickListener(this, entity, resolvedName));
    }catch (Resources.NotFoundException e){
      holder.iconView.setImageResource(R.drawable.none);
    }

    try {
      holder.titleView.setText(resolvedName);
    }catch (Resources.NotFoundException e){
      // Falls back to the raw plugin name if setting the resolved name throws NotFoundException.
      holder.titleView.setText(entity.name);
    }
    return v;
  }

  class PluginViewHolder {
    ImageView iconView;
    TextView titleView;
  }

  /**
   * One toast per adapter, created and updated by PluginClickListener, so repeated failed launches
   * change one toast instead of stacking new ones.
   */
  Toast exitToast;
}
