package com.taobao.wswitch.util;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.model.ReceiptInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receipts waiting to go out with the next config request.
 */
public class ReceiptUtil {

    private static final List<ReceiptInfo> sReceipts = new ArrayList<ReceiptInfo>();

    public static synchronized void addReceipt(ReceiptInfo receiptInfo) {
        if (receiptInfo != null) {
            sReceipts.add(receiptInfo);
        }
    }

    /**
     * @return the waiting receipts as a JSON array, or null when none wait
     */
    public static synchronized String getAndClearReceiptInfoListInJson() {
        if (sReceipts.isEmpty()) {
            return null;
        }
        String json = JSON.toJSONString(sReceipts);
        sReceipts.clear();
        return json;
    }
}
