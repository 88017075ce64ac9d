package com.alibaba.cconsole.widget.footer;

/**
 * Callback for a footer item becoming the active one.
 */
public interface FooterMenuClickListener {
	/**
	 * click event
	 * 
	 * @param data
	 *            the menu category item object
	 */
	public void onClick(FooterMenu data);
}
