/*
 * Drives the soda plugin's channel through Dart-side method calls on MainActivity's Flutter
 * engine, checking each reply and the ordered events the plugin sends back to Dart. Every test
 * relies on SodaTestBase: call sends one method and idles, and join grants the permissions, starts
 * the media service, joins a session and clears events. The calls follow a required order:
 * initMediaService, then joinSession, then initMediaChannel or initSyncChannel. Calls made out of
 * that order reply with a string starting "error ". Network and remote-stream callbacks are fed in
 * through ShadowACMEJNI and only reach events after idle().
 */
package com.youdao.YMeeting.plugins.soda;

import static com.youdao.YMeeting.DartCalls.NO_REPLY;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.youdao.YMeeting.service.YMeetingService;
import com.youdao.blitz.ShadowACMEJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SodaPluginTest extends SodaTestBase {
    /**
     * Arguments for initMediaService: a user, an lbs value and a nested settings map; entry order
     * does not matter because map() builds a HashMap.
     */
    private static final Map<String, Object> ALICE = map("user", "alice", "lbs", "127.0.0.1:8002", "settings", map("video.fps", 15));

    @Test
    public void mediaServiceStartsForItsUserAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Finds the registered SodaPlugin in the engine's private "plugins" list by reflection;
        // get() throws NoSuchElementException if none is registered.
        SodaPlugin plugin = (SodaPlugin) ((List<?>) ReflectionHelpers.getField(activity.getFlutterEngine(), "plugins"))
                .stream().filter(SodaPlugin.class::isInstance).findFirst().get();
        plugin.onDetachedFromActivityForConfigChanges(); // the activity is recreated for a configuration change
        // Reattaches with the same activity's binding, so every call below runs on a plugin that
        // has been through a detach and reattach.
        plugin.onReattachedToActivityForConfigChanges(activity.getFlutterEngine().getActivityPluginBinding());
        assertEquals(0, call("initMediaService", ALICE));
        // A second init for the same user is accepted and also replies 0.
        assertEquals(0, call("initMediaService", ALICE));
        // No join has been tried, so the last session error is still 0.
        assertEquals(0, call("getLastSessionError", null));
        assertNull(call("closeSodaService", null));
        assertNull(call("closeMediaService", null));
        // Once closeMediaService has run, joining is refused until the service is initialised
        // again.
        assertTrue(String.valueOf(call("joinSession", "room-1")).startsWith("error "));
    }

    @Test
    public void sessionStartsTheServiceReportsTheNetworkAndLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        call("initMediaService", ALICE);
        assertEquals(0, call("joinSession", "room-1"));
        // Joining starts YMeetingService; getNextStartedService consumes that intent, so a later
        // check would see the next one.
        assertEquals(YMeetingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The listener copies map arguments into a TreeMap, so rtt=48, uplr=2, dplr=5 is recorded
        // as "{dplr=5, rtt=48, uplr=2}".
        ShadowACMEJNI.setNetworkStats(48, 2, 5);
        // Without this idle the network event would not yet be in events when the session is left.
        idle();
        assertNull(call("leaveSession", null));
        assertEquals(YMeetingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Joining moves the state 0 to 1 to 2, leaving moves it 2 to 0, and the network report
        // arrives between them.
        assertEquals(asList("sessionStateChanged {newState=1, oldState=0, session=room-1}",
                "sessionStateChanged {newState=2, oldState=1, session=room-1}",
                "networkStateChanged {dplr=5, rtt=48, uplr=2}",
                "sessionStateChanged {newState=0, oldState=2, session=room-1}"), events);
    }

    @Test
    public void mediaChannelCarriesOtherParticipantsAndOurCameraAndMicrophone() {
        // join clears events, so the list below holds only media-channel events.
        join("alice", "room-1");
        assertEquals(0, call("initMediaChannel", map("video.width", 640)));
        // Realtime streams come out as addRealtimeStream and removeRealtimeStream, live ones as
        // addLiveStream; each video stream and the "NoImage" event show as type=1.
        ShadowACMEJNI.addRemoteStream("realtime", "bob", "video");
        ShadowACMEJNI.setRemoteVideoSize("realtime", "bob", 640, 360);
        ShadowACMEJNI.remoteMediaEvent("realtime", "bob", "NoImage");
        ShadowACMEJNI.addRemoteStream("live", "carol", "video");
        ShadowACMEJNI.removeRemoteStream("realtime", "bob", "video");
        idle();
        assertEquals(asList("addRealtimeStream {type=1, user=bob}", "onScreenSize {height=360, user=bob, width=640}",
                "videoEvent {type=1, user=bob}", "addLiveStream {type=1, user=carol}",
                "removeRealtimeStream {type=1, user=bob}"), events);
        assertEquals(0, call("openCamera", 0));
        assertEquals(0, call("openMicrophone", null));
        assertNull(call("pauseVideo", true));
        assertNull(call("closeMediaChannel", null));
        // After closeMediaChannel the microphone can no longer be opened.
        assertTrue(String.valueOf(call("openMicrophone", null)).startsWith("error "));
    }

    @Test
    public void syncChannelSharesUsersCommandsAndMessages() {
        join("alice", "room-1");
        // The sync channel is opened with the session's name.
        assertEquals(0, call("initSyncChannel", "room-1"));
        call("addUser", map("userId", "bob", "name", "Bob"));
        // A second addUser with the same userId gives onSetUpdate at version 2 rather than another
        // add; each set counts its own versions, so command starts again at 1.
        call("addUser", map("userId", "bob", "name", "Bobby"));
        call("removeUser", "bob");
        call("sendCommand", "mute-all");
        call("sendMessage", "hello");
        call("closeSyncChannel", null);
        // Sent after closeSyncChannel, this message produces no event at all.
        call("sendMessage", "lost");
        assertEquals(asList("onSetActive user", "onSetActive command",
                "onSetAdd {adds=[{bob={\"name\":\"Bob\",\"userId\":\"bob\"}}], name=user, version=1}",
                "onSetUpdate {adds=[{bob={\"name\":\"Bobby\",\"userId\":\"bob\"}}], name=user, version=2}",
                "onSetRemove {keys=[bob], name=user, version=3}",
                "onSetAdd {adds=[{command=mute-all}], name=command, version=1}",
                "onListAdd {msgList=[hello], name=message, version=1}"), events);
    }

    @Test
    public void callsBeforeInitJoinOrChannelAreRefused() {
        // Joining before any initMediaService is refused.
        assertTrue(String.valueOf(call("joinSession", "room-1")).startsWith("error "));
        // An empty user name is refused with a message instead of starting the service.
        assertEquals("error  user is empty", call("initMediaService", map("user", "", "lbs", "127.0.0.1:8002")));
        // Joining an empty session name fails, and getLastSessionError then reports 1.
        join("alice", "");
        assertEquals(1, call("getLastSessionError", null));
        for (String method : asList("leaveSession", "initMediaChannel", "initSyncChannel")) {
            // With no session joined, leaving and opening either channel are all refused.
            assertTrue(method, String.valueOf(call(method, "room-1")).startsWith("error "));
        }
        call("joinSession", "room-1");
        for (String method : asList("openCamera", "switchCamera", "openMicrophone", "closeMicrophone", "closeCamera")) {
            // Joined but with no media channel, every camera and microphone call is refused.
            assertTrue(method, String.valueOf(call(method, 0)).startsWith("error "));
        }
        call("closeSodaService", null); // a sync channel then fails to start, and leaving still ends the session
        // This failure comes back as -1, not as an "error " string.
        assertEquals(-1, call("initSyncChannel", "room-1"));
        assertNull(call("leaveSession", null));
    }

    @Test
    public void cameraIndexIsClampedToTheDeviceCameras() {
        // SodaTestBase registers two cameras, indices 0 and 1.
        join("alice", "room-1");
        call("initMediaChannel", map());
        // Indices 5, -3 and 2 all lie outside 0..1 and still reply 0.
        assertEquals(0, call("openCamera", 5));
        assertEquals(0, call("switchCamera", -3));
        assertEquals(0, call("switchCamera", 2));
    }

    @Test
    public void initialisationWaitsForThePermissionsItAsks() {
        // Without granted permissions the plugin asks for them and leaves the call unanswered.
        assertEquals(NO_REPLY, call("initMediaService", ALICE));
        // Exactly PERMISSIONS is requested, in the same order.
        assertEquals(asList(PERMISSIONS), asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Denying reports onDeniedPermission with null arguments and leaves the service down, so
        // the join below is refused.
        answerPermissions(false);
        assertEquals(asList("onDeniedPermission null"), events);
        assertTrue(String.valueOf(call("joinSession", "room-1")).startsWith("error "));

        // send keeps the reply array, so the answer that comes after the grant lands in reply[0].
        Object[] reply = send(SODA, "initMediaService", ALICE);
        assertEquals(NO_REPLY, reply[0]);
        answerPermissions(true);
        assertEquals(0, reply[0]);
        assertEquals(0, call("joinSession", "room-1"));
    }
}
