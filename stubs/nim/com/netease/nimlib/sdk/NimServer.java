// Stand-in for the IM SDK's server side and its local store (com.netease.nimlib.sdk): a plain
// in-memory IM server in this JVM, serving this one client (an Android client). It keeps the login,
// the users who logged in, the chat rooms with their members, and the client's local
// message store. Answers and events reach the client on the Android main looper, as the SDK's do.
//
// Hooks for the other side, called by a start driver: memberMessage (another member's chat-room
// message), p2pMessage (another account's message to the logged-in one), loginFromOtherClient
// (this account logs in from another client type, which puts this client out),
// receiptFromOtherSide (the other side has read this client's messages), lastReceiptSent (what
// this client last told the other side it has read), renewToken (the account's token is renewed
// elsewhere: the old one is refused), unreachable (the server can't be reached: a login ends in an
// exception), reset.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimServer {
    /** The client type of this client (Android). */
    public static final int CLIENT_TYPE = 1;

    public static final int OK = 200;
    /** Empty account or token. */
    public static final int AUTH_FAILED = 302;
    /** This client is not in that room. */
    public static final int NOT_IN_ROOM = 403;
    /** No such room or member. */
    public static final int NOT_FOUND = 404;
    /** A request the server can't take: no room address, an attachment without its file. */
    public static final int BAD_REQUEST = 414;

    private static final class Room {
        final String creator;
        final Map<String, String> members = new LinkedHashMap<>();

        Room(String creator) {
            this.creator = creator;
        }
    }

    private static String account;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static int kickedClientType;
    private static long lastServerId;
    private static boolean unreachable;
    /** Account to its token, where one was renewed; other accounts take any non-empty token. */
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, NimUserInfo> users = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    /** Room id to the account this client entered it with. */
    private static final Map<String, String> myRooms = new HashMap<>();
    /** This client's local store, oldest first. */
    private static final List<IMMessage> store = new ArrayList<>();
    private static final Map<String, Map<String, Object>> recentExtensions = new HashMap<>();
    private static final Map<String, Long> receiptsSent = new HashMap<>();
    private static final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<ChatRoomMessage>>> roomObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private static final List<Observer<List<MessageReceipt>>> receiptObservers = new CopyOnWriteArrayList<>();

    private NimServer() {
    }

    // ---- hooks: the other side's part, and the state between runs ----

    /** Forgets everything: login, users, rooms, the local store and every observer. */
    public static synchronized void reset() {
        account = null;
        status = StatusCode.UNLOGIN;
        kickedClientType = 0;
        lastServerId = 0;
        unreachable = false;
        tokens.clear();
        users.clear();
        rooms.clear();
        myRooms.clear();
        store.clear();
        recentExtensions.clear();
        receiptsSent.clear();
        statusObservers.clear();
        roomObservers.clear();
        messageObservers.clear();
        receiptObservers.clear();
    }

    /**
     * Member fromAccount (nick) says text in the room, which it is in from now on. The message
     * reaches this client (local store and room observers) where it is in that room.
     */
    public static synchronized ChatRoomMessage memberMessage(String roomId, String fromAccount, String nick,
                                                             String text) {
        Room room = rooms.computeIfAbsent(roomId, id -> new Room(fromAccount));
        room.members.put(fromAccount, nick);
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.text, text, null);
        deliver(roomId, message, fromAccount, nick);
        return message;
    }

    /**
     * Account fromAccount (nick) sends text to the logged-in account, in the P2P session named by
     * the sender. The message reaches this client (local store and message observers) where an
     * account is logged in; false where none is.
     */
    public static synchronized boolean p2pMessage(String fromAccount, String nick, String text) {
        if (account == null) {
            return false;
        }
        IMMessage message = new IMMessage(fromAccount, SessionTypeEnum.P2P, MsgTypeEnum.text, text, null,
                System.currentTimeMillis());
        message.setFrom(fromAccount, nick);
        message.setServerId(++lastServerId);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.unread);
        store.add(message);
        notify(messageObservers, Collections.singletonList(message));
        return true;
    }

    /**
     * The account logs in from a client of clientType. Where that is this client's account and
     * another client type, this client is put out: its status becomes KICK_BY_OTHER_CLIENT.
     */
    public static synchronized boolean loginFromOtherClient(String otherAccount, int clientType) {
        if (account == null || !account.equals(otherAccount) || clientType == CLIENT_TYPE) {
            return false;
        }
        account = null;
        kickedClientType = clientType;
        setStatus(StatusCode.KICK_BY_OTHER_CLIENT);
        return true;
    }

    /** The account's token is renewed elsewhere: from now on a login with another token fails. */
    public static synchronized void renewToken(String tokenAccount, String token) {
        tokens.put(tokenAccount, token);
    }

    /** While unreachable, a login never reaches the server and ends in an exception. */
    public static synchronized void unreachable(boolean down) {
        unreachable = down;
    }

    /** The other side of the session has read this client's messages sent up to time. */
    public static synchronized void receiptFromOtherSide(String sessionId, long time) {
        for (IMMessage message : store) {
            if (Objects.equals(message.getSessionId(), sessionId) && message.getDirect() == MsgDirectionEnum.Out
                    && message.getTime() <= time) {
                message.setRemoteRead(true);
            }
        }
        notify(receiptObservers, Collections.singletonList(new MessageReceipt(sessionId, time)));
    }

    /** The time of the message this client last said it has read in the session, or null. */
    public static synchronized Long lastReceiptSent(String sessionId) {
        return receiptsSent.get(sessionId);
    }

    // ---- the client's requests ----

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (unreachable) {
            return new InvocationFuture<>(new IOException("IM server unreachable"));
        }
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())
                || !info.getToken().equals(tokens.getOrDefault(info.getAccount(), info.getToken()))) {
            return new InvocationFuture<>(AUTH_FAILED, null);
        }
        account = info.getAccount();
        users.computeIfAbsent(account, NimUserInfo::new);
        setStatus(StatusCode.LOGINED);
        return new InvocationFuture<>(OK, info);
    }

    public static synchronized void logout() {
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    public static synchronized int getKickedClientType() {
        return kickedClientType;
    }

    public static synchronized NimUserInfo getUserInfo(String userAccount) {
        return users.get(userAccount);
    }

    /** Independent mode only: the room's own account and token, and at least one address. */
    public static synchronized InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String roomId = data.getRoomId();
        List<String> addresses = data.getAddressProvider() == null ? null
                : data.getAddressProvider().getChatRoomLinkAddresses(roomId, data.getAccount());
        if (TextUtils.isEmpty(roomId) || addresses == null || addresses.isEmpty()) {
            return new InvocationFuture<>(BAD_REQUEST, null);
        }
        if (TextUtils.isEmpty(data.getAccount()) || TextUtils.isEmpty(data.getToken())) {
            return new InvocationFuture<>(AUTH_FAILED, null);
        }
        Room room = rooms.computeIfAbsent(roomId, id -> new Room(data.getAccount()));
        String previous = myRooms.put(roomId, data.getAccount());
        if (previous != null) {
            room.members.remove(previous);
        }
        room.members.put(data.getAccount(), data.getNick());
        return new InvocationFuture<>(OK, new EnterChatRoomResultData());
    }

    public static synchronized void exitChatRoom(String roomId) {
        String me = myRooms.remove(roomId);
        if (me != null) {
            rooms.get(roomId).members.remove(me);
        }
    }

    /** Any member may put another out; the room hears of it. */
    public static synchronized InvocationFuture<Void> kickMember(String roomId, String memberAccount) {
        String me = myRooms.get(roomId);
        if (me == null) {
            return new InvocationFuture<>(NOT_IN_ROOM, null);
        }
        Room room = rooms.get(roomId);
        if (!room.members.containsKey(memberAccount)) {
            return new InvocationFuture<>(NOT_FOUND, null);
        }
        String myNick = room.members.get(me);
        room.members.remove(memberAccount);
        if (memberAccount.equals(me)) {
            myRooms.remove(roomId);
        }
        notifyRoom(roomId, NotificationType.ChatRoomMemberKicked, me, myNick);
        return new InvocationFuture<>(OK, null);
    }

    public static synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return new InvocationFuture<>(NOT_FOUND, null);
        }
        if (!myRooms.containsKey(roomId)) {
            return new InvocationFuture<>(NOT_IN_ROOM, null);
        }
        return new InvocationFuture<>(OK, info(roomId, room));
    }

    /** Sets this client's nick in the room; with needNotify the room hears of it. */
    public static synchronized InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update,
                                                                      boolean needNotify) {
        String me = myRooms.get(roomId);
        if (me == null) {
            return new InvocationFuture<>(NOT_IN_ROOM, null);
        }
        Room room = rooms.get(roomId);
        room.members.put(me, update.getNick());
        if (needNotify) {
            notifyRoom(roomId, NotificationType.ChatRoomMyRoomRoleUpdated, me, update.getNick());
        }
        return new InvocationFuture<>(OK, null);
    }

    /** Stores the message in the local store, from this client's account in the room. */
    public static synchronized InvocationFuture<Void> sendChatRoomMessage(ChatRoomMessage message) {
        String me = myRooms.get(message.getSessionId());
        int code = OK;
        if (me == null) {
            code = NOT_IN_ROOM;
        } else if (message.getAttachment() instanceof FileAttachment
                && !new File(((FileAttachment) message.getAttachment()).getPath()).isFile()) {
            code = BAD_REQUEST;
        }
        if (code != OK) {
            message.setStatus(MsgStatusEnum.fail);
            return new InvocationFuture<>(code, null);
        }
        Room room = rooms.get(message.getSessionId());
        String nick = room.members.get(me);
        message.setFrom(me, nick);
        message.setChatRoomMessageExtension(new ChatRoomMessageExtension(nick));
        message.setServerId(++lastServerId);
        message.setStatus(MsgStatusEnum.success);
        if (!store.contains(message)) {
            store.add(message);
        }
        return new InvocationFuture<>(OK, null);
    }

    public static synchronized List<IMMessage> queryByUuid(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage message : store) {
            if (uuids.contains(message.getUuid())) {
                found.add(message);
            }
        }
        return found;
    }

    /**
     * Up to limit messages of the anchor's session before it (QUERY_OLD: the newest of them) or
     * after it (QUERY_NEW: the oldest of them), oldest first where asc. An anchor that is not in
     * the store (an empty message) counts by its time, its own millisecond included.
     */
    public static synchronized InvocationFuture<List<IMMessage>> queryHistory(IMMessage anchor,
                                                                              QueryDirectionEnum direction,
                                                                              int limit, boolean asc) {
        boolean stored = store.contains(anchor);
        List<IMMessage> session = new ArrayList<>();
        for (IMMessage message : store) {
            if (Objects.equals(message.getSessionId(), anchor.getSessionId())
                    && message.getSessionType() == anchor.getSessionType()) {
                session.add(message);
            }
        }
        List<IMMessage> side = new ArrayList<>();
        boolean afterAnchor = false;
        for (IMMessage message : session) {
            if (message == anchor) {
                afterAnchor = true;
                continue;
            }
            boolean after = stored ? afterAnchor : message.getTime() > anchor.getTime();
            boolean before = stored ? !afterAnchor : message.getTime() <= anchor.getTime();
            if (direction == QueryDirectionEnum.QUERY_OLD ? before : after) {
                side.add(message);
            }
        }
        int count = Math.min(Math.max(limit, 0), side.size());
        List<IMMessage> result = direction == QueryDirectionEnum.QUERY_OLD
                ? new ArrayList<>(side.subList(side.size() - count, side.size()))
                : new ArrayList<>(side.subList(0, count));
        if (!asc) {
            Collections.reverse(result);
        }
        return new InvocationFuture<>(OK, result);
    }

    public static synchronized void updateRecent(RecentContact contact) {
        recentExtensions.put(contact.getSessionType() + ":" + contact.getContactId(), contact.getExtension());
    }

    public static synchronized InvocationFuture<Void> sendReceipt(String sessionId, IMMessage message) {
        receiptsSent.put(sessionId, message.getTime());
        return new InvocationFuture<>(OK, null);
    }

    public static void observeStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    public static void observeChatRoomMessages(Observer<List<ChatRoomMessage>> observer, boolean register) {
        observe(roomObservers, observer, register);
    }

    public static void observeMessages(Observer<List<IMMessage>> observer, boolean register) {
        observe(messageObservers, observer, register);
    }

    public static void observeReceipts(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(receiptObservers, observer, register);
    }

    // ---- inside the server ----

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    private static <T> void notify(List<Observer<T>> observers, T event) {
        List<Observer<T>> now = new ArrayList<>(observers);
        post(() -> {
            for (Observer<T> observer : now) {
                observer.onEvent(event);
            }
        });
    }

    private static void setStatus(StatusCode newStatus) {
        if (status != newStatus) {
            status = newStatus;
            notify(statusObservers, newStatus);
        }
    }

    private static ChatRoomInfo info(String roomId, Room room) {
        return new ChatRoomInfo(roomId, room.creator, room.members.size());
    }

    private static void notifyRoom(String roomId, NotificationType type, String operator, String nick) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.notification, null,
                new ChatRoomNotificationAttachment(type, nick));
        deliver(roomId, message, operator, nick);
    }

    /** A message from a member: to this client where it is in the room. */
    private static void deliver(String roomId, ChatRoomMessage message, String from, String nick) {
        message.setFrom(from, nick);
        message.setChatRoomMessageExtension(new ChatRoomMessageExtension(nick));
        message.setServerId(++lastServerId);
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.unread);
        if (myRooms.containsKey(roomId)) {
            store.add(message);
            notify(roomObservers, Collections.singletonList(message));
        }
    }
}
