package com.alibaba.cconsole.biz.profile;

import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.widget.footer.FooterMenu;
import com.alibaba.wireless.cdk.ui.listview.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the profile and promotion tests do on the screens: open the main screen for the signed-in
 * user and switch to its Mine tab, read a list screen's rows and the texts a view shows.
 */
public final class ProfileScreens {

    private static ActivityController<MainActivity> sMain;

    private ProfileScreens() {
    }

    /** The main screen on its Mine tab (see {@link #openMain()}). */
    public static MainActivity openMine() throws Exception {
        return mine(openMain());
    }

    /**
     * The main screen, after the account call has stored the user's figures and the
     * code-conversion table has come.
     */
    public static MainActivity openMain() throws Exception {
        sMain = Robolectric.buildActivity(MainActivity.class).setup();
        // the screen asks for the code-conversion table a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainApplication.getmInstance().getBalance().length() > 0
                        && MainApplication.prefs.contains("const_store");
            }
        });
        return sMain.get();
    }

    /** Closes the main screen opened last as the app would, so its tabs leave the command bus. */
    public static void closeMain() {
        if (sMain != null) {
            sMain.pause().stop().destroy();
            sMain = null;
        }
    }

    /** Switches the main screen to its Mine tab. */
    public static MainActivity mine(MainActivity main) {
        main.findViewById(FooterMenu.MINE.getId()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The list of a list screen (AbstractListActivity). */
    public static ListView listOf(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list_content)).getRefreshableView();
    }

    /** A fresh view of the list's item, counted without the list's header. */
    public static View row(ListView list, int item) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + item, null, list);
    }

    /** Waits until the list holds that many items besides its header and footer. */
    public static void waitForRows(final ListView list, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        });
    }

    /**
     * Whether the text view shows its text whole: its box holds all its lines, inside its parent's
     * padding (real text sizes need the native graphics mode).
     */
    public static boolean whole(TextView view) {
        View parent = (View) view.getParent();
        return view.getHeight() >= view.getLineCount() * view.getLineHeight() && view.getTop() >= parent.getPaddingTop()
                && view.getBottom() <= parent.getHeight() - parent.getPaddingBottom();
    }

    /** Every text the view and its children show, joined by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (text.length() > 0) {
                    all.append(all.length() > 0 ? "|" : "").append(text);
                }
            }
        }
        return all.toString();
    }

}
