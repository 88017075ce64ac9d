/*
 * Holds one bus message, read only through getters: the command string that LocalBroadcastHub uses
 * as the broadcast action, a parameter map and an optional extra Bundle.
 */
package com.alibaba.cconsole.bus;

import android.os.Bundle;

import java.util.Map;

/**
 * 总线命令
 */

public class Command {

    /**
     * 命令动作
     */
	private String command;
	
	/**
	 * 命令参数
	 */
	private Map<String, Object> parameters;

    /**
     * 额外Bundle
     */
    private Bundle extraBundle;

    public Command(String command, Map<String, Object> parameters) {
        // Delegates with a null Bundle, so the receiving handler gets a null extraBundle.
        this(command, parameters, null);
    }

    public Command(String command, Map<String, Object> parameters, Bundle extraBundle) {
        this.command = command;
        this.parameters = parameters;
        this.extraBundle = extraBundle;
    }

    public String getCommand() {
		return command;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

    public Bundle getExtraBundle() {
        return extraBundle;
    }
}
