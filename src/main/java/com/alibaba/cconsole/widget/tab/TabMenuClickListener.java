/*
 * Callback that receives the tab a click has just made active.
 */
package com.alibaba.cconsole.widget.tab;

public interface TabMenuClickListener {
    public void onClick(TabMenu menu);
}
