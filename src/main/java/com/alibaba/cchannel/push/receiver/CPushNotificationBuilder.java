/*
 * Base for notification builders: subclasses turn the public title, summary, largeIcon and
 * smallIcon fields into a Notification. The helpers fill largeIcon from a named drawable resource
 * or, when that name resolves to no id, from the application icon, drawing non-bitmap drawables
 * onto a new bitmap.
 */
package com.alibaba.cchannel.push.receiver;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alibaba.cchannel.utils.Res;

public abstract class CPushNotificationBuilder {

    public String title;
    public String summary;
    public Bitmap largeIcon;
    public String smallIcon;

    /**
     * 构建Notification
     */
    public abstract Notification buildNotification(Context context);

    /**
     * 通过应用的icon作为 notification的 largeIcon
     *
     * @param context
     */
    public void buildLargeIconByAppIcon(Context context) {
        // A BitmapDrawable already holds a bitmap; any other drawable, such as a vector or
        // adaptive icon, is painted onto a fresh ARGB_8888 bitmap.
        Drawable drawable = context.getResources().getDrawable(getAppIcon(context));
        if (drawable instanceof BitmapDrawable) {
            largeIcon = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Intrinsic sizes are -1 for drawables without a natural size, and createBitmap
            // rejects sizes below 1, so each side is clamped to at least 1.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            largeIcon = bitmap;
        }
    }

    /**
     * 通过指定本地资源作为 notification的 largeIcon
     *
     * @param context
     * @param resName the name of local icon resource
     */
    public void buildLargeIconByLocalRes(Context context, String resName) {
        int largeRes = Res.getInstance(context).drawable(resName);
        // A lookup that finds nothing yields 0 or less, which sends control to the app icon
        // fallback.
        if (largeRes > 0) {
            largeIcon = BitmapFactory.decodeResource(context.getResources(), largeRes);
        } else {
            //如果没找到对应资源，就用app的icon
            buildLargeIconByAppIcon(context);
        }
    }

    protected int getAppIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    protected int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 1.75 gives
        // 17.5 + 0.5 = 18.
        return (int) (dp * scale + 0.5f);
    }

}
