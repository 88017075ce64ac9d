/*
 * Handles the reply to sending one receipt. Success is only logged. On an API failure the receipt
 * goes back to ReceiptUtil, from which ConfigContainer attaches pending receipts to its next sync
 * request.
 */
package com.taobao.wswitch.net.mtop;

import com.taobao.wswitch.util.Logger;
import com.taobao.wswitch.util.ReceiptUtil;
import com.taobao.wswitch.model.ReceiptInfo;

import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Receipt callback process.
 */
class ReceiptCallback extends mtopsdk.mtop.common.c {

    /**
     * receiptInfo information.
     */
    private ReceiptInfo receiptInfo;

    /**
     * constructor
     *
     * @param receiptInfo RecipetInfo
     */
    public ReceiptCallback(ReceiptInfo receiptInfo) {
        // The receipt is kept so that it can be handed back if sending fails.
        this.receiptInfo = receiptInfo;
    }

    /**
     * onFinish.
     *
     * @param finishEvent finishEvent
     * @param requestContext requestContext
     */
    @Override
    public void onFinished(MtopFinishEvent finishEvent, Object requestContext) {
        super.onFinished(finishEvent, requestContext);
        // When the event or response is missing, the receipt is not returned to ReceiptUtil.
        if (null == finishEvent || null == finishEvent.getMtopResponse()) {
            Logger.Loge("ConfigContainer", "invalid MtopFinishEvent or MtopResponse ");
            return;
        }
        Logger.Logd("ConfigContainer", "XcmdReceiptRequest onFinished");
        MtopResponse response = finishEvent.getMtopResponse();
        if (response.isApiSuccess()) {
            Logger.Logd("ConfigContainer", "xcmd detail receipt success!");
        } else {
            Logger.Logd("ConfigContainer", "xcmd result receipt fail,detail:" + response.getRetCode() + "," + response.getRetMsg());
            // Re-adding only on API failure means a receipt that was accepted is not sent again.
            ReceiptUtil.addReceipt(receiptInfo);
        }

    }
}
