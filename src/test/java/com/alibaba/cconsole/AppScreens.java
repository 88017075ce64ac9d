package com.alibaba.cconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cconsole.cache.bean.LoginEntiry;
import com.alibaba.cconsole.cache.dao.LoginDao;
import com.alibaba.cconsole.component.guesturelock.LockPatternView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.backend.ConsoleBackend;
import standin.backend.MtopEndpoint;
import standin.collector.CollectorServer;
import standin.gateway.ChannelGateway;
import standin.gateway.RpcHandler;
import standin.login.LoginServer;

/**
 * What the app tests do on the screens: start the stand-in servers, sign user 1001 in, follow the
 * app to the screen it opened, wait for the network, draw a gesture.
 */
public final class AppScreens {

    private static ChannelGateway gateway;
    private static MtopEndpoint mtop;
    private static LoginServer login;
    private static CollectorServer collector;
    private static volatile boolean mfaBound;

    private AppScreens() {
    }

    /**
     * Starts the stand-in servers on 127.0.0.1 at ports picked now (the channel gateway and the
     * Mtop endpoint with one console backend behind them, the login server, the crash collector)
     * and points the app at them by the settings cconsole.gateway, cconsole.mtop.gateway,
     * cconsole.login.server and motu.collector.url. Call
     * it before the app is created (@BeforeClass), so that its start-up already talks to them.
     */
    public static void startStandIns() throws Exception {
        final ConsoleBackend backend = new ConsoleBackend();
        gateway = new ChannelGateway(new RpcHandler() {
            @Override
            public String handle(String resource, String version, Map<String, Object> headers, String jsonBody) {
                return mfaBound && "session_isMfaBinded".equals(resource) ? "{\"code\":\"200\",\"data\":true}"
                        : backend.handle(resource, version, headers, jsonBody);
            }
        });
        gateway.start(0);
        mtop = new MtopEndpoint(backend);
        mtop.start(0);
        login = new LoginServer();
        login.start(0);
        collector = new CollectorServer();
        int collectorPort = collector.start(0);
        System.setProperty("cconsole.gateway", gateway.baseUrl());
        System.setProperty("cconsole.mtop.gateway", mtop.url());
        System.setProperty("cconsole.login.server", login.url());
        System.setProperty("motu.collector.url", "http://127.0.0.1:" + collectorPort);
    }

    /** Stops the stand-in servers {@link #startStandIns()} started. */
    public static void stopStandIns() {
        gateway.stop();
        mtop.stop();
        login.stop();
        collector.stop();
    }

    /**
     * Whether the account has an MFA device bound: the backend then answers session_isMfaBinded
     * true (its data says false) and checks the codes against the code its data holds.
     */
    public static void bindMfa(boolean bound) {
        mfaBound = bound;
    }

    /**
     * Gives the display a status bar of the usual height, or takes it away again (Robolectric's
     * display has none unless asked; its system UI is not public API).
     */
    public static void showStatusBar(boolean shown) throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Method display = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
        Method behave = systemUi.getDeclaredMethod("setStatusBarBehavior",
                Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
        Field behavior = systemUi.getDeclaredField(shown ? "STANDARD_STATUS_BAR" : "NO_STATUS_BAR");
        display.setAccessible(true);
        behave.setAccessible(true);
        behavior.setAccessible(true);
        behave.invoke(display.invoke(null), behavior.get(null));
    }

    /** The login server {@link #startStandIns()} started. */
    public static LoginServer loginServer() {
        return login;
    }

    /**
     * A signed-in user 1001: the id and the session the token store hands to every call, with the
     * login server's auto-login token for that account.
     */
    public static void signIn() {
        signIn("1001", "demo_user", "ec-demo", "alt-demo-1001");
    }

    /** A signed-in user of the login server's accounts, as {@link #signIn()} signs 1001 in. */
    public static void signIn(String userId, String nick, String ecode, String autoLoginToken) {
        MainApplication.getmInstance().saveUserId(userId);
        LoginEntiry entity = new LoginEntiry();
        entity.userId = userId;
        entity.sid = "sid-" + userId + "-test";
        entity.nick = nick;
        entity.ecode = ecode;
        entity.autoLoginToken = autoLoginToken;
        LoginDao.merge(entity, true, false);
    }

    /**
     * Builds and shows the activity the app started last, which must be of the given class.
     */
    public static <T extends Activity> T next(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until the condition holds; the app's network calls run on other threads.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Drags a finger over the dots with the given numbers (row * 3 + column).
     */
    public static void draw(LockPatternView view, int... dots) {
        float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = view.getPaddingLeft() + (dots[i] % 3 + 0.5f) * cellWidth;
            float y = view.getPaddingTop() + (dots[i] / 3 + 0.5f) * cellHeight;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, action, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view that shows the given text, or the nearest parent of it that takes clicks.
     *
     * @return false when no view under the given one shows that text
     */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
