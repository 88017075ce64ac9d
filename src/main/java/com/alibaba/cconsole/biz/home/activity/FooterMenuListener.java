/*
 * Footer menu click listener that passes the tapped FooterMenu to
 * MainActivity.switchFragmentByCategory, which shows the home, explorer or mine fragment.
 */
package com.alibaba.cconsole.biz.home.activity;

import com.alibaba.cconsole.widget.footer.FooterMenu;
import com.alibaba.cconsole.widget.footer.FooterMenuClickListener;

class FooterMenuListener implements FooterMenuClickListener {
  final MainActivity activity;

  FooterMenuListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(FooterMenu menu) {
    activity.switchFragmentByCategory(menu);
  }
}
