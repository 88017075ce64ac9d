/*
 * Runnable that builds the fragment's action-sheet dialog from a title and a JSON array of labels,
 * then shows it. It replaces fragment.mMoreDialog and wires in fragment.mOnItemClick, which later
 * receives the chosen item.
 */
package com.alibaba.cconsole.biz.h5;

import android.text.TextUtils;

import com.alibaba.wireless.cdk.ui.dialog.MoreItemDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MoreDialogTask implements Runnable {
    final H5FragmentBase fragment;
    final String title;
    final String itemsJson;

    MoreDialogTask(final H5FragmentBase fragment, final String title, final String itemsJson) {
        this.fragment = fragment;
        this.title = title;
        this.itemsJson = itemsJson;
    }

    @Override
    public void run() {
        // A new dialog is stored on every run, even when itemsJson is empty and nothing is shown.
        fragment.mMoreDialog = new MoreItemDialog(fragment.getActivity(), fragment.mOnItemClick, title);
        if (!TextUtils.isEmpty(itemsJson)) {
            new Gson();
            JsonElement parse = new JsonParser().parse(itemsJson);
            JsonArray jsonArray = new JsonArray();
            // Valid JSON that is not an array keeps the empty array, so the dialog opens with no
            // items.
            if (parse.isJsonArray()) {
                jsonArray = parse.getAsJsonArray();
            }
            Iterator<JsonElement> iterator = jsonArray.iterator();
            List<MoreItemDialog.MoreItem> list = new ArrayList<MoreItemDialog.MoreItem>();
            for (int j = 0; j < jsonArray.size(); j++) {
                JsonElement element = jsonArray.get(j);
                // getAsString needs a primitive element and throws for objects or arrays; for
                // ["Copy","Share"] the loop creates item 0 "Copy" and item 1 "Share".
                String title = element.getAsString();
                MoreItemDialog.MoreItem item = new MoreItemDialog.MoreItem(j, title);
                list.add(item);
            }
            while (iterator.hasNext()) {
                JsonElement json = iterator.next();
            }
            // show runs only when itemsJson is non-empty.
            fragment.mMoreDialog.show(list);
        }
    }
}
