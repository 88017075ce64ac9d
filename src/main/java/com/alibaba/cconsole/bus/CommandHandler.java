/*
 * Base for bus receivers: LocalBroadcastHub files each registered receiver under the handler's
 * category and calls onReceiver with the parameters and Bundle of each delivered broadcast.
 * Equality and hash depend only on the category and the concrete class.
 */
package com.alibaba.cconsole.bus;

import android.os.Bundle;

import java.util.Map;

public abstract class CommandHandler {

	private String category;

	public CommandHandler(String category) {
		// Null is rejected because the category is the group key used for both registration and
		// unregistration.
		if (category == null) {
			throw new IllegalArgumentException("invalid CommandHandler category");
		}
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((category == null) ? 0 : category.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CommandHandler other = (CommandHandler) obj;
		if (category == null) {
			if (other.category != null)
				return false;
		} else if (!category.equals(other.category))
			return false;
		return true;
	}

	public abstract void onReceiver(Map<String, Object> parameters, Bundle extraBundle);
}
