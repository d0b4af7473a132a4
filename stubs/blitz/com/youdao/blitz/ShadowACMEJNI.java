// Stand-in for the RTC engine's native library behind com.youdao.blitz.ACMEJNI (engine, device,
// renderer feed and media server in one): a Robolectric shadow that keeps the engine in memory.
package com.youdao.blitz;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.youdao.blitz.webrtc.ViERenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine answers on the caller's thread and tells listeners from its own thread, in order.
 * Natives it does not implement throw. Start a test with {@link #reset()}; the hooks in the last
 * part play the media server's side: other participants' streams, their video size, network stats.
 */
@Implements(className = "com.youdao.blitz.ACMEJNI", isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class ShadowACMEJNI {
    // Values of the native enums; constants after the first of an enum follow on from it.
    private static final int INIT = 0, GROUP_INIT = 0, FIRST_VOICE = 0, FIRST_IMAGE = 0, AUDIO_STREAM = 0;
    private static final int JOINING = INIT + 1, JOINED = INIT + 2, VIDEO_STREAM = AUDIO_STREAM + 1;
    private static final int E_NONE = 0, E_UNKNOW = 1, E_KICKED = 2, E_NETWORK = 3, E_SERVER = 4, E_AUTH = 5,
            E_FORBID = 6, E_DEVICE = 7, E_NOSERVER = 8;
    private static final int SCREEN_CAPTURE = 0, WINDOW_CAPTURE = 1, CAMERA = 2, MICROPHONE = 3,
            MICROPHONE_AND_SPEAKER = 4, EXTERNAL_AUDIO = 5, EXTERNAL_VIDEO = 6;
    /** Answer of a call the engine refuses. */
    private static final int FAILED = -1;

    // The engine's singletons sit at fixed addresses, so wrappers kept from an earlier test still
    // reach the engine of the current one. Other objects get fresh addresses that are never reused.
    private static final long ENGINE = 0x1000, MEDIA = 0x1010, DEVICE = 0x1020, REALTIME = 0x1030, LIVE = 0x1040,
            SODA = 0x1050, MEDIA_SYNC = 0x1060;
    private static final AtomicLong nextAddress = new AtomicLong(0x100000);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();

    private static ExecutorService engineThread;
    private static MediaState media;
    private static ChannelState realtime, live;
    private static SodaState soda;

    static {
        reset();
    }

    static class MediaState {
        MediaServiceListener listener;
        String userId;
        String session;
        int lastError = E_NONE;
        final SyncChannelState syncChannel = new SyncChannelState(() -> userId);
    }

    /** A remote user's stream on a media channel, as the media server announced it. */
    static class Stream {
        boolean audio, video;
        int width, height;
    }

    static class ChannelState {
        MediaChannelListener listener;
        boolean initialized;
        final Map<String, SurfaceView> renders = new ConcurrentHashMap<>();
        final Map<String, Boolean> pausedRenders = new ConcurrentHashMap<>();
        final Map<String, Stream> streams = new ConcurrentHashMap<>();
    }

    static class SodaState {
        String userId;
        final Map<String, Long> channels = new ConcurrentHashMap<>();
    }

    interface UserSource {
        String user();
    }

    /** A sync channel: the replicated sets and lists of that name live here, with their followers. */
    static class SyncChannelState {
        final UserSource owner;
        boolean initialized;
        final Map<String, SharedSet> sets = new ConcurrentHashMap<>();
        final Map<String, SharedList> lists = new ConcurrentHashMap<>();
        final List<SetFollower> setFollowers = new CopyOnWriteArrayList<>();
        final List<ListFollower> listFollowers = new CopyOnWriteArrayList<>();

        SyncChannelState(UserSource owner) {
            this.owner = owner;
        }
    }

    static class SharedSet {
        long version;
        final Map<String, String> items = new LinkedHashMap<>();
    }

    static class SharedList {
        long version;
        final List<String> items = new ArrayList<>();
    }

    /** A SyncSet: one follower of the set of its name on its channel. */
    static class SetFollower {
        final SyncChannelState channel;
        final String name;
        final SyncSetCallback callback;

        SetFollower(SyncChannelState channel, String name, SyncSetCallback callback) {
            this.channel = channel;
            this.name = name;
            this.callback = callback;
        }
    }

    static class ListFollower {
        final SyncChannelState channel;
        final String name;
        final SyncListCallback callback;

        ListFollower(SyncChannelState channel, String name, SyncListCallback callback) {
            this.channel = channel;
            this.name = name;
            this.callback = callback;
        }
    }

    /** A native std::map iterator: a position in a sorted map, null at the end. */
    static class MapIterator {
        final TreeMap<String, String> map;
        final String key;

        MapIterator(TreeMap<String, String> map, String key) {
            this.map = map;
            this.key = key;
        }
    }

    static class Stats {
        final int rtt, upPlr, downPlr;

        Stats(int rtt, int upPlr, int downPlr) {
            this.rtt = rtt;
            this.upPlr = upPlr;
            this.downPlr = downPlr;
        }
    }

    // ---- engine state --------------------------------------------------------------------------

    /** Drops every native object and starts a fresh engine; called before each test. */
    public static synchronized void reset() {
        if (engineThread != null) {
            engineThread.shutdownNow();
        }
        engineThread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "blitz-engine");
            t.setDaemon(true);
            return t;
        });
        objects.clear();
        media = new MediaState();
        realtime = new ChannelState();
        live = new ChannelState();
        soda = new SodaState();
        objects.put(MEDIA_SYNC, media.syncChannel);
    }

    /** Waits until the engine thread has told everything queued so far. */
    public static void idle() {
        ExecutorService thread;
        synchronized (ShadowACMEJNI.class) {
            thread = engineThread;
        }
        try {
            thread.submit(() -> { }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void tell(Runnable callback) {
        engineThread.execute(callback);
    }

    private static long add(Object o) {
        long address = nextAddress.addAndGet(16);
        objects.put(address, o);
        return address;
    }

    @SuppressWarnings("unchecked")
    private static <T> T at(long address, Class<T> type) {
        Object o = objects.get(address);
        if (!type.isInstance(o)) {
            throw new IllegalStateException("no native " + type.getSimpleName() + " at 0x" + Long.toHexString(address));
        }
        return (T) o;
    }

    /** Freeing an unknown address is ignored: finalizers may run after a reset. */
    private static void free(long address) {
        objects.remove(address);
    }

    /** SWIG calls a director back only where Java overrides the base class. */
    private static boolean derived(Object listener, Class<?> base) {
        return listener != null && listener.getClass() != base;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> settings(long address) {
        return address == 0 ? Collections.emptyMap() : at(address, Map.class);
    }

    private static String user(long settingsAddress) {
        Object user = settings(settingsAddress).get("user.id");
        return user instanceof String && !((String) user).isEmpty() ? (String) user : null;
    }

    private static ChannelState channel(long address) {
        if (address == REALTIME) return realtime;
        if (address == LIVE) return live;
        throw new IllegalStateException("no media channel at 0x" + Long.toHexString(address));
    }

    /** 0 where the channel is initialized: publishing and playout answer no more than that. */
    private static int ready(long address) {
        return channel(address).initialized ? 0 : FAILED;
    }

    /**
     * SWIG's generated module init looks up the Java upcall methods its directors call back; here
     * it does nothing, since this stub's callbacks call the static SwigDirector_ methods of
     * ACMEJNI directly.
     */
    @Implementation
    protected static void swig_module_init() {
    }

    // ---- enum values ---------------------------------------------------------------------------

    @Implementation protected static int Init_get() { return INIT; }
    @Implementation protected static int GroupInit_get() { return GROUP_INIT; }
    @Implementation protected static int FirstVoice_get() { return FIRST_VOICE; }
    @Implementation protected static int FirstImage_get() { return FIRST_IMAGE; }
    @Implementation protected static int AudioStream_get() { return AUDIO_STREAM; }
    @Implementation protected static int E_None_get() { return E_NONE; }
    @Implementation protected static int E_Unknow_get() { return E_UNKNOW; }
    @Implementation protected static int E_Kicked_get() { return E_KICKED; }
    @Implementation protected static int E_Network_get() { return E_NETWORK; }
    @Implementation protected static int E_Server_get() { return E_SERVER; }
    @Implementation protected static int E_Auth_get() { return E_AUTH; }
    @Implementation protected static int E_Forbid_get() { return E_FORBID; }
    @Implementation protected static int E_Device_get() { return E_DEVICE; }
    @Implementation protected static int E_NoServer_get() { return E_NOSERVER; }
    @Implementation protected static int ScreenCaptureSource_get() { return SCREEN_CAPTURE; }
    @Implementation protected static int WindowCaptureSource_get() { return WINDOW_CAPTURE; }
    @Implementation protected static int CameraSource_get() { return CAMERA; }
    @Implementation protected static int ExternalVideoSource_get() { return EXTERNAL_VIDEO; }
    @Implementation protected static int MicrophoneSource_get() { return MICROPHONE; }
    @Implementation protected static int MicrophoneAndSpeakerSource_get() { return MICROPHONE_AND_SPEAKER; }
    @Implementation protected static int ExternalAudioSource_get() { return EXTERNAL_AUDIO; }
    @Implementation protected static int kVideoRotation_0_get() { return 0; }
    @Implementation protected static int kVideoRotation_90_get() { return 90; }
    @Implementation protected static int kVideoRotation_180_get() { return 180; }
    @Implementation protected static int kVideoRotation_270_get() { return 270; }

    // ---- value types: Settings, StringMap, StringVector, NetworkStats --------------------------

    @Implementation
    protected static long new_Settings() {
        return add(new LinkedHashMap<String, Object>());
    }

    @Implementation
    protected static void Settings_add__SWIG_0(long self, Settings self_, String key, String value) {
        settings(self).put(key, value);
    }

    @Implementation
    protected static void Settings_add__SWIG_1(long self, Settings self_, String key, Object value) {
        settings(self).put(key, value);
    }

    @Implementation
    protected static void delete_Settings(long self) {
        free(self);
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, String> map(long address) {
        return at(address, TreeMap.class);
    }

    @Implementation
    protected static void delete_StringMap(long self) {
        free(self);
    }

    @Implementation
    protected static boolean StringMap_isEmpty(long self, StringMap self_) {
        return map(self).isEmpty();
    }

    @Implementation
    protected static long StringMap_begin(long self, StringMap self_) {
        TreeMap<String, String> map = map(self);
        return add(new MapIterator(map, map.isEmpty() ? null : map.firstKey()));
    }

    @Implementation
    protected static long StringMap_end(long self, StringMap self_) {
        return add(new MapIterator(map(self), null));
    }

    @Implementation
    protected static long StringMap_find(long self, StringMap self_, String key) {
        TreeMap<String, String> map = map(self);
        return add(new MapIterator(map, map.containsKey(key) ? key : null));
    }

    @Implementation
    protected static void delete_StringMap_Iterator(long self) {
        free(self);
    }

    @Implementation
    protected static String StringMap_Iterator_getKey(long self, StringMap.Iterator self_) {
        return at(self, MapIterator.class).key;
    }

    @Implementation
    protected static String StringMap_Iterator_getValue(long self, StringMap.Iterator self_) {
        MapIterator it = at(self, MapIterator.class);
        return it.map.get(it.key);
    }

    @Implementation
    protected static void StringMap_Iterator_setValue(long self, StringMap.Iterator self_, String value) {
        MapIterator it = at(self, MapIterator.class);
        it.map.put(it.key, value);
    }

    @Implementation
    protected static long StringMap_Iterator_getNextUnchecked(long self, StringMap.Iterator self_) {
        MapIterator it = at(self, MapIterator.class);
        return add(new MapIterator(it.map, it.map.higherKey(it.key)));
    }

    @Implementation
    protected static boolean StringMap_Iterator_isNot(long self, StringMap.Iterator self_, long other, StringMap.Iterator other_) {
        MapIterator a = at(self, MapIterator.class), b = at(other, MapIterator.class);
        return a.map != b.map || !Objects.equals(a.key, b.key);
    }

    @SuppressWarnings("unchecked")
    private static List<String> vector(long address) {
        return at(address, List.class);
    }

    @Implementation
    protected static int StringVector_size(long self, StringVector self_) {
        return vector(self).size();
    }

    @Implementation
    protected static String StringVector_get(long self, StringVector self_, int index) {
        return vector(self).get(index);
    }

    @Implementation
    protected static void delete_StringVector(long self) {
        free(self);
    }

    @Implementation
    protected static int NetworkStats_LiveRtt_get(long self, NetworkStats self_) {
        return at(self, Stats.class).rtt;
    }

    @Implementation
    protected static int NetworkStats_LiveUpPlr_get(long self, NetworkStats self_) {
        return at(self, Stats.class).upPlr;
    }

    @Implementation
    protected static int NetworkStats_LiveDownPlr_get(long self, NetworkStats self_) {
        return at(self, Stats.class).downPlr;
    }

    @Implementation
    protected static void delete_NetworkStats(long self) {
        free(self);
    }

    // ---- listeners: the engine keeps the Java object handed over with each address -------------

    @Implementation protected static long new_RtcEngineListener() { return nextAddress.addAndGet(16); }
    /**
     * SWIG's delete frees the C++ object, but here it frees nothing, and the address the new_
     * method above returns has no object behind it in objects. The same holds for the new_ and
     * delete_ of every listener and callback type below.
     */
    @Implementation protected static void delete_RtcEngineListener(long self) { }
    @Implementation protected static long new_MediaServiceListener() { return nextAddress.addAndGet(16); }
    @Implementation protected static void delete_MediaServiceListener(long self) { }
    /**
     * SWIG's director_connect ties the C++ director to its Java object so native code can call it
     * back; here it does nothing, and the stub reaches the Java object through the listener or
     * callback argument of the Initialize or constructor call that takes it. The same holds for
     * every director_connect below.
     */
    @Implementation protected static void MediaServiceListener_director_connect(MediaServiceListener obj, long cptr, boolean memOwn, boolean weakGlobal) { }
    /**
     * In SWIG, a SwigExplicit call runs the C++ base class's own method, as when Java calls super;
     * here it and every other SwigExplicit method below do nothing.
     */
    @Implementation protected static void MediaServiceListener_OnSessionStateChangedSwigExplicitMediaServiceListener(long self, MediaServiceListener self_, String sessionId, int oldState, int newState) { }
    @Implementation protected static void MediaServiceListener_OnNetworkStatsSwigExplicitMediaServiceListener(long self, MediaServiceListener self_, long stats, NetworkStats stats_) { }
    @Implementation protected static long new_MediaChannelListener() { return nextAddress.addAndGet(16); }
    @Implementation protected static void delete_MediaChannelListener(long self) { }
    @Implementation protected static void MediaChannelListener_director_connect(MediaChannelListener obj, long cptr, boolean memOwn, boolean weakGlobal) { }
    @Implementation protected static void MediaChannelListener_OnStreamAddSwigExplicitMediaChannelListener(long self, MediaChannelListener self_, String userId, int type, long tracks, StringVector tracks_) { }
    @Implementation protected static void MediaChannelListener_OnStreamRemoveSwigExplicitMediaChannelListener(long self, MediaChannelListener self_, String userId, int type) { }
    @Implementation protected static void MediaChannelListener_OnVideoSizeFirstSwigExplicitMediaChannelListener(long self, MediaChannelListener self_, String userId, int width, int height) { }
    @Implementation protected static void MediaChannelListener_OnVideoSizeChangedSwigExplicitMediaChannelListener(long self, MediaChannelListener self_, String userId, int width, int height) { }
    @Implementation protected static long new_SodaServiceListener() { return nextAddress.addAndGet(16); }
    @Implementation protected static void delete_SodaServiceListener(long self) { }
    @Implementation protected static void SodaServiceListener_director_connect(SodaServiceListener obj, long cptr, boolean memOwn, boolean weakGlobal) { }
    @Implementation protected static void SodaServiceListener_OnSodaServiceActiveSwigExplicitSodaServiceListener(long self, SodaServiceListener self_) { }
    @Implementation protected static long new_SyncChannelListener() { return nextAddress.addAndGet(16); }
    @Implementation protected static void delete_SyncChannelListener(long self) { }
    @Implementation protected static void SyncChannelListener_director_connect(SyncChannelListener obj, long cptr, boolean memOwn, boolean weakGlobal) { }
    @Implementation protected static void SyncChannelListener_OnChannelActiveSwigExplicitSyncChannelListener(long self, SyncChannelListener self_) { }
    @Implementation protected static long new_SyncSetCallback() { return nextAddress.addAndGet(16); }
    @Implementation protected static void delete_SyncSetCallback(long self) { }
    @Implementation protected static void SyncSetCallback_director_connect(SyncSetCallback obj, long cptr, boolean memOwn, boolean weakGlobal) { }
    @Implementation protected static void SyncSetCallback_OnSetActiveSwigExplicitSyncSetCallback(long self, SyncSetCallback self_, String setKey) { }
    @Implementation protected static void SyncSetCallback_OnSetAddSwigExplicitSyncSetCallback(long self, SyncSetCallback self_, String setKey, long version, long items, StringMap items_) { }
    @Implementation protected static void SyncSetCallback_OnSetUpdateSwigExplicitSyncSetCallback(long self, SyncSetCallback self_, String setKey, long version, long items, StringMap items_) { }
    @Implementation protected static void SyncSetCallback_OnSetRemoveSwigExplicitSyncSetCallback(long self, SyncSetCallback self_, String setKey, long version, long keys, StringVector keys_) { }
    @Implementation protected static long new_SyncListCallback() { return nextAddress.addAndGet(16); }
    @Implementation protected static void delete_SyncListCallback(long self) { }
    @Implementation protected static void SyncListCallback_director_connect(SyncListCallback obj, long cptr, boolean memOwn, boolean weakGlobal) { }
    @Implementation protected static void SyncListCallback_OnListActiveSwigExplicitSyncListCallback(long self, SyncListCallback self_, String listKey) { }
    @Implementation protected static void SyncListCallback_OnListAddSwigExplicitSyncListCallback(long self, SyncListCallback self_, String listKey, long version, long items, StringVector items_) { }

    // ---- engine and media service --------------------------------------------------------------

    @Implementation
    protected static long RtcEngine_SDK() {
        return ENGINE;
    }

    /** The engine needs nothing before its services start; its listener has no callbacks. */
    @Implementation
    protected static int RtcEngine_Initialize(long self, RtcEngine self_, long st, Settings st_, long listener, RtcEngineListener listener_) {
        return 0;
    }

    @Implementation
    protected static long RtcEngine_MediaService(long self, RtcEngine self_) {
        return MEDIA;
    }

    @Implementation
    protected static long RtcEngine_SodaService(long self, RtcEngine self_) {
        return SODA;
    }

    @Implementation
    protected static void RtcEngine_Terminate(long self, RtcEngine self_) {
        ISodaService_Terminate(SODA, null);
        IMediaService_Terminate(MEDIA, null);
    }

    @Implementation
    protected static synchronized int IMediaService_Initialize__SWIG_1(long self, IMediaService self_, long st, Settings st_,
            long listener, MediaServiceListener listener_, Object context, Object extra) {
        String user = user(st);
        if (user == null) {
            media.lastError = E_AUTH;
            return E_AUTH;
        }
        media.userId = user;
        media.listener = listener_;
        return 0;
    }

    @Implementation
    protected static synchronized void IMediaService_Terminate(long self, IMediaService self_) {
        endSession();
        media.userId = null;
        media.listener = null;
    }

    /** Joins at once; the listener hears Init to Joining to Joined from the engine thread. */
    @Implementation
    protected static synchronized int IMediaService_JoinSession(long self, IMediaService self_, String sessionId, long st, Settings st_) {
        if (media.userId == null || sessionId == null || sessionId.isEmpty() || media.session != null) {
            media.lastError = E_UNKNOW;
            return E_UNKNOW;
        }
        media.session = sessionId;
        tellSessionState(sessionId, INIT, JOINING);
        tellSessionState(sessionId, JOINING, JOINED);
        return 0;
    }

    @Implementation
    protected static synchronized void IMediaService_LeaveSession(long self, IMediaService self_) {
        String session = media.session;
        if (session != null) {
            endSession();
            tellSessionState(session, JOINED, INIT);
        }
    }

    private static void endSession() {
        media.session = null;
        MediaChannel_Terminate(REALTIME, null);
        MediaChannel_Terminate(LIVE, null);
        realtime.streams.clear();
        live.streams.clear();
        SyncChannel_Terminate(MEDIA_SYNC, null);
    }

    private static void tellSessionState(String session, int oldState, int newState) {
        MediaServiceListener listener = media.listener;
        if (derived(listener, MediaServiceListener.class)) {
            tell(() -> ACMEJNI.SwigDirector_MediaServiceListener_OnSessionStateChanged(listener, session, oldState, newState));
        }
    }

    @Implementation
    protected static synchronized int IMediaService_LastError(long self, IMediaService self_) {
        return media.lastError;
    }

    @Implementation
    protected static long IMediaService_Device(long self, IMediaService self_) {
        return DEVICE;
    }

    @Implementation
    protected static long IMediaService_RealtimeChannel(long self, IMediaService self_) {
        return REALTIME;
    }

    @Implementation
    protected static long IMediaService_LiveChannel(long self, IMediaService self_) {
        return LIVE;
    }

    @Implementation
    protected static long IMediaService_GetSyncChannel(long self, IMediaService self_) {
        return MEDIA_SYNC;
    }

    // ---- device --------------------------------------------------------------------------------

    /** Opens a camera that Android reports; an index outside them is refused. */
    @Implementation
    protected static synchronized int MediaDevice_OpenCamera(long self, MediaDevice self_, int index) {
        // Under Robolectric, getNumberOfCameras counts only the cameras a test has added through
        // ShadowCamera, so with none added every index, 0 included, is refused.
        if (index < 0 || index >= android.hardware.Camera.getNumberOfCameras()) {
            return FAILED;
        }
        return 0;
    }

    @Implementation
    protected static synchronized void MediaDevice_CloseCamera(long self, MediaDevice self_) {
    }

    @Implementation
    protected static synchronized int MediaDevice_StartPreview(long self, MediaDevice self_, Object surface) {
        return 0;
    }

    @Implementation
    protected static synchronized void MediaDevice_StopPreview(long self, MediaDevice self_) {
    }

    @Implementation
    protected static synchronized int MediaDevice_SetLoudSpeakerStatus(long self, MediaDevice self_, boolean enable) {
        return 0;
    }

    // ---- media channels ------------------------------------------------------------------------

    /** A channel starts within a joined session and hears at once of the streams already there. */
    @Implementation
    protected static synchronized int MediaChannel_Initialize(long self, MediaChannel self_, long st, Settings st_,
            long listener, MediaChannelListener listener_) {
        if (media.session == null) {
            return FAILED;
        }
        ChannelState channel = channel(self);
        channel.initialized = true;
        channel.listener = listener_;
        for (Map.Entry<String, Stream> e : channel.streams.entrySet()) {
            Stream s = e.getValue();
            if (s.audio) tellStreamAdd(channel, e.getKey(), AUDIO_STREAM);
            if (s.video) tellStreamAdd(channel, e.getKey(), VIDEO_STREAM);
            if (s.width > 0) tellVideoSize(channel, e.getKey(), s, true);
        }
        return 0;
    }

    @Implementation
    protected static synchronized void MediaChannel_Terminate(long self, MediaChannel self_) {
        ChannelState channel = channel(self);
        channel.initialized = false;
        channel.listener = null;
        channel.renders.clear();
        channel.pausedRenders.clear();
    }

    @Implementation
    protected static synchronized int MediaChannel_StartRender(long self, MediaChannel self_, String userId, Object surface) {
        ChannelState channel = channel(self);
        if (!channel.initialized || userId == null || surface == null) {
            return FAILED;
        }
        channel.renders.put(userId, (SurfaceView) surface);
        channel.pausedRenders.remove(userId);
        render(channel, userId);
        return 0;
    }

    @Implementation
    protected static synchronized void MediaChannel_StopRender(long self, MediaChannel self_, String userId) {
        ChannelState channel = channel(self);
        if (userId != null) {
            channel.renders.remove(userId);
            channel.pausedRenders.remove(userId);
        }
    }

    @Implementation
    protected static synchronized void MediaChannel_PauseRender(long self, MediaChannel self_, String userId, boolean pause) {
        ChannelState channel = channel(self);
        if (userId == null || !channel.renders.containsKey(userId)) {
            return;
        }
        if (pause) {
            channel.pausedRenders.put(userId, true);
        } else {
            channel.pausedRenders.remove(userId);
            render(channel, userId);
        }
    }

    @Implementation
    protected static synchronized int MediaChannel_StartPlayout(long self, MediaChannel self_, String userId) {
        return userId == null ? FAILED : ready(self);
    }

    @Implementation
    protected static synchronized void MediaChannel_StopPlayout(long self, MediaChannel self_, String userId) {
    }

    @Implementation
    protected static synchronized int MediaChannel_PublishAudio(long self, MediaChannel self_, int source) {
        return ready(self);
    }

    @Implementation
    protected static synchronized void MediaChannel_UnPublishAudio(long self, MediaChannel self_) {
    }

    @Implementation
    protected static synchronized int MediaChannel_PublishVideo(long self, MediaChannel self_, int source) {
        return ready(self);
    }

    @Implementation
    protected static synchronized void MediaChannel_UnPublishVideo(long self, MediaChannel self_) {
    }

    @Implementation
    protected static synchronized int MediaChannel_PauseVideo(long self, MediaChannel self_, boolean pause) {
        return ready(self);
    }

    /** Draws the user's current frame into the view the user is rendered in, if any. */
    private static void render(ChannelState channel, String userId) {
        SurfaceView view = channel.renders.get(userId);
        Stream stream = channel.streams.get(userId);
        if (view == null || stream == null || !stream.video || stream.width <= 0 || channel.pausedRenders.containsKey(userId)) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(stream.width, stream.height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff000000 | userId.hashCode());
        ViERenderer.renderFrame(view, frame);
    }

    private static void tellStreamAdd(ChannelState channel, String userId, int type) {
        MediaChannelListener listener = channel.listener;
        if (derived(listener, MediaChannelListener.class)) {
            tell(() -> {
                long tracks = add(new ArrayList<String>());
                ACMEJNI.SwigDirector_MediaChannelListener_OnStreamAdd(listener, userId, type, tracks);
                free(tracks);
            });
        }
    }

    private static void tellVideoSize(ChannelState channel, String userId, Stream stream, boolean first) {
        MediaChannelListener listener = channel.listener;
        int width = stream.width, height = stream.height;
        if (derived(listener, MediaChannelListener.class)) {
            tell(() -> {
                if (first) {
                    ACMEJNI.SwigDirector_MediaChannelListener_OnVideoSizeFirst(listener, userId, width, height);
                } else {
                    ACMEJNI.SwigDirector_MediaChannelListener_OnVideoSizeChanged(listener, userId, width, height);
                }
            });
        }
    }

    // ---- Soda service and sync channels --------------------------------------------------------

    @Implementation
    protected static synchronized int ISodaService_Initialize(long self, ISodaService self_, long st, Settings st_,
            long listener, SodaServiceListener listener_) {
        String user = user(st);
        if (user == null) {
            return FAILED;
        }
        soda.userId = user;
        if (derived(listener_, SodaServiceListener.class)) {
            tell(() -> ACMEJNI.SwigDirector_SodaServiceListener_OnSodaServiceActive(listener_));
        }
        return 0;
    }

    @Implementation
    protected static synchronized void ISodaService_Terminate(long self, ISodaService self_) {
        for (long channel : soda.channels.values()) {
            SyncChannel_Terminate(channel, null);
        }
        soda.userId = null;
    }

    /** One channel per service and session name, kept while the engine lives. */
    @Implementation
    protected static synchronized long ISodaService_GetSyncSessionChannel(long self, ISodaService self_, String service, String session) {
        return soda.channels.computeIfAbsent(service + "/" + session, k -> add(new SyncChannelState(() -> soda.userId)));
    }

    /** A channel starts when its service has a user. */
    @Implementation
    protected static synchronized int SyncChannel_Initialize(long self, SyncChannel self_, long st, Settings st_,
            long listener, SyncChannelListener listener_) {
        SyncChannelState channel = at(self, SyncChannelState.class);
        if (channel.owner.user() == null) {
            return FAILED;
        }
        channel.initialized = true;
        if (derived(listener_, SyncChannelListener.class)) {
            tell(() -> ACMEJNI.SwigDirector_SyncChannelListener_OnChannelActive(listener_));
        }
        return 0;
    }

    /** The channel's sets and lists stop hearing of changes; their contents stay. */
    @Implementation
    protected static synchronized void SyncChannel_Terminate(long self, SyncChannel self_) {
        SyncChannelState channel = at(self, SyncChannelState.class);
        channel.initialized = false;
        channel.setFollowers.clear();
        channel.listFollowers.clear();
    }

    /** Follows the set; an active channel tells it OnSetActive and the items newer than version. */
    @Implementation
    protected static synchronized long new_SyncSet__SWIG_2(long channelAddress, SyncChannel channel_, String name, long version,
            long callback, SyncSetCallback callback_) {
        SyncChannelState channel = at(channelAddress, SyncChannelState.class);
        SetFollower follower = new SetFollower(channel, name, callback_);
        channel.setFollowers.add(follower);
        SharedSet set = channel.sets.computeIfAbsent(name, k -> new SharedSet());
        if (channel.initialized && derived(callback_, SyncSetCallback.class)) {
            tell(() -> ACMEJNI.SwigDirector_SyncSetCallback_OnSetActive(callback_, name));
            if (!set.items.isEmpty() && set.version > version) {
                tellSetItems(follower, true, set.version, new TreeMap<>(set.items));
            }
        }
        return add(follower);
    }

    @Implementation
    protected static synchronized void delete_SyncSet(long self) {
        Object follower = objects.remove(self);
        if (follower instanceof SetFollower) {
            ((SetFollower) follower).channel.setFollowers.remove(follower);
        }
    }

    /** A new key reaches every set of the name on the channel as OnSetAdd, a present one as OnSetUpdate. */
    @Implementation
    protected static synchronized void SyncSet_Insert(long self, SyncSet self_, String key, String value) {
        SetFollower follower = at(self, SetFollower.class);
        if (!follower.channel.initialized) {
            return;
        }
        SharedSet set = follower.channel.sets.get(follower.name);
        boolean added = !set.items.containsKey(key);
        set.items.put(key, value);
        long version = ++set.version;
        for (SetFollower f : follower.channel.setFollowers) {
            if (f.name.equals(follower.name)) {
                tellSetItems(f, added, version, new TreeMap<>(Collections.singletonMap(key, value)));
            }
        }
    }

    @Implementation
    protected static synchronized void SyncSet_Remove(long self, SyncSet self_, String key) {
        SetFollower follower = at(self, SetFollower.class);
        SharedSet set = follower.channel.sets.get(follower.name);
        if (!follower.channel.initialized || !set.items.containsKey(key)) {
            return;
        }
        set.items.remove(key);
        long version = ++set.version;
        for (SetFollower f : follower.channel.setFollowers) {
            if (f.name.equals(follower.name) && derived(f.callback, SyncSetCallback.class)) {
                tell(() -> {
                    long keys = add(new ArrayList<>(Collections.singletonList(key)));
                    ACMEJNI.SwigDirector_SyncSetCallback_OnSetRemove(f.callback, f.name, version, keys);
                    free(keys);
                });
            }
        }
    }

    private static void tellSetItems(SetFollower f, boolean added, long version, TreeMap<String, String> items) {
        if (!derived(f.callback, SyncSetCallback.class)) {
            return;
        }
        tell(() -> {
            long map = add(items);
            if (added) {
                ACMEJNI.SwigDirector_SyncSetCallback_OnSetAdd(f.callback, f.name, version, map);
            } else {
                ACMEJNI.SwigDirector_SyncSetCallback_OnSetUpdate(f.callback, f.name, version, map);
            }
            free(map);
        });
    }

    /** Follows the list; an active channel tells it OnListActive and the items newer than version. */
    @Implementation
    protected static synchronized long new_SyncList__SWIG_1(long channelAddress, SyncChannel channel_, String name, long version,
            long callback, SyncListCallback callback_) {
        SyncChannelState channel = at(channelAddress, SyncChannelState.class);
        ListFollower follower = new ListFollower(channel, name, callback_);
        channel.listFollowers.add(follower);
        SharedList list = channel.lists.computeIfAbsent(name, k -> new SharedList());
        if (channel.initialized && derived(callback_, SyncListCallback.class)) {
            tell(() -> ACMEJNI.SwigDirector_SyncListCallback_OnListActive(callback_, name));
            if (!list.items.isEmpty() && list.version > version) {
                tellListItems(follower, list.version, new ArrayList<>(list.items));
            }
        }
        return add(follower);
    }

    @Implementation
    protected static synchronized void delete_SyncList(long self) {
        Object follower = objects.remove(self);
        if (follower instanceof ListFollower) {
            ((ListFollower) follower).channel.listFollowers.remove(follower);
        }
    }

    /** Appends to the list and tells every list of the name on the channel OnListAdd. */
    @Implementation
    protected static synchronized void SyncList_Add(long self, SyncList self_, String item) {
        ListFollower follower = at(self, ListFollower.class);
        if (!follower.channel.initialized) {
            return;
        }
        SharedList list = follower.channel.lists.get(follower.name);
        list.items.add(item);
        long version = ++list.version;
        for (ListFollower f : follower.channel.listFollowers) {
            if (f.name.equals(follower.name)) {
                tellListItems(f, version, new ArrayList<>(Arrays.asList(item)));
            }
        }
    }

    private static void tellListItems(ListFollower f, long version, List<String> items) {
        if (!derived(f.callback, SyncListCallback.class)) {
            return;
        }
        tell(() -> {
            long vector = add(items);
            ACMEJNI.SwigDirector_SyncListCallback_OnListAdd(f.callback, f.name, version, vector);
            free(vector);
        });
    }

    // ---- hooks: the media server's side --------------------------------------------------------

    private static ChannelState hookChannel(String channel) {
        switch (channel) {
            case "realtime": return realtime;
            case "live": return live;
            default: throw new IllegalArgumentException("channel is realtime or live: " + channel);
        }
    }

    private static boolean isVideo(String type) {
        switch (type) {
            case "audio": return false;
            case "video": return true;
            default: throw new IllegalArgumentException("type is audio or video: " + type);
        }
    }

    /**
     * Another participant starts a stream on a media channel ("realtime" for cameras and
     * microphones, "live" for screen shares); type is "audio" or "video". An initialized channel's
     * listener hears OnStreamAdd.
     */
    public static synchronized void addRemoteStream(String channel, String userId, String type) {
        ChannelState state = hookChannel(channel);
        boolean video = isVideo(type);
        Stream stream = state.streams.computeIfAbsent(userId, k -> new Stream());
        if (video) stream.video = true; else stream.audio = true;
        if (state.initialized) {
            tellStreamAdd(state, userId, video ? VIDEO_STREAM : AUDIO_STREAM);
        }
    }

    /** The participant's stream ends: OnStreamRemove; a user with no stream left is forgotten. */
    public static synchronized void removeRemoteStream(String channel, String userId, String type) {
        ChannelState state = hookChannel(channel);
        boolean video = isVideo(type);
        Stream stream = state.streams.get(userId);
        if (stream == null || (video ? !stream.video : !stream.audio)) {
            return;
        }
        if (video) {
            stream.video = false;
            stream.width = stream.height = 0;
        } else {
            stream.audio = false;
        }
        if (!stream.audio && !stream.video) {
            state.streams.remove(userId);
        }
        MediaChannelListener listener = state.listener;
        if (state.initialized && derived(listener, MediaChannelListener.class)) {
            int streamType = video ? VIDEO_STREAM : AUDIO_STREAM;
            tell(() -> ACMEJNI.SwigDirector_MediaChannelListener_OnStreamRemove(listener, userId, streamType));
        }
    }

    /**
     * The participant's video arrives at (or changes to) width x height: OnVideoSizeFirst the first
     * time, OnVideoSizeChanged after; a frame of that size is drawn into the view it renders in.
     */
    public static synchronized void setRemoteVideoSize(String channel, String userId, int width, int height) {
        ChannelState state = hookChannel(channel);
        Stream stream = state.streams.get(userId);
        if (stream == null || !stream.video) {
            throw new IllegalStateException(userId + " has no video on " + channel);
        }
        boolean first = stream.width == 0;
        stream.width = width;
        stream.height = height;
        if (state.initialized) {
            tellVideoSize(state, userId, stream, first);
            render(state, userId);
        }
    }

    /**
     * What the engine notices of the participant's media: an AudioEvent name (FirstVoice, NoVoice...)
     * for its audio, a VideoEvent name (FirstImage, NoImage...) for its video, or a number for its
     * audio level. An initialized channel's listener hears it.
     */
    public static synchronized void remoteMediaEvent(String channel, String userId, String event) {
        ChannelState state = hookChannel(channel);
        Stream stream = state.streams.get(userId);
        boolean audio = event.matches("\\d+") || event.endsWith("Voice");
        if (stream == null || (audio ? !stream.audio : !stream.video)) {
            throw new IllegalStateException(userId + " has no such stream on " + channel + " for " + event);
        }
        MediaChannelListener listener = state.listener;
        if (!state.initialized || !derived(listener, MediaChannelListener.class)) {
            return;
        }
        if (event.matches("\\d+")) {
            tell(() -> ACMEJNI.SwigDirector_MediaChannelListener_OnAudioLevelChanged(listener, userId, Integer.parseInt(event)));
        } else if (audio) {
            int value = AudioEvent.valueOf(event).swigValue();
            tell(() -> ACMEJNI.SwigDirector_MediaChannelListener_OnAudioEvent(listener, userId, value));
        } else {
            int value = VideoEvent.valueOf(event).swigValue();
            tell(() -> ACMEJNI.SwigDirector_MediaChannelListener_OnVideoEvent(listener, userId, value));
        }
    }

    /** The media server measures the live link: the media service's listener hears OnNetworkStats. */
    public static synchronized void setNetworkStats(int rtt, int upPlr, int downPlr) {
        MediaServiceListener listener = media.listener;
        if (media.userId != null && derived(listener, MediaServiceListener.class)) {
            tell(() -> {
                long stats = add(new Stats(rtt, upPlr, downPlr));
                ACMEJNI.SwigDirector_MediaServiceListener_OnNetworkStats(listener, stats);
                free(stats);
            });
        }
    }
}
