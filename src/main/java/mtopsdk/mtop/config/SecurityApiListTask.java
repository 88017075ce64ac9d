package mtopsdk.mtop.config;

/**
 * The parse Security ApiList task for {@link SwitchConfigReceiver <code>SwitchConfigReceiver</code>} 
 *
 */
class SecurityApiListTask implements Runnable{
    final SwitchConfigReceiver receiver;
    SecurityApiListTask(SwitchConfigReceiver receiver) {
        this.receiver = receiver;
    }
    /**
     * Reapplies the include and exclude lists from the current switch config, off the broadcast
     * thread.
     */
    @Override
    public void run() {
        /**
         * 更新安全接口名单
         */
        SwitchConfigManager.getInstance().updataSecurityAppKeyApiList();
    }

}
