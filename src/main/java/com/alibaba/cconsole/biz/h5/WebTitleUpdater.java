/*
 * Runnable that writes a page title into the web view activity's header. When the activity's menu
 * list is non-null and non-empty, the title is set with a white down-arrow drawable. Otherwise it
 * is plain text.
 */
package com.alibaba.cconsole.biz.h5;

import com.alibaba.cconsole.R;

class WebTitleUpdater implements Runnable {
  final CommonNavigatorListener owner;
  final String title;

  WebTitleUpdater(CommonNavigatorListener owner, String title) {
    this.owner = owner;
    this.title = title;
  }

  @Override
  public void run() {
    if(owner.activity.menuList != null && owner.activity.menuList.size() > 0) {
      owner.activity.mHeader.setTitle(title, owner.activity.getResources().getDrawable(R.drawable.arrow_white_down));
    }else{
      owner.activity.mHeader.setTitle(title);
    }
  }
}
