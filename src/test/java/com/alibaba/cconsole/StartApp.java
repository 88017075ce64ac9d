package com.alibaba.cconsole;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the stand-in servers (channel gateway with the console
 * backend, Mtop endpoint, login server) on 127.0.0.1, starts the app from its launcher intent and
 * follows the screens it opens until the sign-in screen shows, printing what each screen shows and
 * saving a screenshot of each in the folder of the system property cconsole.screens
 * (target/screens). Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int screens;

    /**
     * Before the app is created, so that its start-up already talks to them.
     */
    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
        System.out.println("stand-ins: gateway " + System.getProperty("cconsole.gateway") + ", mtop "
                + System.getProperty("cconsole.mtop.gateway") + ", login " + System.getProperty("cconsole.login.server")
                + ", crash collector " + System.getProperty("motu.collector.url"));
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null && screens < 10) {
            Class<? extends Activity> type = Class.forName(RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null && !activity.isFinishing()) {
                // a screen that waits: the splash's timer, or the guide's start button
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                View start = activity.findViewById(R.id.slide_start_btn);
                if (intent == null && start != null) {
                    System.out.println("  tap: " + ((TextView) start).getText());
                    start.performClick();
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
        }
    }

    /**
     * Prints the screen's visible texts and saves its picture.
     */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        screens++;
        System.out.println("screen " + screens + ": " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File folder = new File(System.getProperty("cconsole.screens", "target/screens"));
        folder.mkdirs();
        File file = new File(folder, String.format("%02d-%s.png", screens, activity.getClass().getSimpleName()));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  screenshot: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            texts.add("[" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
