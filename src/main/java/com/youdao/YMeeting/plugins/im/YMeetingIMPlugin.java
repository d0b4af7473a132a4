/*
 * Bridges a Flutter app to the IM SDK through method channels whose names all share one prefix.
 * Dart calls arrive only on the im channel. There, IMMethodHandler dispatches by method name to
 * login, message sending, history, receipts and chat-room operations, and it replies to most calls
 * with a map that holds a code or errorCode. Events go the other way on two channels: incoming
 * messages, confirmed sends and read receipts on the message channel, and online-status changes
 * and kick-outs on the login channel. SDK observers are registered in onAttachedToEngine and
 * removed in onDetachedFromEngine. Detaching also nulls the channels, so events that arrive later
 * are dropped by the null checks before each invokeMethod.
 */
package com.youdao.YMeeting.plugins.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.umeng.analytics.MobclickAgent;
import com.youdao.YMeeting.utils.LogHelper;
import com.youdao.YMeeting.utils.NIMLoginInfoUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YMeetingIMPlugin implements FlutterPlugin {

    /**
     * Each name is built by appending to the previous one. For example, CHANNEL_NAME_LIVE becomes
     * "com.youdao.ymeeting.channel/im/message/live". The Dart side must open its channels with
     * exactly these strings, or calls and events will never meet.
     */
    private static final String CHANNEL_NAME_IM = "com.youdao.ymeeting.channel/im";
    private static final String CHANNEL_NAME_MESSAGE = CHANNEL_NAME_IM + "/message";
    private static final String CHANNEL_NAME_LIVE = CHANNEL_NAME_MESSAGE + "/live";
    private static final String CHANNEL_NAME_LOGIN = CHANNEL_NAME_IM + "/login";
    private static final String CHANNEL_NAME_CHATROOM = CHANNEL_NAME_IM + "/chatroom";

    /**
     * imChannel is the only channel given a call handler. The message and login channels are used
     * from this side only through invokeMethod, to push events to Dart.
     */
    private MethodChannel imChannel;
    private MethodChannel messageChannel;
    /**
     * 全局liveChannel
     */
    private MethodChannel liveChannel;
    private MethodChannel loginChannel;
    private MethodChannel chatRoomChannel;

    /**
     * Holds the application context from the binding while the plugin is attached. It is cleared
     * on detach, but the handler keeps its own copy.
     */
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The application context is taken rather than an activity, so the reference is not tied
        // to a single screen's lifetime.
        this.context = flutterPluginBinding.getApplicationContext();
        //将方法和通道注册到全局通过通道消息发起调用
        imChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME_IM);
        // The handler is an inner class, so it can reach messageChannel and loginChannel directly
        // when it needs to send events back to Dart.
        imChannel.setMethodCallHandler(new IMMethodHandler(this.context));

        messageChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME_MESSAGE);
        liveChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME_LIVE);
        loginChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME_LOGIN);
        chatRoomChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), CHANNEL_NAME_CHATROOM);

        // In these observe calls, true registers the observer and the matching calls in
        // onDetachedFromEngine pass false to remove it. Messages from both the regular and the
        // chat-room observers end up in onMessage.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        // 注册聊天室消息到达监听
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatMessageObserver, true);

        // Online-status changes drive the onLogin and KickOut events in loginStatusObserver.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatusObserver, true);

        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(messageReceiptObserver, true);

    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding pluginBinding) {
        // Unregistering needs the very same observer objects that were registered. That is why the
        // observers are kept in fields instead of being created inline.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatMessageObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatusObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(messageReceiptObserver, false);

        // The null checks let detach run safely even if attach never completed and a channel was
        // never created.
        if (imChannel != null) {
            imChannel.setMethodCallHandler(null);
        }
        if (messageChannel != null) {
            messageChannel.setMethodCallHandler(null);
        }
        if (liveChannel != null) {
            liveChannel.setMethodCallHandler(null);
        }
        if (loginChannel != null) {
            loginChannel.setMethodCallHandler(null);
        }
        if (chatRoomChannel != null) {
            chatRoomChannel.setMethodCallHandler(null);
        }

        // After this point, SDK callbacks still in flight (a send's onSuccess, a login failure, a
        // status change) find the channels null and skip sending to Dart.
        imChannel = null;
        messageChannel = null;
        liveChannel = null;
        loginChannel = null;
        chatRoomChannel = null;
        this.context = null;
    }

    /**
     * Turns each Dart call into an SDK request and answers it through the given Result. Several
     * cases answer only later, inside the SDK callback, rather than before onMethodCall returns.
     */
    class IMMethodHandler implements MethodChannel.MethodCallHandler {
        private final String TAG = "IMMethodHandler";
        private Context context;

        public IMMethodHandler(Context context) {
            this.context = context;
        }

        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            // Any method name that is not listed here is answered with notImplemented.
            switch (call.method) {
                case "login":
                    LogHelper.d(TAG, "login");
                    // Arguments arrive as a map. A missing account or token key gives a null value
                    // that is passed to LoginInfo unchanged.
                    Map<String, Object> arguments = (Map<String, Object>) call.arguments;
                    String account = (String) arguments.get("account");
                    String token = (String) arguments.get("token");
                    String nickName = (String) arguments.get("nickName");
                    LoginInfo info = new LoginInfo(account, token);
                    // Passing false means a failure only replies "failed"; it does not also raise
                    // onAutoLoginFailed on the login channel.
                    login(info, result, false);
                    break;
                case "autoLogin":
                    LogHelper.d(TAG, "autoLogin");
                    // Reads back the credentials that login's onSuccess saved after an earlier
                    // successful login. When nothing is stored, the reply is "failed" and the SDK
                    // is never contacted.
                    LoginInfo savedInfo = NIMLoginInfoUtils.getInstance().getLoginInfo();
                    if (savedInfo != null) {
                        login(savedInfo, result, true);
                    } else {
                        result.success("failed");
                    }
                    break;
                case "logout":
                    // 执行登出操作
                    NIMClient.getService(AuthService.class).logout();
                    // The reply 0 is sent right away. It does not wait for the SDK to finish
                    // logging out.
                    result.success(0);
                    break;
                case "sendMessage":
                    Map<String, Object> sendArgs = (Map<String, Object>) call.arguments;
                    LogHelper.d(TAG, "sendMessage: " + sendArgs.toString());
                    // The standard codec delivers Dart ints that fit in 32 bits as Integer, so
                    // this unboxing cast works for ordinary type values.
                    int messageType = (int) sendArgs.get("messageType");
                    sendMessage(messageType, call, result);
                    break;
                case "getHistoryMessages":
                    getHistoryMessages(call, result);
                    break;
                case "getCurrentUserInfo":
                    getCurrentUserInfo(call, result);
                    break;
                case "updateRecentLocalExt":
                    updateRecentLocalExt(call, result);
                    break;
                case "sendMessageReceipt":
                    // The reply is sent immediately with null, whether or not the message was
                    // found and a receipt was actually sent.
                    sendMessageReceipt(call);
                    result.success(null);
                    break;
                case "enterChatroom":
                    enterChatRoom(call, result);
                    break;
                case "exitChatroom":
                    exitChatroom(call, result);
                    break;
                case "kickMember":
                    kickMember(call, result);
                    break;
                case "fetchChatroomInfo":
                    fetchChatroomInfo(call, result);
                    break;
                case "reName":
                    rename(call, result);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        }

        /**
         * Changes only the caller's own nickname in the room given by roomId. Dart receives code 0
         * on success; a failed request and an exception both give code -1.
         */
        private void rename(MethodCall call, MethodChannel.Result result) {
            Map<String, Object> arguments = (Map<String, Object>) call.arguments;
            String roomId = (String) arguments.get("roomId");
            String name = (String) arguments.get("name");

            ChatRoomMemberUpdate update = new ChatRoomMemberUpdate();
            update.setNick(name);
            NIMClient.getService(ChatRoomService.class)
                    .updateMyRoomRole(roomId, update, true, new HashMap<>())
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", 0);
                            result.success(map);
                            Log.d(TAG, "onRenameSuccess");
                        }

                        @Override
                        public void onFailed(int code) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", -1);
                            result.success(map);
                            Log.e(TAG, "onRenameFailed:" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", -1);
                            result.success(map);
                            Log.e(TAG, "onRenameException:" + exception.getMessage());
                        }
                    });
        }

        /**
         * Unlike most calls, the argument here is the bare room id string, not a map. The reply is
         * code 0 plus result on success, 1 when the request fails and -1 on exception. Only the
         * success reply has a result key.
         */
        private void fetchChatroomInfo(MethodCall call, MethodChannel.Result result) {
            String roomId = (String) call.arguments;
            NIMClient.getService(ChatRoomService.class)
                    .fetchRoomInfo(roomId)
                    .setCallback(new RequestCallback<ChatRoomInfo>() {
                        @Override
                        public void onSuccess(ChatRoomInfo chatRoomInfo) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", 0);
                            map.put("result", handleChatRoomInfo(chatRoomInfo));
                            result.success(map);
                        }

                        @Override
                        public void onFailed(int code) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", 1);
                            result.success(map);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", -1);
                            result.success(map);

                        }
                    });
        }

        /**
         * A null info maps to null, so a success reply can still carry a null result. Each key
         * mirrors one SDK getter, unchanged.
         */
        private Map<String, Object> handleChatRoomInfo(ChatRoomInfo chatRoomInfo) {
            if (chatRoomInfo == null) {
                return null;
            }
            Map<String, Object> r = new HashMap<>();
            r.put("roomId", chatRoomInfo.getRoomId());
            r.put("name", chatRoomInfo.getName());
            r.put("announcement", chatRoomInfo.getAnnouncement());
            r.put("broadcastUrl", chatRoomInfo.getBroadcastUrl());
            r.put("creator", chatRoomInfo.getCreator());
            r.put("isValid", chatRoomInfo.isValid());
            r.put("onlineUserCount", chatRoomInfo.getOnlineUserCount());
            r.put("mute", chatRoomInfo.isMute());
            r.put("extension", chatRoomInfo.getExtension());
            r.put("queueLevel", chatRoomInfo.getQueueLevel());
            return r;
        }

        /**
         * Arguments are roomId and userId. The extra map sent with the request always carries
         * reason "kick". Replies use code 0, 1 for a failed request and -1 on exception, the same
         * scheme as fetchChatroomInfo.
         */
        private void kickMember(MethodCall call, MethodChannel.Result result) {
            Map<String, Object> arguments = (Map<String, Object>) call.arguments;
            String roomId = (String) arguments.get("roomId");
            String userId = (String) arguments.get("userId");
            Map<String, Object> map = new HashMap<>();
            map.put("reason", "kick");
            NIMClient.getService(ChatRoomService.class)
                    .kickMember(roomId, userId, map)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // This map shadows the outer request map of the same name; it only
                            // builds the reply.
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", 0);
                            result.success(map);
                        }

                        @Override
                        public void onFailed(int code) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", 1);
                            result.success(map);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("code", -1);
                            result.success(map);
                        }
                    });
        }

        /**
         * The argument is the bare room id. exitChatRoom is called without a callback, so the
         * reply is always code 0, whatever the SDK does afterwards.
         */
        private void exitChatroom(MethodCall call, MethodChannel.Result result) {
            String roomId = (String) call.arguments;
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            Map<String, Object> map = new HashMap<>();
            map.put("code", 0);
            LogHelper.d(TAG, "退出聊天室：" + roomId);
            result.success(map);
        }

        /**
         * Enters a room in independent mode, using the username and token from Dart instead of the
         * main login. The address callback ignores its room and account arguments and always hands
         * back the addrs list that came from Dart.
         */
        private void enterChatRoom(MethodCall call, MethodChannel.Result result) {
            Map<String, Object> arguments = (Map<String, Object>) call.arguments;
            String roomId = (String) arguments.get("roomId");
            String roomNickname = (String) arguments.get("roomNickname");
            String username = (String) arguments.get("username");
            String token = (String) arguments.get("token");
            List<String> addrs = (List<String>) arguments.get("addrs");
            EnterChatRoomData data = new EnterChatRoomData(roomId);
            data.setNick(roomNickname);
            data.setIndependentMode((chatRoomId, account) -> addrs, username, token);
            NIMClient.getService(ChatRoomService.class)
                    .enterChatRoomEx(data, 3)
                    .setCallback(new RequestCallbackWrapper<EnterChatRoomResultData>() {
                        @Override
                        public void onResult(int code, EnterChatRoomResultData result1, Throwable exception) {
                            Map<String, Object> map = new HashMap<>();
                            // 200 is the SDK's success code. Every other code becomes -1 for Dart,
                            // so the actual failure code appears only in the log.
                            if (code == 200) {
                                // 加入成功
                                map.put("code", 0);
                                LogHelper.d(TAG, "加入聊天室成功");
                            } else {
                                // 加入失败
                                map.put("code", -1);
                                LogHelper.d(TAG, "加入聊天室失败 " + code);
                            }
                            result.success(map);
                        }
                    });
        }

        /**
         * The account comes from the stored login info, not from a live query. errorCode 1 means
         * no account is stored or it is empty.
         */
        private void getCurrentUserInfo(MethodCall call, MethodChannel.Result result) {
            LoginInfo info = NIMLoginInfoUtils.getInstance().getLoginInfo();
            Map<String, Object> map = new HashMap<>();
            if (info == null || TextUtils.isEmpty(info.getAccount())) {
                map.put("errorCode", 1);
            } else {
                String account = info.getAccount();
                // This lookup is synchronous. If it returns null, handleUserInfo yields an empty
                // map, so the reply is errorCode 0 with an empty result.
                NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(account);
                map.put("result", handleUserInfo(userInfo));
                map.put("errorCode", 0);
            }
            result.success(map);
        }

        /**
         * Builds a two-level map: userId, alias and ext at the top, profile fields inside
         * userInfo. A null userInfo gives an empty map rather than null.
         */
        private Map<String, Object> handleUserInfo(NimUserInfo userInfo) {
            Map<String, Object> r = new HashMap<>();
            if (userInfo != null) {
                r.put("userId", userInfo.getAccount());
                if (userInfo.getExtensionMap() != null) {
                    // alias is added only when the extension map exists. Otherwise the key is
                    // absent entirely, not present with a null value.
                    r.put("alias", userInfo.getExtensionMap().get(FriendFieldEnum.ALIAS));
                }
                r.put("ext", userInfo.getExtension());
                Map<String, Object> userInfoMap = new HashMap<>();
                r.put("userInfo", userInfoMap);
                userInfoMap.put("nickName", userInfo.getName());
                userInfoMap.put("avatarUrl", userInfo.getAvatar());
                // thumbAvatarUrl repeats the avatar URL, so Dart gets the same value under both
                // keys.
                userInfoMap.put("thumbAvatarUrl", userInfo.getAvatar());
                userInfoMap.put("sign", userInfo.getSignature());
                userInfoMap.put("gender", userInfo.getGenderEnum().getValue());
                userInfoMap.put("email", userInfo.getEmail());
                userInfoMap.put("birth", userInfo.getBirthday());
                // The extension string appears twice, once as the top-level ext and once inside
                // userInfo.
                userInfoMap.put("ext", userInfo.getExtension());
                userInfoMap.put("mobile", userInfo.getMobile());
            }
            return r;
        }

        /**
         * Updates the local extension of a recent-contact entry and tells the SDK to notify. It
         * replies errorCode 0 when a non-empty sessionId was given. A null argument map or an
         * empty sessionId gives errorCode 1; for example, {sessionId: ""} returns errorCode 1
         * without touching the SDK.
         */
        private void updateRecentLocalExt(MethodCall call, MethodChannel.Result result) {
            Map<String, Object> arguments = (Map<String, Object>) call.arguments;
            Map<String, Object> map = new HashMap<>();
            if (arguments != null) {
                String sessionId = (String) arguments.get("sessionId");
                final Map<String, Object> localExt = (Map<String, Object>) arguments.get("localExt");
                if (!TextUtils.isEmpty(sessionId)) {
                    // sessionType is read only after sessionId has been checked, so a missing type
                    // cannot break the errorCode 1 path. It is final because the anonymous class
                    // below captures it.
                    final int sessionType = (int) arguments.get("sessionType");
                    // The anonymous contact exposes only the id, the session type and the
                    // extension map. localExt is passed exactly as Dart sent it, even when it is
                    // null.
                    MyRecentContact recentContact = new MyRecentContact() {
                        @Override
                        public String getContactId() {
                            return sessionId;
                        }

                        @Override
                        public SessionTypeEnum getSessionType() {
                            return SessionTypeEnum.typeOfValue(sessionType);
                        }

                        @Override
                        public Map<String, Object> getExtension() {
                            return localExt;
                        }
                    };

                    NIMClient.getService(MsgService.class).updateRecentAndNotify(recentContact);
                    map.put("errorCode", 0);
                    result.success(map);
                    return;
                }
            }
            map.put("errorCode", 1);
            result.success(map);
        }


        /**
         * Looks the message up by its uuid in local storage, synchronously. When nothing is found,
         * it returns without sending a receipt. Since only one uuid is queried, only the first
         * element is used.
         */
        private void sendMessageReceipt(MethodCall call) {
            Map<String, Object> arguments = (Map<String, Object>) call.arguments;
            String sessionId = (String) arguments.get("sessionId");
            int sessionType = (int) arguments.get("sessionType");
            String messageId = (String) arguments.get("messageId");
            List<IMMessage> list = NIMClient
                    .getService(MsgService.class)
                    .queryMessageListByUuidBlock(Collections.singletonList(messageId));
            if (list == null || list.isEmpty()) {
                return;
            }
            NIMClient.getService(MsgService.class).sendMessageReceipt(sessionId, list.get(0));
        }


        /**
         * The reply to Dart goes out right after the send starts, always as an empty map (a type
         * other than text, file, image or audio is not implemented). It does not wait for the server. A successful send is reported later as willSendMessage on the
         * message channel, and a failure is only logged.
         */
        private void sendMessage(int messageType, MethodCall call, MethodChannel.Result result) {
            Map<String, Object> arguments = (Map<String, Object>) call.arguments;
            LogHelper.d(TAG, "sendMessage " + arguments);
            if (messageType == MsgTypeEnum.text.getValue()) {
                sendTextMessage(arguments);
                result.success(new HashMap<String, Object>());
            } else if (messageType == MsgTypeEnum.file.getValue()) {
                sendFileMessage(arguments);
                result.success(new HashMap<String, Object>());
            } else if (messageType == MsgTypeEnum.image.getValue()) {
                sendImageMessage(arguments);
                result.success(new HashMap<String, Object>());
            } else if (messageType == MsgTypeEnum.audio.getValue()) {
                sendAudioMessage(arguments);
                result.success(new HashMap<String, Object>());
            } else {
                result.notImplemented();
            }
        }

        /**
         * Runs only after the SDK confirms a send. It converts the message with
         * NIMMessageUtils.message2Map and emits it on the message channel. If the plugin has
         * detached, the event is dropped.
         */
        private void willSendMessage(IMMessage msg) {
            if (messageChannel != null) {
                LogHelper.d(TAG, "发送消息：" + msg.getContent());
                Map<String, Object> map = NIMMessageUtils.message2Map(msg);
                messageChannel.invokeMethod("willSendMessage", map);
            }
        }

        /**
         * Sends a chat-room audio message to the room named by sessionId. duration stays 0 when
         * the argument is missing or not a Number; an Integer 1500 becomes 1500L through its
         * string form. An empty filePath sends nothing and logs nothing, even though Dart has
         * already been answered.
         */
        private void sendAudioMessage(Map<String, Object> arguments) {
            String filePath = (String) arguments.get("filePath");
            String sessionId = (String) arguments.get("sessionId");
            long duration = 0;
            if (arguments.get("duration") instanceof Number) {
                duration = Long.parseLong(arguments.get("duration").toString());
            }
            SessionTypeEnum sessionType = SessionTypeEnum.typeOfValue((int) arguments.get("sessionType"));
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomAudioMessage(sessionId, file, duration);
                // As in the other send methods, a confirmed send is announced through
                // willSendMessage. A failed request is only logged, and an exception is also
                // reported to the analytics agent with the handler's context.
                NIMClient.getService(ChatRoomService.class).sendMessage(msg, false)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void s) {
                                willSendMessage(msg);
                            }

                            @Override
                            public void onFailed(int code) {
                                LogHelper.e(TAG, "消息发送失败 " + code);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                LogHelper.e(TAG, "消息发送失败 " + exception.getMessage());
                                MobclickAgent.reportError(context, exception);
                            }
                        });
            }
        }

        /**
         * Sends a chat-room image message built from filePath, with the fixed contentType label.
         * Unlike the audio send, it does not check filePath for emptiness before building the
         * File.
         */
        private void sendImageMessage(Map<String, Object> arguments) {
            String filePath = (String) arguments.get("filePath");
            String sessionId = (String) arguments.get("sessionId");
            SessionTypeEnum sessionType = SessionTypeEnum.typeOfValue((int) arguments.get("sessionType"));
            String contentType = "图片";
            File file = new File(filePath);
            ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomImageMessage(sessionId, file, contentType);
            NIMClient.getService(ChatRoomService.class).sendMessage(msg, false)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void s) {
                            willSendMessage(msg);
                        }

                        @Override
                        public void onFailed(int code) {
                            LogHelper.e(TAG, "消息发送失败 " + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            LogHelper.e(TAG, "消息发送失败 " + exception.getMessage());
                            MobclickAgent.reportError(context, exception);
                        }
                    });
        }

        /**
         * Sends a chat-room file message named displayName and attaches noteId to it, so receivers
         * can read noteId from the message's remote extension.
         */
        private void sendFileMessage(Map<String, Object> arguments) {
            String filePath = (String) arguments.get("filePath");
            String sessionId = (String) arguments.get("sessionId");
            String displayName = (String) arguments.get("displayName");
            String noteId = (String) arguments.get("noteId");
            SessionTypeEnum sessionType = SessionTypeEnum.typeOfValue((int) arguments.get("sessionType"));
            File file = new File(filePath);
            ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomFileMessage(sessionId, file, displayName);

            // The extension must be in place before sendMessage, because it travels with the
            // message. The builder may return it as null, in which case a new map is created and
            // attached first.
            Map<String, Object> remoteExtension = msg.getRemoteExtension();
            if (remoteExtension == null) {
                remoteExtension = new HashMap<>();
                msg.setRemoteExtension(remoteExtension);
            }
            remoteExtension.put("noteId", noteId);
            NIMClient.getService(ChatRoomService.class).sendMessage(msg, false)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void s) {
                            willSendMessage(msg);
                        }

                        @Override
                        public void onFailed(int code) {
                            LogHelper.e(TAG, "消息发送失败 " + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            LogHelper.e(TAG, "消息发送失败 " + exception.getMessage());
                            MobclickAgent.reportError(context, exception);
                        }
                    });
        }

        /**
         * Sends the text argument as a chat-room text message to the room named by sessionId.
         */
        private void sendTextMessage(Map<String, Object> arguments) {
            String sessionId = (String) arguments.get("sessionId");
            SessionTypeEnum sessionType = SessionTypeEnum.typeOfValue((int) arguments.get("sessionType"));
            String text = (String) arguments.get("text");
            ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomTextMessage(sessionId, text);
            NIMClient.getService(ChatRoomService.class).sendMessage(msg, false)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void s) {
                            willSendMessage(msg);
                        }

                        @Override
                        public void onFailed(int code) {
                            LogHelper.e(TAG, "消息发送失败 " + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            LogHelper.e(TAG, "消息发送失败 " + exception.getMessage());
                            MobclickAgent.reportError(context, exception);
                        }
                    });
        }

        /**
         * Answers with up to limit messages older than an anchor. With no messageId, the anchor is
         * an empty message stamped with the current time. For example, limit 20 and messageId ""
         * return up to 20 of the newest messages in the session.
         */
        private void getHistoryMessages(MethodCall call, MethodChannel.Result result) {
            LogHelper.d(TAG, "getHistoryMessages");
            Map<String, Object> arguments = (Map<String, Object>) call.arguments;
            String sessionId = (String) arguments.get("sessionId");
            int sessionType = (int) arguments.get("sessionType");
            String lastMessageId = (String) arguments.get("messageId");
            int limit = (int) arguments.get("limit");
            IMMessage queryPointMessage;
            if (TextUtils.isEmpty(lastMessageId)) {
                queryPointMessage = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.typeOfValue(sessionType), System.currentTimeMillis());
            } else {
                // A given messageId must exist in local storage. If it does not, the reply is
                // errorCode 1 with an empty result, and no query is sent.
                List<IMMessage> list = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(Collections.singletonList(lastMessageId));
                if (list == null || list.isEmpty()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("errorCode", 1);
                    map.put("result", Collections.emptyList());
                    result.success(map);
                    return;
                }
                queryPointMessage = list.get(0);
            }

            LogHelper.d(TAG, "getHistoryMessages-query:" + queryPointMessage.toString());

            // QUERY_OLD walks backward in time from the anchor message.
            NIMClient.getService(MsgService.class)
                    .queryMessageListEx(queryPointMessage, QueryDirectionEnum.QUERY_OLD, limit, true)
                    .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                        @Override
                        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                            // The success reply carries only a result list, with no errorCode key.
                            // The list is empty when the SDK returns null or nothing, whatever the
                            // code.
                            Map<String, Object> r = new HashMap<>();
                            List<Map<String, Object>> list = new ArrayList<>();
                            if (messages != null && !messages.isEmpty()) {
                                for (IMMessage message : messages) {
                                    Map<String, Object> m = NIMMessageUtils.message2Map(message);
                                    list.add(m);
                                    LogHelper.d(TAG, "getHistoryMessages：" + m.toString());
                                }
                            }
                            r.put("result", list);
                            result.success(r);
                            LogHelper.d(TAG, String.valueOf(messages));
                        }
                    });
        }

        /**
         * Replies with a plain string, "succeed", "failed" or "exception", rather than a map. A
         * successful login stores the LoginInfo returned by the SDK, which the autoLogin case
         * reads back later.
         */
        private void login(LoginInfo info, MethodChannel.Result result, boolean autoLogin) {
            RequestCallback<LoginInfo> requestCallback = new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    result.success("succeed");
                    NIMLoginInfoUtils.getInstance().saveLoginInfo(param);
                    LogHelper.d(TAG, "login-success: account=" + param.getAccount());
                }

                @Override
                public void onFailed(int code) {
                    result.success("failed");
                    LogHelper.d(TAG, "login-failed: code = " + code);
                    // Only auto-login failures are also pushed to Dart as onAutoLoginFailed,
                    // carrying the SDK code. The exception path sends no such event.
                    if (autoLogin) {
                        if (loginChannel != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("errorCode", code);
                            loginChannel.invokeMethod("onAutoLoginFailed", map);
                        }
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    result.success("exception");
                    LogHelper.d(TAG, "login-exception: exception = " + exception.getMessage());
                }
            };
            NIMClient.getService(AuthService.class).login(info).setCallback(requestCallback);
        }
    }

    /**
     * Both message observers share this method: the wildcard list type accepts both
     * List<IMMessage> and List<ChatRoomMessage>. The whole batch reaches Dart in one
     * onRecvMessages call; an empty batch is sent as an empty list.
     */
    private void onMessage(List<? extends IMMessage> messages) {
        List<Map<String, Object>> list = new ArrayList<>(messages.size());
        for (IMMessage message : messages) {
            //将消息通过messageChannel传递给dart层
            String nickname = message.getFromNick();
            if (message instanceof ChatRoomMessage) {
                ChatRoomMessageExtension extension = ((ChatRoomMessage) message).getChatRoomMessageExtension();
                if (extension != null) {
                    nickname = extension.getSenderNick();
                }
            }
            LogHelper.d("YMeetingIMPlugin", nickname + " " + message.getContent());
            //消息分发
            Map<String, Object> map = NIMMessageUtils.message2Map(message);
            list.add(map);
        }
        if (messageChannel != null) {
            messageChannel.invokeMethod("onRecvMessages", list);
        }
    }

    /**
     * Kept as fields so the identical instance can be passed both when registering and when
     * unregistering.
     */
    private Observer<List<IMMessage>> incomingMessageObserver = this::onMessage;
    /**
     * 聊天室消息接收观察者
     */
    private Observer<List<ChatRoomMessage>> incomingChatMessageObserver = this::onMessage;

    /**
     * LOGINED is reported to Dart as onLogin code 5 and UNLOGIN as code 6. Other statuses give no
     * onLogin. The kick check below is separate, so one status change can raise both events.
     */
    private Observer<StatusCode> loginStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            if (loginChannel != null) {
                if (statusCode == StatusCode.UNLOGIN) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 6);
                    loginChannel.invokeMethod("onLogin", map);
                } else if (statusCode == StatusCode.LOGINED) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 5);
                    loginChannel.invokeMethod("onLogin", map);
                }
                // 踢出事件处理
                if (statusCode.wontAutoLoginForever()) {
                    Map<String, Object> map = new HashMap<>();
                    // 是否被其他端踢出
                    map.put("manually", statusCode == StatusCode.KICK_BY_OTHER_CLIENT);
                    // 被踢方设备类型
                    map.put("clientType", KickClientType.typeOfValue(NIMClient.getService(AuthService.class).getKickedClientType()).getOut());
                    loginChannel.invokeMethod("KickOut", map);
                }
            }
        }
    };

    /**
     * 消息回执监听
     */
    private Observer<List<MessageReceipt>> messageReceiptObserver = receipts -> {
        receiveReceipt(receipts);
    };

    /**
     * 收到已读回执: each receipt reaches Dart as its session id and the time read up to.
     */
    private void receiveReceipt(List<MessageReceipt> receipts) {
        // A batch of receipts becomes one onRecvReceipts call, with one map per receipt. If the
        // plugin has detached, the batch is dropped.
        List<Map<String, Object>> list = new ArrayList<>();
        for (MessageReceipt receipt : receipts) {
            Map<String, Object> map = new HashMap<>();
            map.put("sessionId", receipt.getSessionId());
            map.put("time", receipt.getTime());
            list.add(map);
        }
        if (messageChannel != null) {
            messageChannel.invokeMethod("onRecvReceipts", list);
        }
    }


}
