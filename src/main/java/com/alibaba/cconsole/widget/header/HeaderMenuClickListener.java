/*
 * Callback that receives the menu entry a click has just made active.
 */
package com.alibaba.cconsole.widget.header;

public interface HeaderMenuClickListener<T> {

    void onClick(T menu);

}
