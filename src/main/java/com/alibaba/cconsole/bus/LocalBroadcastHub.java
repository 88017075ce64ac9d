/*
 * Process-wide singleton that wraps LocalBroadcastManager to deliver Command objects as in-app
 * broadcasts. send turns a Command into an Intent whose action is the command string. regist wraps
 * a CommandHandler in a BroadcastReceiver for one action and records it in a two-level map, keyed
 * first by group and then by action. unregist detaches a whole group and unregisters each receiver
 * in it. The map is a plain HashMap shared by all callers and is not synchronized.
 */
package com.alibaba.cconsole.bus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalBroadcastHub {

	private static final String TAG = LocalBroadcastHub.class.getSimpleName();

	private static LocalBroadcastHub instance = new LocalBroadcastHub();

	// 消息分组
	private HashMap<String, HashMap<String, BroadcastReceiver>> receivers = new HashMap<String, HashMap<String, BroadcastReceiver>>();

	private LocalBroadcastHub() {
	}

	public static LocalBroadcastHub getInstance() {
		return instance;
	}

	private static LocalBroadcastManager getLocalBroadcastManager(Context context) {
		return LocalBroadcastManager.getInstance(context);
	}

	private BroadcastReceiver findReceiver(String group, String action) {
		BroadcastReceiver receiver = null;
		// Returns null when the group is unknown or its inner map is empty.
		HashMap<String, BroadcastReceiver> _receivers = receivers.get(group);
		if (_receivers != null && _receivers.size() > 0) {
			receiver = _receivers.get(action);
		}

		return receiver;
	}

	private HashMap<String, BroadcastReceiver> removeReceivers(String group) {
		// Detaches the whole group from the map and returns it, or returns null if the group was
		// never registered.
		return (HashMap<String, BroadcastReceiver>) receivers.remove(group);
	}

	private void putReceiver(String group, String action, BroadcastReceiver receiver) {
		HashMap<String, BroadcastReceiver> _receivers = receivers.get(group);
		// The inner map is created on demand when a group gets its first receiver.
		if (_receivers == null) {
			_receivers = new HashMap<String, BroadcastReceiver>();
			receivers.put(group, _receivers);
		}

		// Replaces any receiver already stored under this action; regist checks findReceiver
		// first, so that does not happen through regist.
		_receivers.put(action, receiver);
	}

	public void send(Context context, Command cmd) {
		// Delivery stays in-process, and every receiver whose filter has the command string as its
		// action gets the broadcast, whatever group it belongs to.
		getLocalBroadcastManager(context).sendBroadcast(toIntent(cmd));
	}

	public LocalBroadcastHub regist(Context context, final String group, final String msgId, final CommandHandler handler) {
		// A null group, handler or action makes registration a silent no-op; returning this lets
		// calls be chained.
		if (group == null || handler == null) {
			return this;
		}

		if (msgId == null) {
			return this;
		}

		// A second registration for the same group and action is ignored, even with a different
		// handler, so the first handler keeps receiving.
		BroadcastReceiver receiver = findReceiver(group, msgId);
		if (receiver != null) {
			// 已经存在该消息的广播接受者
			return this;
		}

		LocalBroadcastManager localBroadcastManager = getLocalBroadcastManager(context);

		if (localBroadcastManager != null) {
			receiver = new BroadcastReceiver() {
				@SuppressWarnings("unchecked")
				public void onReceive(Context context, Intent intent) {
					// Broadcasts with an empty action are ignored. The parameters are read back
					// from the Serializable extra that toIntent writes and are cast unchecked, so
					// a non-Map value throws ClassCastException here.
					if (!TextUtils.isEmpty(intent.getAction())) {
						Map<String, Object> parameters = (Map<String, Object>) intent.getSerializableExtra("messages");
						Bundle extraBundle = intent.getBundleExtra("bundle");
						handler.onReceiver(parameters, extraBundle);
					}
				}
			};

			// Stored so that unregist can later find this receiver and unregister it.
			putReceiver(group, msgId, receiver);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(msgId);
			localBroadcastManager.registerReceiver(receiver, intentFilter); // 注册
		}

		return this;
	}

	private void unregisterAll(LocalBroadcastManager localBroadcastManager, HashMap<String, BroadcastReceiver> _receivers) {
		if (_receivers != null && _receivers.size() > 0) {
			Collection<BroadcastReceiver> recvrs = _receivers.values();
			Iterator<BroadcastReceiver> iter = recvrs.iterator();
			while (iter.hasNext()) {
				try {
					// Each failed unregister is printed and skipped, so the rest of the group is
					// still unregistered.
					localBroadcastManager.unregisterReceiver(iter.next());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			// Emptied after unregistering; removeReceivers has already detached this inner map
			// from receivers.
			_receivers.clear();
		}
	}

	public void unregist(Context context, String group) {
		// An unknown group yields null, which unregisterAll treats as nothing to do.
		HashMap<String, BroadcastReceiver> _receivers = removeReceivers(group);
		LocalBroadcastManager localBroadcastManager = getLocalBroadcastManager(context);

		unregisterAll(localBroadcastManager, _receivers);
	}

	private Intent toIntent(Command cmd) {

		// The command string becomes the action that receivers' IntentFilters match against.
		Intent intent = new Intent(cmd.getCommand());

		intent.putExtra("bundle", cmd.getExtraBundle());
		// At runtime the map must be Serializable (for example a HashMap), or this cast throws
		// ClassCastException. A null map passes through as a null extra.
		intent.putExtra("messages", (Serializable) cmd.getParameters());

		return intent;
	}
}
