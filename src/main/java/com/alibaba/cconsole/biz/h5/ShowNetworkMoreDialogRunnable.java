/*
 * Builds NetworkWebviewActivity's action-sheet dialog from a JSON array of labels and shows it.
 * Each run first stores a new MoreItemDialog, wired to the activity's mOnItemClick, in
 * mMoreDialog. It is shown only when jsonItems parses to a non-empty JSON array.
 */
package com.alibaba.cconsole.biz.h5;

import android.text.TextUtils;

import com.alibaba.wireless.cdk.ui.dialog.MoreItemDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ShowNetworkMoreDialogRunnable implements Runnable{
    final NetworkWebviewActivity activity;
    final String title;
    final String jsonItems;

    ShowNetworkMoreDialogRunnable(NetworkWebviewActivity networkWebviewActivity, String str, String str2) {
        this.activity = networkWebviewActivity;
        this.title = str;
        this.jsonItems = str2;
    }

    @Override
    public void run() {
        // The dialog is replaced before any check, so for empty or non-array input mMoreDialog
        // holds a new dialog that is never shown.
        this.activity.mMoreDialog = new MoreItemDialog(this.activity, this.activity.mOnItemClick, this.title);
        if (!TextUtils.isEmpty(this.jsonItems)) {
            new com.google.gson.Gson();
            JsonElement jsonElement = new JsonParser().parse(this.jsonItems);
            JsonArray jsonArray = null;
            // JSON that parses to something other than an array, such as an object or a bare
            // string, returns without showing the dialog.
            if (jsonElement.isJsonArray()) {
                jsonArray = jsonElement.getAsJsonArray();
            } else {
                return;
            }
            Iterator<JsonElement> it = jsonArray.iterator();
            List<MoreItemDialog.MoreItem> arrayList = new ArrayList<>();
            // Items keep their array position as their index even when earlier entries are
            // skipped, so the index returned to the page's onActionSheetClick points into its own
            // array. For example, [{},"Copy","Share"] gives the items (1,"Copy") and (2,"Share").
            for (int i2 = 0; i2 < jsonArray.size(); i2++) {
                JsonElement item = jsonArray.get(i2);
                // Nested objects, arrays and JSON null are skipped. Numbers and booleans become
                // their string form.
                if (!item.isJsonPrimitive()) {
                    continue;
                }
                String asString = item.getAsString();
                arrayList.add(new MoreItemDialog.MoreItem(i2, asString));
            }
            while (it.hasNext()) {
                JsonElement next = it.next();
            }
            this.activity.mMoreDialog.show(arrayList);
        }
    }
}
