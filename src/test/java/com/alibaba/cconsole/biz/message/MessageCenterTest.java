/*
 * Tests the message jobs, going from the Home tab's message icon into the message center, then a
 * business's message list and a message's detail. Each test signs in first. After each test both
 * message screens' command bus listeners are removed, because the screens are never destroyed. The
 * list helpers skip header and footer rows and read entities by position. backendList asks the
 * backend directly through RpcClient, so each test checks both the screens and the stored state.
 * The waits are needed because counts and read flags update after asynchronous calls.
 */
package com.alibaba.cconsole.biz.message;

import static com.alibaba.cconsole.AppScreens.clickText;
import static com.alibaba.cconsole.AppScreens.next;
import static com.alibaba.cconsole.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.cconsole.AppScreens;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.activity.MainActivity;
import com.alibaba.cconsole.biz.message.activity.MessageActivity;
import com.alibaba.cconsole.biz.message.activity.MessageCenterActivity;
import com.alibaba.cconsole.biz.message.activity.MessageDetailActivity;
import com.alibaba.cconsole.bus.CommandBus;
import com.alibaba.cconsole.common.BaseCallback;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.message.MessageCenterEntity;
import com.alibaba.cconsole.rpc.model.message.MessageEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.wireless.cdk.ui.listview.PullToRefreshListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The message jobs, from the Home tab's message icon: the center's row per business with its
 * unread count, that business's messages, a message's detail (which marks it read), deleting one
 * by long press, and the right menu's "mark all read" and "clear the list". Each test works on a
 * business of its own, as the backend keeps its changes for the whole class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MessageCenterTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        AppScreens.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        AppScreens.stopStandIns();
    }

    @Before
    public void signIn() {
        AppScreens.signIn();
    }

    /** The screens stay undestroyed between tests: drop their bus listeners as their onDestroy does. */
    @After
    public void leaveBus() {
        // The listeners are removed by the activity's class name, the same name for every instance
        // of the screen.
        CommandBus.getInstance().unregist(RuntimeEnvironment.getApplication(), MessageCenterActivity.class.getName());
        CommandBus.getInstance().unregist(RuntimeEnvironment.getApplication(), MessageActivity.class.getName());
    }

    @Test
    public void detailMarksMessageReadAndLongPressDeletesIt() throws Exception {
        final ListView groups = listOf(openCenter());
        // The row is looked up by bizType rather than by a fixed position, so the order of the
        // center's rows does not matter.
        final int ecs = rowOf(groups, "ecs");
        assertEquals("2", unread(groups, ecs));
        // The ecs business is expected to list three messages.
        final ListView list = openBiz(groups, ecs, 3);
        // Position 1 is the first message after the single header row.
        final MessageEntity newest = (MessageEntity) list.getItemAtPosition(1);
        assertEquals("9001", newest.messageId);

        list.performItemClick(null, 1, 1);
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        assertEquals(newest.content, ((TextView) detail.findViewById(R.id.messageContent)).getText().toString());
        // The same entity object read from the list is checked, so the list's own item must be
        // marked read in place, and the center's count must drop too.
        waitFor(() -> "1".equals(unread(groups, ecs)) && "true".equals(newest.isRead));
        // Only the unread messages are listed, so after 9001 is read just 9002 remains.
        assertEquals("[9002]", ids(backendList("ecs", "false")));

        // long press the unread 9002, confirm: its row goes, the center counts it off, the backend drops it
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The list drops the row at once, while the center's count and the backend change later.
        assertEquals("[9001, 9003]", ids(list));
        waitFor(() -> "0".equals(unread(groups, ecs)));
        // A null filter lists every message, read or unread.
        assertEquals("[9001, 9003]", ids(backendList("ecs", null)));
    }

    @Test
    public void rightMenuMarksAllReadThenClearsList() throws Exception {
        final ListView groups = listOf(openCenter());
        final int account = rowOf(groups, "account");
        assertEquals("1", unread(groups, account));
        final ListView list = openBiz(groups, account, 1);
        final MessageActivity messages = (MessageActivity) list.getContext();

        pick(messages, "全部标记已读");
        // Both the center's count and the list's first entry must reflect the change before the
        // backend is checked.
        waitFor(() -> "0".equals(unread(groups, account))
                && "true".equals(((MessageEntity) list.getItemAtPosition(1)).isRead));
        waitFor(() -> backendList("account", "false").isEmpty());

        pick(messages, "清空当前列表");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Idling lets the clear and its toast run before the list and the toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", ids(list));
        assertEquals(messages.getString(R.string.message_del_all_success),
                ShadowToast.getTextOfLatestToast());
        waitFor(() -> backendList("account", null).isEmpty());
    }

    /** The Home tab, once it has counted the unread messages, then its message icon. */
    private static MessageCenterActivity openCenter() throws Exception {
        // A fresh main screen is built on every call.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView badge = (TextView) main.findViewById(R.id.remind_count);
        // Waiting for the badge text means the unread counts are loaded before the center opens.
        waitFor(() -> badge.getText().length() > 0);
        main.findViewById(R.id.message_button).performClick();
        return next(MessageCenterActivity.class);
    }

    /** Taps the center's row and waits for the business's messages. */
    private static ListView openBiz(ListView groups, int row, final int count) throws Exception {
        groups.performItemClick(null, row, row);
        final ListView list = listOf(next(MessageActivity.class));
        // The count leaves out header and footer views; for example, one header, three messages
        // and one footer give 5 - 1 - 1 = 3.
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
        return list;
    }

    /** Taps the item with that text on the right menu. */
    private static void pick(MessageActivity messages, String item) {
        messages.findViewById(R.id.rl_right_button).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // clickText reports whether an item with that text was found and tapped, so a missing item
        // fails here.
        assertTrue(clickText(menu, item));
        // Menu actions run after a delay, so the clock is advanced rather than just idled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static ListView listOf(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list_content)).getRefreshableView();
    }

    private static int rowOf(ListView groups, String bizType) {
        // Only positions between the header and footer rows hold MessageCenterEntity items.
        for (int i = groups.getHeaderViewsCount(); i < groups.getCount() - groups.getFooterViewsCount(); i++) {
            if (bizType.equals(((MessageCenterEntity) groups.getItemAtPosition(i)).bizType)) {
                return i;
            }
        }
        // A missing business fails the test with its name.
        throw new AssertionError("no row of " + bizType);
    }

    /** The unread count the row shows. */
    private static String unread(ListView groups, int row) {
        // A new row view is built from the adapter's current data, so it shows the latest count
        // without any scrolling.
        View cell = groups.getAdapter().getView(row, null, groups);
        return ((TextView) cell.findViewById(R.id.messageCount)).getText().toString();
    }

    private static String ids(ListView list) {
        List<String> ids = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((MessageEntity) list.getItemAtPosition(i)).messageId);
        }
        return ids.toString();
    }

    private static String ids(List<MessageEntity> messages) {
        List<String> ids = new ArrayList<String>();
        for (MessageEntity message : messages) {
            ids.add(message.messageId);
        }
        return ids.toString();
    }

    /** What the backend now lists for the business (only the unread ones when isRead is "false"). */
    private static List<MessageEntity> backendList(String bizType, String isRead) throws Exception {
        // The callback may run off the test thread, so the reply is passed back through an
        // AtomicReference.
        final AtomicReference<List<MessageEntity>> reply = new AtomicReference<List<MessageEntity>>();
        RpcClient.call(RequestServices.getMessageRequest().getMessageList(null, bizType, 0, 20),
                new BaseCallback<List<MessageEntity>>(null) {
                    @Override
                    public void onSuccess(List<MessageEntity> messages) {
                        reply.set(messages);
                    }
                });
        // Only onSuccess sets the reference, so the wait ends on a successful reply.
        waitFor(() -> reply.get() != null);
        List<MessageEntity> result = new ArrayList<MessageEntity>();
        for (MessageEntity message : reply.get()) {
            // A null isRead keeps every message; "false" keeps only those whose isRead is "false",
            // so after 9001 is read, ("ecs", "false") gives [9002].
            if (isRead == null || isRead.equals(message.isRead)) {
                result.add(message);
            }
        }
        return result;
    }

}
