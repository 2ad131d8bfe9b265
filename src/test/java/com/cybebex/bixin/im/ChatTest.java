/*
 * Drives the chat screens against a local stub server under Robolectric, with the nested Shop
 * client playing the other side on the port one above the HTTP port. setUp logs in and stores the
 * user's token under SocketToken; the socket tests then start JWebSocketClientService and wait
 * until its login answer has been stored. The tests type and send in ChatActivity, or let Shop
 * talk, and then wait for frames or database rows with waitFor, which idles the main looper
 * between 50 ms sleeps. They read rows of the chat, contact and search lists laid out by the
 * Screens helpers. The load-more tests swap the stub server for one that answers every request
 * alike, and every test that starts the service destroys it at the end.
 */
package com.cybebex.bixin.im;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cybebex.bixin.R;
import com.cybebex.bixin.config.ConfigServerInterface;
import com.cybebex.bixin.im.db.ChatDBManger;
import com.cybebex.bixin.im.module.ChatMessageDB;
import com.cybebex.bixin.im.module.ChatRecordDB;
import com.cybebex.bixin.im.ui.ChatActivity;
import com.cybebex.bixin.im.ui.ChatAdapter;
import com.cybebex.bixin.im.ui.MyFansFragment;
import com.cybebex.bixin.im.ui.MyLikeListActivity;
import com.cybebex.bixin.im.ui.SearchChatActivity;
import com.cybebex.bixin.im.websocket.JWebSocketClientService;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.module.home.act.SystemOrderListActivity;
import com.cybebex.bixin.module.home.fragment.SystemMsgFragment;
import com.cybebex.bixin.utils.ActivityManager;
import com.cybebex.bixin.utils.PreferenceHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.cybebex.bixin.module.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a shop over the stub server's WebSocket, the contact list, its search, and the system messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The rule starts a fresh stub server on the app's configured port before each test and stops
     * it afterwards.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app.registerActivityLifecycleCallbacks(new ActivityManager()); // as App.initOther does
        // Logging in as 13800000000 stores uid and Authorization through login; its api_token is
        // also put under SocketToken before any test starts the socket service.
        PreferenceHelper.putString("SocketToken", login("13800000000").get("api_token").getAsString());
    }

    @Test
    public void chatWithShopReachesShopAndAnswerShowsInChatAndContacts() throws Exception {
        // as TechnicianDetailsAty's chat button does for shop 2001
        ChatDBManger.getInstance().createChatRecord(new ChatRecordDB("1001_2001", "2001", "静心推拿", "", "", System.currentTimeMillis(), 0));
        // create plus startCommand runs the service as a started service, and the binding below
        // hands ChatActivity's bindService the binder of this same instance instead of a new one.
        ServiceController<JWebSocketClientService> service = Robolectric.buildService(JWebSocketClientService.class).create().startCommand(0, 1);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JWebSocketClientService.class),
                service.get().onBind(new Intent()));
        // waitFor polls up to 200 times, idling the main looper and sleeping 50 ms each time, so
        // the socket gets about ten seconds before the test fails with "timed out".
        waitFor(() -> !PreferenceHelper.getString("head", "").isEmpty()); // the socket login answer
        // The shop logs in through account, which stores nothing, so the app's stored uid and
        // Authorization stay those of 13800000000; Shop's constructor returns only after its own
        // login frame has come back.
        Shop shop = new Shop(account("13900000001", "").get("api_token").getAsString());

        // currChat is set before the chat starts, to the shop whose record was created above;
        // opening a contact row sets it the same way, as
        // messageTabRowOpensItsChatAndClearsItsCount checks.
        ConfigServerInterface.currChat = 2001;
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("fNAME", "静心推拿").putExtra("fHead", "").putExtra("LoginFrom", "shop")).setup();
        ChatActivity a = chat.get();
        // Runs what setup posted to the main looper before the text is typed.
        idle();
        ((EditText) a.findViewById(R.id.chat_edit)).setText("你好，有空吗");
        a.findViewById(R.id.send_message).performClick();
        // next drops frames of other types and fails if no frame arrives within 10 s of the one
        // before.
        JsonObject got = shop.next("priv_msg");
        assertEquals("你好，有空吗", got.getAsJsonObject("data").get("msg").getAsString());
        // from_uid 1001 is the logged-in user, the same 1001 that opens the record id 1001_2001.
        assertEquals(1001, got.getAsJsonObject("data").get("from_uid").getAsInt());

        shop.say("有空，欢迎");
        RecyclerView messages = a.findViewById(R.id.chat_recycler);
        // Besides there being two rows, the last one must be the answer itself, so the wait does
        // not end on a list that holds only the sent message and something else.
        waitFor(() -> messages.getAdapter().getItemCount() >= 2
                && "有空，欢迎".equals(a.getAdapter().getData().get(messages.getAdapter().getItemCount() - 1).getMsg()));
        // text lays the list out 1920 high and picks the row by its index among the children that
        // are shown.
        assertEquals("有空，欢迎", text(messages, 1920, messages.getAdapter().getItemCount() - 1, R.id.chat_text));
        // The chat is destroyed before the next message, so that message arrives with no chat
        // screen open and is expected to count as unread.
        chat.pause().stop().destroy();

        shop.say("还在吗");
        // get(0) is the shop's record, the only one this test created.
        waitFor(() -> ChatDBManger.getInstance().selectChatRecord().get(0).getUn_read() == 1);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SystemMsgFragment contacts = new SystemMsgFragment();
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        RecyclerView list = contacts.requireView().findViewById(R.id.chat_record_recycler);
        idle();
        assertEquals("静心推拿", text(list, 1920, 0, R.id.chat_name));
        assertEquals("还在吗", text(list, 1920, 0, R.id.chat_content));
        assertEquals("1", text(list, 1920, 0, R.id.im_chat_unread));

        // the search entry finds the shop; opening it clears the unread count
        contacts.requireView().findViewById(R.id.search_layout).performClick();
        // Under Robolectric the search entry only records an intent, so the test builds
        // SearchChatActivity from that intent itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchChatActivity.class.getName(), next.getComponent().getClassName());
        SearchChatActivity search = Robolectric.buildActivity(SearchChatActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("静心");
        search.findViewById(R.id.search_title_right).performClick();
        RecyclerView found = search.findViewById(R.id.search_recycler);
        idle();
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(search.findViewById(R.id.show_flag).getBottom() <= found.getTop()); // the heading over the found rows
        // Opening the found row is only checked through the intent it starts; the chat screen is
        // not built again.
        rows(found, 1920).get(0).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The host is paused and resumed as coming back from the chat would, and afterwards the
        // row's unread badge is expected to be gone.
        host.pause().resume();
        idle();
        assertEquals(View.GONE, rows(list, 1920).get(0).findViewById(R.id.im_chat_unread).getVisibility());
        // Closing the shop and destroying the service leaves no socket open for the next test.
        shop.close();
        service.destroy();
    }

    @Test
    public void messageTabRowOpensItsChatAndClearsItsCount() {
        ChatDBManger.getInstance().createChatRecord(new ChatRecordDB("1001_2001", "2001", "静心推拿", "", "在吗", System.currentTimeMillis(), 2));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        SystemMsgFragment contacts = new SystemMsgFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
        RecyclerView list = contacts.requireView().findViewById(R.id.chat_record_recycler);
        idle();
        // The badge shows the count stored with the record created above.
        assertEquals("2", text(list, 1920, 0, R.id.im_chat_unread));
        rows(list, 1920).get(0).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("静心推拿", chat.getStringExtra("fNAME"));
        // Opening a row passes the contact's name in the intent and also sets currChat to the
        // contact's id.
        assertEquals(2001, ConfigServerInterface.currChat);
        host.pause().resume();
        idle();
        assertEquals(View.GONE, rows(list, 1920).get(0).findViewById(R.id.im_chat_unread).getVisibility());
    }

    @Test
    public void searchWithoutMatchSaysSo() {
        ChatDBManger.getInstance().createChatRecord(new ChatRecordDB("1001_2001", "2001", "静心推拿", "", "", System.currentTimeMillis(), 0));
        SearchChatActivity search = Robolectric.buildActivity(SearchChatActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("足疗");
        search.findViewById(R.id.search_title_right).performClick();
        // A search with no match shows a toast and keeps the results heading hidden.
        assertEquals("没有搜索到此联系人", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.show_flag).getVisibility());
    }

    @Test
    public void shopMessagesBecomeAContactWithUnreadCount() throws Exception {
        // No chat screen is open here, so every shop message is expected to raise the record's
        // unread count.
        ServiceController<JWebSocketClientService> service = Robolectric.buildService(JWebSocketClientService.class).create().startCommand(0, 1);
        waitFor(() -> !PreferenceHelper.getString("head", "").isEmpty()); // the socket login answer
        Shop shop = new Shop(account("13900000001", "").get("api_token").getAsString());
        shop.say("你好");
        // No record exists beforehand, so the first message has to create the contact.
        waitFor(() -> ChatDBManger.getInstance().selectChatRecord().size() == 1);
        shop.say("在吗");
        waitFor(() -> ChatDBManger.getInstance().selectChatRecord().get(0).getUn_read() == 2);
        ChatRecordDB record = ChatDBManger.getInstance().selectChatRecord().get(0);
        assertEquals("2001", record.getFid());
        assertEquals("静心推拿", record.getFname());
        assertEquals("在吗", record.getLast_msg());
        // Both messages are stored under the table name msg followed by the record id 1001_2001.
        assertEquals(2, ChatDBManger.getInstance().selectMessageData("msg1001_2001", 1).size());
        shop.close();
        service.destroy();
    }

    @Test
    public void systemMessageListShowsServerMessages() throws Exception {
        // With op 1 the list is expected to fill with the stub server's two system messages, in
        // order.
        SystemOrderListActivity a = Robolectric.buildActivity(SystemOrderListActivity.class,
                new Intent(app, SystemOrderListActivity.class).putExtra("op", "1")).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_stytem_order);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("欢迎使用", text(rv, 1920, 0, R.id.tv_title));
        assertEquals("服务升级", text(rv, 1920, 1, R.id.tv_title));
    }

    @Test
    public void aMessageWithinFiveMinutesHidesTheTimeItsRecycledRowShowed() {
        long t = System.currentTimeMillis();
        for (String type : new String[]{"1", "2"}) { // mine, the shop's
            ChatAdapter adapter = new ChatAdapter(app, new ArrayList<>(Arrays.asList(new ChatMessageDB(type, "在吗", t),
                    new ChatMessageDB(type, "有空吗", t + 10 * 60_000), new ChatMessageDB(type, "好的", t + 11 * 60_000))), "");
            // The type string serves both as the holder's view type and as the messages' type, so
            // one holder is tested for each side.
            ChatAdapter.BasicViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), Integer.parseInt(type));
            // Position 1 comes 10 minutes after position 0, more than five minutes, so its time
            // shows.
            adapter.onBindViewHolder(row, 1);
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.chat_time).getVisibility());
            // The same holder is bound again for position 2, only 1 minute after position 1, so
            // the time it showed before must now be hidden.
            adapter.onBindViewHolder(row, 2);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.chat_time).getVisibility());
        }
    }

    @Test
    public void chatHoldsOneServiceBindingOverResumesAndDropsItAtTheEnd() {
        // The service is created but not started; only its binder is used here.
        ServiceController<JWebSocketClientService> service = Robolectric.buildService(JWebSocketClientService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JWebSocketClientService.class),
                service.get().onBind(new Intent()));
        ConfigServerInterface.currChat = 2001;
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("fNAME", "静心推拿").putExtra("fHead", "").putExtra("LoginFrom", "shop")).setup();
        // Two pause and resume rounds must leave the binding count at one, so resuming must not
        // bind again.
        chat.pause().resume().pause().resume();
        idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        chat.pause().stop().destroy();
        // Destroying the chat must unbind, leaving no connection.
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
        service.destroy();
    }

    @Test
    public void aLostChatSocketReconnectsOffTheMainThread() throws Exception {
        ServiceController<JWebSocketClientService> service = Robolectric.buildService(JWebSocketClientService.class).create().startCommand(0, 1);
        waitFor(() -> !PreferenceHelper.getString("head", "").isEmpty()); // the socket login answer
        // The chat socket listens one port above the HTTP port, the same port Shop's constructor
        // works out.
        int chatPort = URI.create(ConfigServerInterface.BASE_COM_URL).getPort() + 1;
        server.get().stop(); // the chat server goes away; one that never answers the handshake takes its port
        // The test waits until the app's client has seen the close before the silent socket takes
        // the port.
        waitFor(() -> service.get().getClient().isClosed());
        ServerSocket silent = new ServerSocket();
        // Address reuse lets the new socket bind the port the stub server has just released.
        silent.setReuseAddress(true);
        silent.bind(new InetSocketAddress(chatPort));
        // The peer accepts the app's reconnect and holds it without answering; held becomes true
        // only if the main thread fails to count this latch down within 5 s.
        CountDownLatch mainFree = new CountDownLatch(1);
        boolean[] held = {false};
        Thread peer = new Thread(() -> {
            // try-with-resources closes both the accepted socket and the listening one when the
            // peer ends.
            try (ServerSocket s = silent; Socket c = s.accept()) {
                held[0] = !mainFree.await(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        peer.start();
        // Moving the main looper clock on by 1 s runs the due reconnect; if the handshake ran on
        // the main thread, this call would return only after the peer had given up, leaving held
        // true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the reconnect is due
        mainFree.countDown();
        // join makes sure the peer's write to held has finished before it is read.
        peer.join();
        assertFalse("the main thread waited for the handshake", held[0]);
        service.destroy();
    }

    @Test
    public void leavingTheContactsBeforeTheFansArriveIsQuiet() throws Exception {
        ActivityController<MyLikeListActivity> contacts = Robolectric.buildActivity(MyLikeListActivity.class).setup();
        ((ViewPager) contacts.get().findViewById(R.id.like_pager)).setCurrentItem(1); // 我的粉丝 asks for the fans
        MyFansFragment fans = (MyFansFragment) contacts.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFansFragment).findFirst().get();
        // The activity is destroyed before the fans answer comes; waitFor idles the main looper,
        // so an exception thrown while that late answer is handled surfaces in this test.
        contacts.pause().stop().destroy();
        waitFor(() -> !fans.getList().isEmpty());
    }

    /**
     * Opens the system message list and waits for the stub server's two rows, so the load-more
     * tests start from a filled first page.
     */
    private SystemOrderListActivity systemMessages() throws Exception {
        SystemOrderListActivity a = Robolectric.buildActivity(SystemOrderListActivity.class,
                new Intent(app, SystemOrderListActivity.class).putExtra("op", "1")).setup().get();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rv_stytem_order)).getAdapter().getItemCount() == 2);
        return a;
    }

    @Test
    public void messageListLoadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        SystemOrderListActivity a = systemMessages();
        // null makes the replacement server answer HTTP 500 to both load-more requests; both
        // requests must carry the same form, so a failure does not move on to the next page.
        assertRefusedLoadMoreAsksAgain(server, null, a.findViewById(R.id.msg_fresh), a);
    }

    @Test
    public void messageListLoadMoreThatIsRefusedAsksForTheSamePageAgain() throws Exception {
        SystemOrderListActivity a = systemMessages();
        // Here the server answers 200 with result 0, and both requests must still carry the same
        // form.
        assertRefusedLoadMoreAsksAgain(server, "{\"result\":0}", a.findViewById(R.id.msg_fresh), a);
    }

    @Test
    public void messageTabLeftBeforeItsAnswerComes() throws Exception {
        // The message tab is added and removed at once; the test fails if handling a late answer
        // throws or a loading dialog stays shown.
        leaveAtOnce(new SystemMsgFragment(), new Intent(app, Screens.Host.class));
    }

    /** The shop's own chat client. */
    static class Shop extends WebSocketClient {
        /**
         * Frames arrive on the client's own thread, and this blocking queue hands them to the test
         * thread, which polls it in next.
         */
        final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();

        Shop(String token) throws Exception {
            super(URI.create(ConfigServerInterface.BASE_COM_URL.replace("http", "ws")
                    .replaceFirst(":(\\d+)/", ":" + (URI.create(ConfigServerInterface.BASE_COM_URL).getPort() + 1) + "/")));
            // connectBlocking waits for the handshake, so the login is never sent on a socket that
            // is not yet open.
            connectBlocking();
            send("{\"msg_type\":\"login\",\"data\":{\"token\":\"" + token + "\"},\"chat_id\":\"\"}");
            // Waiting for the login frame means the constructor returns only after the server has
            // answered the login, so say can be called straight away.
            next("login");
        }

        JsonObject next(String type) throws InterruptedException {
            // Each poll waits up to 10 s; frames of other types are taken off the queue and lost,
            // so a later next call cannot see them.
            for (JsonObject f; (f = frames.poll(10, TimeUnit.SECONDS)) != null; )
                if (type.equals(f.get("msg_type").getAsString())) return f;
            throw new AssertionError("no " + type + " frame");
        }

        void say(String text) {
            // The text goes into the JSON as it is, so it must contain no quote or backslash;
            // to_uid 1001 is the user logged in by setUp.
            send("{\"msg_type\":\"priv_chat\",\"data\":\"" + text + "\",\"to_uid\":\"1001\"}");
        }

        @Override public void onOpen(ServerHandshake h) { }
        /**
         * Each text frame is parsed as a JSON object and queued for next.
         */
        @Override public void onMessage(String m) { frames.add(JsonParser.parseString(m).getAsJsonObject()); }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception ex) { }
    }
}
