/*
 * Runs the IM jobs through YMeetingIMPlugin as Dart reaches it on the IM channel of MainActivity's
 * engine, against NimServer. Answers come back in DartCalls' reply slot, while what the plugin
 * pushes to Dart on the login and message channels is recorded in order by an invoke listener.
 * Each test resets NimServer and the saved-login singleton before the activity starts, so no login
 * carries over between tests. The jobs cover login and auto-login, kicks by another client, chat
 * room entry, info, renaming, kicking and leaving, sending four message types, receiving, history
 * paging, read receipts and local extensions.
 */
package com.youdao.YMeeting.plugins.im;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.youdao.YMeeting.DartCalls;
import com.youdao.YMeeting.utils.NIMLoginInfoUtils;
import com.youdao.YMeeting.view.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The IM jobs as Dart reaches them: through YMeetingIMPlugin as MainActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class YMeetingIMPluginTest {
    /**
     * Calls go on IM; the plugin's pushes to Dart arrive on the login and message sub-channels.
     */
    private static final String IM = "com.youdao.ymeeting.channel/im";
    private static final String LOGIN = IM + "/login";
    private static final String MESSAGE = IM + "/message";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FlutterEngine engine;
    /**
     * Every invocation from the host to Dart, as channel, method and arguments, in arrival order.
     */
    private final List<Object[]> events = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        NimServer.reset();
        // the saved login is kept by a singleton over the application's preferences: start from none
        Field saved = NIMLoginInfoUtils.class.getDeclaredField("instance");
        saved.setAccessible(true);
        // Setting the static instance to null drops whatever an earlier test left behind.
        saved.set(null, null);
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        // The listener is in place before any call, so no push is missed.
        engine.getDartExecutor().addInvokeListener((channel, call) -> events.add(new Object[]{channel, call.method, call.arguments}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginJob() {
        // Nothing is saved yet, so auto-login fails.
        assertEquals("failed", call("autoLogin", null));
        assertEquals("succeed", call("login", map("account", "alice", "token", "tok-a", "nickName", "Alice")));
        // A login from client bit 0x02 kicks alice; the plugin pushes KickOut with clientType 1,
        // the value KickClientType gives 0x02.
        NimServer.loginFromOtherClient("alice", 0x02);
        idle();
        assertEquals(singletonList(map("clientType", 1, "manually", true)), events(LOGIN, "KickOut"));
        // The kick leaves the saved login in place, so auto-login succeeds again.
        assertEquals("succeed", call("autoLogin", null));
        assertEquals(0, call("logout", null));
        // Three onLogin pushes, with codes 5, 5 and 6 in arrival order.
        assertEquals(asList(map("code", 5), map("code", 5), map("code", 6)), events(LOGIN, "onLogin"));
        // Failing with nothing saved pushes no onAutoLoginFailed.
        assertEquals(Collections.emptyList(), events(LOGIN, "onAutoLoginFailed"));
    }

    @Test
    public void chatRoomJob() {
        // bob's message is in r1 before alice enters, so the room has two online once she joins.
        NimServer.memberMessage("r1", "bob", "Bob", "room open");
        assertEquals(map("code", 0), call("enterChatroom", enter("r1", "alice-r1", "127.0.0.1:8080")));
        Map<?, ?> info = (Map<?, ?>) ((Map<?, ?>) call("fetchChatroomInfo", "r1")).get("result");
        assertEquals(asList("r1", "bob", 2), asList(info.get("roomId"), info.get("creator"), info.get("onlineUserCount")));
        assertEquals(map("code", 0), call("reName", map("roomId", "r1", "name", "Alice B.")));
        assertEquals(map("code", 0), call("kickMember", map("roomId", "r1", "userId", "bob")));
        // Kicking a member who is already gone answers code 1.
        assertEquals(map("code", 1), call("kickMember", map("roomId", "r1", "userId", "bob")));
        info = (Map<?, ?>) ((Map<?, ?>) call("fetchChatroomInfo", "r1")).get("result");
        assertEquals(1, info.get("onlineUserCount"));
        assertEquals(map("code", 0), call("exitChatroom", "r1"));
        // After leaving, room info answers code 1 and renaming −1.
        assertEquals(map("code", 1), call("fetchChatroomInfo", "r1"));
        assertEquals(map("code", -1), call("reName", map("roomId", "r1", "name", "Alice C.")));
        // The second received batch carries the nick set by reName.
        assertEquals("Alice B.", message(events(MESSAGE, "onRecvMessages").get(1)).get("senderName"));
    }

    @Test
    public void messagesJob() throws Exception {
        call("login", map("account", "alice", "token", "tok-a", "nickName", "Alice"));
        call("enterChatroom", enter("r1", "alice-r1", "127.0.0.1:8080"));
        File notes = folder.newFile("notes.txt");
        Files.write(notes.toPath(), "meeting notes\n".getBytes());
        call("sendMessage", send(0, "text", "hello all"));
        // Type 6 carries a noteId, which the outgoing map puts under remoteExt.
        call("sendMessage", send(6, "filePath", notes.getPath(), "displayName", "Notes", "noteId", "note-42"));
        call("sendMessage", send(1, "filePath", notes.getPath()));
        call("sendMessage", send(2, "filePath", notes.getPath(), "duration", 3200));
        List<Object> sent = events(MESSAGE, "willSendMessage");
        // willSendMessage is pushed for each send, in send order.
        assertEquals(asList(0, 6, 1, 2), sent.stream().map(m -> ((Map<?, ?>) m).get("messageType")).collect(toList()));
        assertEquals(map("noteId", "note-42"), ((Map<?, ?>) sent.get(1)).get("remoteExt"));

        NimServer.memberMessage("r1", "carol", "Carol", "got the notes");
        idle();
        Map<?, ?> received = message(events(MESSAGE, "onRecvMessages").get(0));
        assertEquals(asList("carol", "Carol", "got the notes"),
                asList(received.get("from"), received.get("senderName"), received.get("text")));

        // An empty id pages from the newest: the last two messages, older first, which are the
        // fourth sent and then carol's.
        assertEquals(asList(id(sent.get(3)), received.get("messageId")), ids(history("r1", "", 2)));
        // With an id, the page holds only messages older than it: before the third sent, just the
        // first two.
        assertEquals(asList(id(sent.get(0)), id(sent.get(1))), ids(history("r1", id(sent.get(2)), 10)));

        call("sendMessageReceipt", map("sessionId", "r1", "sessionType", 2, "messageId", received.get("messageId")));
        // The receipt sent to the server carries the received message's timestamp.
        assertEquals(received.get("timestamp"), NimServer.lastReceiptSent("r1"));
        assertEquals(map("errorCode", 0), call("updateRecentLocalExt",
                map("sessionId", "r1", "sessionType", 2, "localExt", map("draft", "see you"))));
        // The current user is the logged-in account.
        assertEquals("alice", ((Map<?, ?>) ((Map<?, ?>) call("getCurrentUserInfo", null)).get("result")).get("userId"));
    }

    @Test
    public void p2pMessageJob() {
        call("login", map("account", "alice", "token", "tok-a", "nickName", "Alice"));
        NimServer.p2pMessage("bob", "Bob", "are you in?");
        idle();
        Map<?, ?> received = message(events(MESSAGE, "onRecvMessages").get(0));
        // A P2P session uses the peer's account as sessionId and type 0.
        assertEquals(asList("bob", "Bob", "are you in?", map("sessionId", "bob", "sessionType", 0)),
                asList(received.get("from"), received.get("senderName"), received.get("text"), received.get("session")));
    }

    @Test
    public void readReceiptsJob() {
        call("enterChatroom", enter("r1", "alice-r1", "127.0.0.1:8080"));
        call("sendMessage", send(0, "text", "first"));
        // A receipt at Long.MAX_VALUE is later than any message, so what alice sent counts as
        // read.
        NimServer.receiptFromOtherSide("r1", Long.MAX_VALUE);
        idle();
        // One batch holding one receipt.
        assertEquals(singletonList(singletonList(map("sessionId", "r1", "time", Long.MAX_VALUE))),
                events(MESSAGE, "onRecvReceipts"));
        assertEquals(true, ((Map<?, ?>) history("r1", "", 1).get(0)).get("isRemoteRead"));
    }

    @Test
    public void loginAnswersAndWhatIsSaved() {
        assertEquals("succeed", call("login", map("account", "alice", "token", "tok-a", "nickName", "Alice")));
        // An empty token answers "failed".
        assertEquals("failed", call("login", map("account", "bob", "token", "", "nickName", "Bob")));
        NimServer.unreachable(true);
        // With the server unreachable, login and auto-login both answer "exception".
        assertEquals("exception", call("login", map("account", "bob", "token", "tok-b", "nickName", "Bob")));
        assertEquals("exception", call("autoLogin", null));
        LoginInfo saved = NIMLoginInfoUtils.getInstance().getLoginInfo();
        // Neither the failed nor the unreachable login replaced the saved account.
        assertEquals(asList("alice", "tok-a"), asList(saved.getAccount(), saved.getToken()));
        // Neither "exception" answer pushes onAutoLoginFailed.
        assertEquals(Collections.emptyList(), events(LOGIN, "onAutoLoginFailed"));

        NimServer.unreachable(false);
        // Renewing the token on the server makes the saved one stale, so auto-login fails and
        // pushes errorCode 302.
        NimServer.renewToken("alice", "tok-a2");
        assertEquals("failed", call("autoLogin", null));
        assertEquals(singletonList(map("errorCode", 302)), events(LOGIN, "onAutoLoginFailed"));
    }

    @Test
    public void unknownMessageIdsAndEmptySessionId() {
        call("enterChatroom", enter("r1", "alice-r1", "127.0.0.1:8080"));
        call("sendMessage", send(0, "text", "first"));
        Map<?, ?> reply = (Map<?, ?>) call("getHistoryMessages",
                map("sessionId", "r1", "sessionType", 2, "messageId", "no-such-id", "limit", 10));
        // An unknown messageId answers errorCode 1 with an empty result list, not a missing one.
        assertEquals(map("errorCode", 1, "result", Collections.emptyList()), reply);
        // An unknown id gets no answer and sends no receipt.
        assertNull(call("sendMessageReceipt", map("sessionId", "r1", "sessionType", 2, "messageId", "no-such-id")));
        assertNull(NimServer.lastReceiptSent("r1"));
        // An empty sessionId answers errorCode 1.
        assertEquals(map("errorCode", 1), call("updateRecentLocalExt", map("sessionId", "", "sessionType", 2)));
    }

    private Object call(String method, Object arguments) {
        // Reads the reply slot as soon as the call returns, without waiting, so it suits only jobs
        // that answer during the call.
        return DartCalls.call(engine, IM, method, arguments)[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Arguments of each recorded push with that channel and method, in order.
     */
    private List<Object> events(String channel, String method) {
        List<Object> found = new ArrayList<>();
        for (Object[] event : events) {
            if (event[0].equals(channel) && event[1].equals(method)) {
                found.add(event[2]);
            }
        }
        return found;
    }

    /**
     * Session type 2 for the room; messageId "" asks for the newest page.
     */
    private List<?> history(String room, Object messageId, int limit) {
        Map<?, ?> reply = (Map<?, ?>) call("getHistoryMessages",
                map("sessionId", room, "sessionType", 2, "messageId", messageId, "limit", limit));
        return (List<?>) reply.get("result");
    }

    private static List<Object> ids(List<?> messages) {
        return messages.stream().map(YMeetingIMPluginTest::id).collect(toList());
    }

    private static Object id(Object message) {
        return ((Map<?, ?>) message).get("messageId");
    }

    /** The one message of an onRecvMessages batch. */
    private static Map<?, ?> message(Object batch) {
        // The tests expect one message per batch.
        return (Map<?, ?>) ((List<?>) batch).get(0);
    }

    private static Map<String, Object> enter(String room, String account, String address) {
        // Fixed nick "Alice" and token "rt"; room, account and a single server address vary.
        return map("roomId", room, "roomNickname", "Alice", "username", account, "token", "rt", "addrs", singletonList(address));
    }

    private static Map<String, Object> send(int type, Object... more) {
        Map<String, Object> args = map(more);
        // The fixed keys go in after the extras, so they win over any same key.
        args.putAll(map("messageType", type, "sessionId", "r1", "sessionType", 2));
        return args;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
