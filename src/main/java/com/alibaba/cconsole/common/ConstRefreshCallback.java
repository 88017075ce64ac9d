package com.alibaba.cconsole.common;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the code-conversion table the server sent (as JSON text) in ConstStore.
 */
class ConstRefreshCallback extends BaseCallback<String> {

    private final Context context;

    ConstRefreshCallback(Activity activity, Context context) {
        super(activity);
        this.context = context;
    }

    @Override
    public void onSuccess(String table) {
        if (table != null) {
            ConstStore.save(context, table);
        }
    }
}
