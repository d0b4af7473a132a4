/*
 * Declares the Java side of a native media, real-time channel, metrics and data-sync library.
 * Native objects cross into Java as raw addresses held in long values, and the parameter types
 * name the package's wrapper classes (CameraList, MediaChannel, SyncSet and others), each passed
 * next to the address it stands for. Calls flow in two directions: Java reaches native objects
 * through the static native methods, and native code calls back into Java through the public
 * static SwigDirector_ methods, which unpack native arguments and invoke the listener methods. The
 * static initializer runs swig_module_init once, when the class is initialized, so the native
 * library holding these symbols must already be loaded by then. Constants such as error codes,
 * source kinds and rotations are read from native getters rather than fixed in Java.
 */
package com.youdao.blitz;

/**
 * The class has no fields and every member is static, so it serves only as a namespace for native
 * entry points. Nothing here tracks which native objects are alive, so it is up to callers to free
 * each address exactly once through its delete_ method.
 */
public class ACMEJNI {
  /**
   * Constructor entry points named new_ return the address of a newly allocated native object as a
   * long. The matching delete_ call must receive that address exactly once. A second delete, or
   * any call made after the delete, would act on freed memory.
   */
  public final static native long new_AsyncResultHandler();
  public final static native void delete_AsyncResultHandler(long jarg1);
  /**
   * Instance calls pass the native address first and the Java wrapper right after it. The wrapper
   * argument is not used to find the object. It keeps the wrapper reachable for the whole native
   * call, so the wrapper cannot be collected and free the native object while the call is still
   * using it.
   */
  public final static native void AsyncResultHandler_onAsyncResult(long jarg1, AsyncResultHandler jarg1_, int jarg2);
  /**
   * The numbered __SWIG_ suffixes give each native overload its own symbol name. __SWIG_0 takes no
   * arguments, while __SWIG_1 takes the address and wrapper of an existing CameraList as its
   * source.
   */
  public final static native long new_CameraList__SWIG_0();
  public final static native long new_CameraList__SWIG_1(long jarg1, CameraList jarg1_);
  public final static native void delete_CameraList(long jarg1);
  public final static native int CameraList_Size(long jarg1, CameraList jarg1_);
  /**
   * Add receives both the list and the Camera element as address/wrapper pairs, so both Java
   * objects stay reachable until the native call returns.
   */
  public final static native void CameraList_Add(long jarg1, CameraList jarg1_, long jarg2, Camera jarg2_);
  /**
   * Get returns a bare element address for the caller to wrap, and it takes an int position.
   * Nothing on the Java side here checks that position against CameraList_Size, so any range check
   * belongs to the caller or to native code.
   */
  public final static native long CameraList_Get(long jarg1, CameraList jarg1_, int jarg2);
  public final static native long new_MicrophoneList__SWIG_0();
  public final static native long new_MicrophoneList__SWIG_1(long jarg1, MicrophoneList jarg1_);
  public final static native void delete_MicrophoneList(long jarg1);
  public final static native int MicrophoneList_Size(long jarg1, MicrophoneList jarg1_);
  public final static native void MicrophoneList_Add(long jarg1, MicrophoneList jarg1_, long jarg2, Microphone jarg2_);
  public final static native long MicrophoneList_Get(long jarg1, MicrophoneList jarg1_, int jarg2);
  public final static native long new_Screen();
  public final static native void delete_Screen(long jarg1);
  /**
   * Struct fields are reached through _set/_get pairs that take the struct address. Java keeps no
   * copy, so every read goes to native memory and reflects the latest value written there.
   */
  public final static native void Screen_id_set(long jarg1, Screen jarg1_, int jarg2);
  public final static native int Screen_id_get(long jarg1, Screen jarg1_);
  /**
   * ScreenVector_SWIG_0 starts from nothing and __SWIG_1 from an existing vector's address.
   * __SWIG_2 takes an int together with a Screen element instead of a source vector.
   */
  public final static native long new_ScreenVector__SWIG_0();
  public final static native long new_ScreenVector__SWIG_1(long jarg1, ScreenVector jarg1_);
  public final static native long new_ScreenVector__SWIG_2(int jarg1, long jarg2, Screen jarg2_);
  public final static native void delete_ScreenVector(long jarg1);
  /**
   * The do-prefixed accessors work by int index and hand elements back as addresses. doGet and
   * doRemove return the element at an index, doSet writes a new element at an index and also
   * returns an address, doAdd__SWIG_0 takes only the element, and doAdd__SWIG_1 also takes an
   * index.
   */
  public final static native long ScreenVector_doGet(long jarg1, ScreenVector jarg1_, int jarg2);
  public final static native long ScreenVector_doSet(long jarg1, ScreenVector jarg1_, int jarg2, long jarg3, Screen jarg3_);
  public final static native void ScreenVector_doAdd__SWIG_0(long jarg1, ScreenVector jarg1_, long jarg2, Screen jarg2_);
  public final static native void ScreenVector_doAdd__SWIG_1(long jarg1, ScreenVector jarg1_, int jarg2, long jarg3, Screen jarg3_);
  public final static native long ScreenVector_doRemove(long jarg1, ScreenVector jarg1_, int jarg2);
  /**
   * doRemoveRange takes two int positions that bound the span to drop. It returns nothing, so a
   * caller that needs the removed elements must read them with doGet before the call.
   */
  public final static native void ScreenVector_doRemoveRange(long jarg1, ScreenVector jarg1_, int jarg2, int jarg3);
  public final static native int ScreenVector_doSize(long jarg1, ScreenVector jarg1_);
  /**
   * Size travels as int, but capacity and reserve use long. A capacity of 3,000,000,000 can
   * therefore be reported or requested even though doSize could not express a size that large.
   */
  public final static native long ScreenVector_capacity(long jarg1, ScreenVector jarg1_);
  public final static native void ScreenVector_reserve(long jarg1, ScreenVector jarg1_, long jarg2);
  public final static native boolean ScreenVector_isEmpty(long jarg1, ScreenVector jarg1_);
  public final static native void ScreenVector_clear(long jarg1, ScreenVector jarg1_);
  /**
   * WindowVector matches ScreenVector method for method, with Window elements in place of Screen.
   * The two list types have the same index-based shape.
   */
  public final static native long new_WindowVector__SWIG_0();
  public final static native long new_WindowVector__SWIG_1(long jarg1, WindowVector jarg1_);
  public final static native long new_WindowVector__SWIG_2(int jarg1, long jarg2, Window jarg2_);
  public final static native void delete_WindowVector(long jarg1);
  public final static native long WindowVector_doGet(long jarg1, WindowVector jarg1_, int jarg2);
  public final static native long WindowVector_doSet(long jarg1, WindowVector jarg1_, int jarg2, long jarg3, Window jarg3_);
  public final static native void WindowVector_doAdd__SWIG_0(long jarg1, WindowVector jarg1_, long jarg2, Window jarg2_);
  public final static native void WindowVector_doAdd__SWIG_1(long jarg1, WindowVector jarg1_, int jarg2, long jarg3, Window jarg3_);
  public final static native long WindowVector_doRemove(long jarg1, WindowVector jarg1_, int jarg2);
  public final static native void WindowVector_doRemoveRange(long jarg1, WindowVector jarg1_, int jarg2, int jarg3);
  public final static native int WindowVector_doSize(long jarg1, WindowVector jarg1_);
  public final static native long WindowVector_capacity(long jarg1, WindowVector jarg1_);
  public final static native void WindowVector_reserve(long jarg1, WindowVector jarg1_, long jarg2);
  public final static native boolean WindowVector_isEmpty(long jarg1, WindowVector jarg1_);
  public final static native void WindowVector_clear(long jarg1, WindowVector jarg1_);
  /**
   * SpeakerList has the same Size/Add/Get shape as CameraList and MicrophoneList. It has no
   * index-based set, insert or remove, unlike the two vector types above.
   */
  public final static native long new_SpeakerList__SWIG_0();
  public final static native long new_SpeakerList__SWIG_1(long jarg1, SpeakerList jarg1_);
  public final static native void delete_SpeakerList(long jarg1);
  public final static native int SpeakerList_Size(long jarg1, SpeakerList jarg1_);
  public final static native void SpeakerList_Add(long jarg1, SpeakerList jarg1_, long jarg2, Speaker jarg2_);
  public final static native long SpeakerList_Get(long jarg1, SpeakerList jarg1_, int jarg2);
  /**
   * OnAudioFrame goes through the native virtual call. When the object is connected as a director
   * (see director_connect below), that call can reach a Java override.
   */
  public final static native void AudioFrameProcessor_OnAudioFrame(long jarg1, AudioFrameProcessor jarg1_, long jarg2, AudioFrame jarg2_);
  public final static native long new_AudioFrameProcessor();
  public final static native void delete_AudioFrameProcessor(long jarg1);
  /**
   * The SwigExplicit variant calls the native base implementation directly. A Java subclass uses
   * it when it wants the default behaviour without the dispatch looping back into its own
   * override.
   */
  public final static native void AudioFrameProcessor_OnAudioFrameSwigExplicitAudioFrameProcessor(long jarg1, AudioFrameProcessor jarg1_, long jarg2, AudioFrame jarg2_);
  /**
   * director_connect binds the Java object to its native counterpart at cptr, so that native
   * virtual calls reach the Java methods. mem_own says whether the Java side owns that native
   * memory. weak_global picks a weak rather than a strong global reference to obj, which decides
   * whether the native side alone can keep the Java object alive.
   */
  public final static native void AudioFrameProcessor_director_connect(AudioFrameProcessor obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * change_ownership moves responsibility for the native object after construction. The
   * take_or_release flag chooses between the Java side taking ownership and releasing it back.
   * Only the owning side should call delete_AudioFrameProcessor.
   */
  public final static native void AudioFrameProcessor_change_ownership(AudioFrameProcessor obj, long cptr, boolean take_or_release);
  public final static native void VideoFrameProcessor_OnVideoFrame(long jarg1, VideoFrameProcessor jarg1_, long jarg2, VideoFrame jarg2_);
  public final static native long new_VideoFrameProcessor();
  public final static native void delete_VideoFrameProcessor(long jarg1);
  public final static native void VideoFrameProcessor_OnVideoFrameSwigExplicitVideoFrameProcessor(long jarg1, VideoFrameProcessor jarg1_, long jarg2, VideoFrame jarg2_);
  public final static native void VideoFrameProcessor_director_connect(VideoFrameProcessor obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VideoFrameProcessor_change_ownership(VideoFrameProcessor obj, long cptr, boolean take_or_release);
  /**
   * These getters return addresses of other native objects reached through the service. The
   * results are plain longs with no wrapper attached here, so the caller decides how to wrap them.
   */
  public final static native long IMediaService_Device(long jarg1, IMediaService jarg1_);
  public final static native long IMediaService_Live(long jarg1, IMediaService jarg1_);
  public final static native void IMediaService_Terminate(long jarg1, IMediaService jarg1_);
  /**
   * Both Initialize overloads take Settings and a listener as address/wrapper pairs and return an
   * int code. __SWIG_1 also forwards two arbitrary Java objects as jobject values, leaving their
   * meaning to the native side.
   */
  public final static native int IMediaService_Initialize__SWIG_0(long jarg1, IMediaService jarg1_, long jarg2, Settings jarg2_, long jarg3, MediaServiceListener jarg3_);
  public final static native int IMediaService_Initialize__SWIG_1(long jarg1, IMediaService jarg1_, long jarg2, Settings jarg2_, long jarg3, MediaServiceListener jarg3_, Object jarg4, Object jarg5);
  /**
   * JoinSession and JoinGroup take an id String plus per-call Settings and return an int code.
   * LeaveSession and LeaveGroup take only the service and return nothing, so a failure on leave is
   * not reported through their return values.
   */
  public final static native int IMediaService_JoinSession(long jarg1, IMediaService jarg1_, String jarg2, long jarg3, Settings jarg3_);
  public final static native void IMediaService_LeaveSession(long jarg1, IMediaService jarg1_);
  public final static native int IMediaService_JoinGroup(long jarg1, IMediaService jarg1_, String jarg2, long jarg3, Settings jarg3_);
  public final static native void IMediaService_LeaveGroup(long jarg1, IMediaService jarg1_);
  /**
   * Each channel getter returns a raw channel address from the service. The same MediaChannel
   * entry points further down take such an address as their jarg1.
   */
  public final static native long IMediaService_RealtimeChannel(long jarg1, IMediaService jarg1_);
  public final static native long IMediaService_LiveChannel(long jarg1, IMediaService jarg1_);
  public final static native long IMediaService_LightLiveChannel(long jarg1, IMediaService jarg1_);
  public final static native long IMediaService_GroupChannel(long jarg1, IMediaService jarg1_);
  public final static native long IMediaService_GetSyncChannel(long jarg1, IMediaService jarg1_);
  /**
   * LastError takes nothing beyond the service. It therefore reports whatever code the native
   * object last stored, not the result of any call named by the caller.
   */
  public final static native int IMediaService_LastError(long jarg1, IMediaService jarg1_);
  public final static native void delete_IMediaService(long jarg1);
  /**
   * Unlike the media and sync Initialize calls, this one returns void, so a failed start cannot be
   * seen from its return value.
   */
  public final static native void IMetricService_Initialize(long jarg1, IMetricService jarg1_, long jarg2, Settings jarg2_, long jarg3, MetricServiceListener jarg3_);
  public final static native void IMetricService_AddTraceTag(long jarg1, IMetricService jarg1_, int jarg2, String jarg3, String jarg4);
  /**
   * StartTrace returns an int. The tag, span, instant and stop calls each take an int as their
   * first argument after the service. StartSpan likewise returns an int, and StopSpan and
   * StopSpanWithError take an int for the span to end.
   */
  public final static native int IMetricService_StartTrace(long jarg1, IMetricService jarg1_, String jarg2, long jarg3, StringMap jarg3_);
  public final static native void IMetricService_StopTrace(long jarg1, IMetricService jarg1_, int jarg2);
  public final static native int IMetricService_StartSpan(long jarg1, IMetricService jarg1_, int jarg2, String jarg3, long jarg4, StringMap jarg4_);
  /**
   * StartSpanWithTimeout is StartSpan with one extra trailing int. Both take the same trace int,
   * type String and StringMap of attributes.
   */
  public final static native int IMetricService_StartSpanWithTimeout(long jarg1, IMetricService jarg1_, int jarg2, String jarg3, long jarg4, StringMap jarg4_, int jarg5);
  public final static native void IMetricService_StopSpan(long jarg1, IMetricService jarg1_, int jarg2);
  public final static native void IMetricService_StopSpanWithError(long jarg1, IMetricService jarg1_, int jarg2, String jarg3);
  /**
   * Instant takes two separate StringMap arguments, each as an address/wrapper pair.
   * InstantWithError has the same arguments plus a trailing error String.
   */
  public final static native void IMetricService_Instant(long jarg1, IMetricService jarg1_, int jarg2, String jarg3, long jarg4, StringMap jarg4_, long jarg5, StringMap jarg5_);
  public final static native void IMetricService_InstantWithError(long jarg1, IMetricService jarg1_, int jarg2, String jarg3, long jarg4, StringMap jarg4_, long jarg5, StringMap jarg5_, String jarg6);
  /**
   * StartInstantPeriodically registers a ContentCollector with an int period and returns nothing.
   * The only arguments StopInstantPeriodically takes are the trace int and the type String, so
   * those two values are what identify the job to stop.
   */
  public final static native void IMetricService_StartInstantPeriodically(long jarg1, IMetricService jarg1_, int jarg2, String jarg3, long jarg4, StringMap jarg4_, int jarg5, long jarg6, ContentCollector jarg6_);
  public final static native void IMetricService_StopInstantPeriodically(long jarg1, IMetricService jarg1_, int jarg2, String jarg3);
  public final static native void IMetricService_Termiante(long jarg1, IMetricService jarg1_);
  public final static native void delete_IMetricService(long jarg1);
  public final static native long new_MetricServiceListener();
  public final static native void delete_MetricServiceListener(long jarg1);
  /**
   * new_Trace takes a name String and a StringMap directly, with no service address.
   * Trace_CreateSpan below returns a Span address where IMetricService_StartSpan returns an int,
   * so the same operations come both as object addresses and as int handles.
   */
  public final static native long new_Trace(String jarg1, long jarg2, StringMap jarg2_);
  public final static native void Trace_AddTag(long jarg1, Trace jarg1_, String jarg2, String jarg3);
  public final static native long new_Span(int jarg1);
  public final static native void delete_Span(long jarg1);
  public final static native void Span_Stop(long jarg1, Span jarg1_);
  public final static native void Span_StopWithError(long jarg1, Span jarg1_, String jarg2);
  public final static native void delete_Trace(long jarg1);
  /**
   * CreateSpan and CreateSpanWithTimeout return Span addresses. The Span is ended through
   * Span_Stop or Span_StopWithError and freed separately through delete_Span.
   */
  public final static native long Trace_CreateSpan(long jarg1, Trace jarg1_, String jarg2, long jarg3, StringMap jarg3_);
  public final static native long Trace_CreateSpanWithTimeout(long jarg1, Trace jarg1_, String jarg2, long jarg3, StringMap jarg3_, int jarg4);
  public final static native void Trace_Instant(long jarg1, Trace jarg1_, String jarg2, long jarg3, StringMap jarg3_, long jarg4, StringMap jarg4_);
  public final static native void Trace_InstantWithError(long jarg1, Trace jarg1_, String jarg2, long jarg3, StringMap jarg3_, long jarg4, StringMap jarg4_, String jarg5);
  /**
   * CreatePeriodicalInstant returns an address and takes the same name, attributes, int period and
   * ContentCollector that the service-level StartInstantPeriodically takes, minus the trace int.
   */
  public final static native long Trace_CreatePeriodicalInstant(long jarg1, Trace jarg1_, String jarg2, long jarg3, StringMap jarg3_, int jarg4, long jarg5, ContentCollector jarg5_);
  /**
   * new_PeriodicalInstant takes an int and a String. These are the same pair that the _traceId and
   * _type accessors below read and write on the native object.
   */
  public final static native long new_PeriodicalInstant(int jarg1, String jarg2);
  public final static native void delete_PeriodicalInstant(long jarg1);
  public final static native void PeriodicalInstant_Stop(long jarg1, PeriodicalInstant jarg1_);
  public final static native int PeriodicalInstant__traceId_get(long jarg1, PeriodicalInstant jarg1_);
  public final static native void PeriodicalInstant__traceId_set(long jarg1, PeriodicalInstant jarg1_, int jarg2);
  public final static native String PeriodicalInstant__type_get(long jarg1, PeriodicalInstant jarg1_);
  public final static native void PeriodicalInstant__type_set(long jarg1, PeriodicalInstant jarg1_, String jarg2);
  /**
   * Collect takes the collector and a StringMap address/wrapper pair, and it returns nothing. Any
   * output it produces can only come back through the StringMap.
   */
  public final static native void ContentCollector_Collect(long jarg1, ContentCollector jarg1_, long jarg2, StringMap jarg2_);
  public final static native long new_ContentCollector();
  public final static native void delete_ContentCollector(long jarg1);
  public final static native long new_RtcEngineListener();
  public final static native void delete_RtcEngineListener(long jarg1);
  /**
   * GetVersion returns a Java String built by native code from the engine at the given address.
   */
  public final static native String RtcEngine_GetVersion(long jarg1, RtcEngine jarg1_);
  public final static native int RtcEngine_Initialize(long jarg1, RtcEngine jarg1_, long jarg2, Settings jarg2_, long jarg3, RtcEngineListener jarg3_);
  public final static native long RtcEngine_SodaService(long jarg1, RtcEngine jarg1_);
  /**
   * RtcEngine_SDK is the only RtcEngine entry point without a receiver argument. The long it
   * returns is where callers get an address to pass as jarg1 to the other RtcEngine_ methods.
   */
  public final static native long RtcEngine_SDK();
  public final static native void RtcEngine_Terminate(long jarg1, RtcEngine jarg1_);
  public final static native void delete_RtcEngine(long jarg1);
  public final static native void ISodaService_Terminate(long jarg1, ISodaService jarg1_);
  /**
   * The listener hooks for the service's active, inactive and error events take the listener
   * address. The inactive and error hooks also take an int code, which can be compared with the E_
   * getters further down.
   */
  public final static native void SodaServiceListener_OnSodaServiceActive(long jarg1, SodaServiceListener jarg1_);
  public final static native void SodaServiceListener_OnSodaServiceInActive(long jarg1, SodaServiceListener jarg1_, int jarg2);
  public final static native void SodaServiceListener_OnSodaServiceError(long jarg1, SodaServiceListener jarg1_, int jarg2);
  public final static native long new_SodaServiceListener();
  public final static native void delete_SodaServiceListener(long jarg1);
  public final static native int ISodaService_Initialize(long jarg1, ISodaService jarg1_, long jarg2, Settings jarg2_, long jarg3, SodaServiceListener jarg3_);
  /**
   * These SwigExplicit forms mirror the three hooks above one for one. Each calls the native base
   * version instead of dispatching back into a Java override.
   */
  public final static native void SodaServiceListener_OnSodaServiceActiveSwigExplicitSodaServiceListener(long jarg1, SodaServiceListener jarg1_);
  public final static native void SodaServiceListener_OnSodaServiceInActiveSwigExplicitSodaServiceListener(long jarg1, SodaServiceListener jarg1_, int jarg2);
  public final static native void SodaServiceListener_OnSodaServiceErrorSwigExplicitSodaServiceListener(long jarg1, SodaServiceListener jarg1_, int jarg2);
  /**
   * director_connect and change_ownership work here as they do for AudioFrameProcessor above,
   * binding a Java SodaServiceListener to its native object and moving ownership between the two
   * sides.
   */
  public final static native void SodaServiceListener_director_connect(SodaServiceListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void SodaServiceListener_change_ownership(SodaServiceListener obj, long cptr, boolean take_or_release);
  public final static native long ISodaService_MetricService(long jarg1, ISodaService jarg1_);
  /**
   * The service-level sync channel is looked up by one String. The session-level one is looked up
   * by two Strings. Both return a SyncChannel address that the SyncSet and SyncList constructors
   * below take as their first argument.
   */
  public final static native long ISodaService_GetSyncServiceChannel(long jarg1, ISodaService jarg1_, String jarg2);
  public final static native long ISodaService_GetSyncSessionChannel(long jarg1, ISodaService jarg1_, String jarg2, String jarg3);
  public final static native long RtcEngine_MediaService(long jarg1, RtcEngine jarg1_);
  /**
   * GetProperty takes two Strings and returns a String converted from native code.
   */
  public final static native String ISodaService_GetProperty(long jarg1, ISodaService jarg1_, String jarg2, String jarg3);
  public final static native void delete_ISodaService(long jarg1);
  /**
   * Session and group states cross here as plain ints. Only the director entry points further down
   * turn them into MediaSessionState and GroupState, so a Java caller of this method passes the
   * enum's native int value.
   */
  public final static native void MediaServiceListener_OnSessionStateChanged(long jarg1, MediaServiceListener jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void MediaServiceListener_OnGroupStateChanged(long jarg1, MediaServiceListener jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void MediaServiceListener_OnNetworkStats(long jarg1, MediaServiceListener jarg1_, long jarg2, NetworkStats jarg2_);
  /**
   * Alternate servers arrive as a StringVector address/wrapper pair, read with StringVector_size
   * and StringVector_get.
   */
  public final static native void MediaServiceListener_OnAlternateServerAvailable(long jarg1, MediaServiceListener jarg1_, long jarg2, StringVector jarg2_);
  public final static native long new_MediaServiceListener();
  public final static native void delete_MediaServiceListener(long jarg1);
  public final static native void MediaServiceListener_OnSessionStateChangedSwigExplicitMediaServiceListener(long jarg1, MediaServiceListener jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void MediaServiceListener_OnGroupStateChangedSwigExplicitMediaServiceListener(long jarg1, MediaServiceListener jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void MediaServiceListener_OnNetworkStatsSwigExplicitMediaServiceListener(long jarg1, MediaServiceListener jarg1_, long jarg2, NetworkStats jarg2_);
  public final static native void MediaServiceListener_OnAlternateServerAvailableSwigExplicitMediaServiceListener(long jarg1, MediaServiceListener jarg1_, long jarg2, StringVector jarg2_);
  public final static native void MediaServiceListener_director_connect(MediaServiceListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void MediaServiceListener_change_ownership(MediaServiceListener obj, long cptr, boolean take_or_release);
  public final static native long new_NetworkStats();
  /**
   * Every NetworkStats field is a separate native int read or write on the same struct address.
   * Reading all thirteen fields costs thirteen native crossings.
   */
  public final static native int NetworkStats_DownStatus_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_DownStatus_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_UpStatus_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_UpStatus_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_LiveRtt_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_LiveRtt_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_LiveUpPlr_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_LiveUpPlr_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_LiveDownPlr_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_LiveDownPlr_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_RealtimeRtt_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_RealtimeRtt_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_RealtimeUpPlr_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_RealtimeUpPlr_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_RealtimeDownPlr_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_RealtimeDownPlr_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_InBps_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_InBps_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_InPps_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_InPps_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_OutBps_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_OutBps_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native int NetworkStats_OutPps_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_OutPps_set(long jarg1, NetworkStats jarg1_, int jarg2);
  /**
   * Status, like DownStatus and UpStatus, is stored as a bare int. Any mapping to named states
   * happens outside this class.
   */
  public final static native int NetworkStats_Status_get(long jarg1, NetworkStats jarg1_);
  public final static native void NetworkStats_Status_set(long jarg1, NetworkStats jarg1_, int jarg2);
  public final static native void delete_NetworkStats(long jarg1);
  public final static native void MediaLiveListener_OnVideoEvent(long jarg1, MediaLiveListener jarg1_, int jarg2);
  public final static native void MediaLiveListener_OnAudioEvent(long jarg1, MediaLiveListener jarg1_, int jarg2);
  public final static native long new_MediaLiveListener();
  public final static native void delete_MediaLiveListener(long jarg1);
  /**
   * MediaLive_Initialize takes Settings but no listener address, unlike the service and channel
   * Initialize calls.
   */
  public final static native int MediaLive_Initialize(long jarg1, MediaLive jarg1_, long jarg2, Settings jarg2_);
  public final static native void MediaLiveListener_OnVideoEventSwigExplicitMediaLiveListener(long jarg1, MediaLiveListener jarg1_, int jarg2);
  public final static native void MediaLiveListener_OnAudioEventSwigExplicitMediaLiveListener(long jarg1, MediaLiveListener jarg1_, int jarg2);
  /**
   * The render target is an untyped Object passed through as a jobject, so the native side alone
   * decides which view types it accepts. StartLive takes a String instead and also returns an int
   * code.
   */
  public final static native int MediaLive_StartRender(long jarg1, MediaLive jarg1_, Object jarg2);
  public final static native int MediaLive_StartLive(long jarg1, MediaLive jarg1_, String jarg2);
  public final static native void MediaLive_StopRender(long jarg1, MediaLive jarg1_);
  public final static native void MediaLive_StopLive(long jarg1, MediaLive jarg1_);
  public final static native void MediaLive_Terminate(long jarg1, MediaLive jarg1_);
  public final static native void delete_MediaLive(long jarg1);
  public final static native void MediaLiveListener_director_connect(MediaLiveListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void MediaLiveListener_change_ownership(MediaLiveListener obj, long cptr, boolean take_or_release);
  /**
   * Enum values are fetched from native getters, so Java never hard-codes them. Each call is a
   * native crossing that returns the current native definition.
   */
  public final static native int FirstVoice_get();
  public final static native int FirstImage_get();
  public final static native int Init_get();
  public final static native int GroupInit_get();
  /**
   * MixOutput takes one boolean and returns an int code.
   */
  public final static native int MediaChannel_MixOutput(long jarg1, MediaChannel jarg1_, boolean jarg2);
  /**
   * Audio and video processors are registered under a String key. The remove calls take only that
   * String, so removal needs the exact key used when the processor was added.
   */
  public final static native int MediaChannel_AddAudioProcessor(long jarg1, MediaChannel jarg1_, String jarg2, long jarg3, AudioFrameProcessor jarg3_);
  public final static native void MediaChannel_RemoveAudioProcessor(long jarg1, MediaChannel jarg1_, String jarg2);
  public final static native int MediaChannel_AddVideoProcessor(long jarg1, MediaChannel jarg1_, String jarg2, long jarg3, VideoFrameProcessor jarg3_);
  public final static native void MediaChannel_RemoveVideoProcessor(long jarg1, MediaChannel jarg1_, String jarg2);
  /**
   * OnStreamAdd carries the user String, the stream type as an int, and a StringVector. The
   * director entry point further down converts the int with StreamType.swigToEnum.
   */
  public final static native void MediaChannelListener_OnStreamAdd(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3, long jarg4, StringVector jarg4_);
  public final static native long new_MediaChannelListener();
  public final static native void delete_MediaChannelListener(long jarg1);
  public final static native void MediaChannelListener_OnStreamAddSwigExplicitMediaChannelListener(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3, long jarg4, StringVector jarg4_);
  /**
   * MediaChannel_Initialize takes Settings and a MediaChannelListener and returns an int code, the
   * same shape as the media and sync service Initialize calls.
   */
  public final static native int MediaChannel_Initialize(long jarg1, MediaChannel jarg1_, long jarg2, Settings jarg2_, long jarg3, MediaChannelListener jarg3_);
  public final static native void MediaChannel_PauseUser(long jarg1, MediaChannel jarg1_, String jarg2, boolean jarg3);
  public final static native int MediaChannel_StartPlayout(long jarg1, MediaChannel jarg1_, String jarg2);
  public final static native void MediaChannel_StopPlayout(long jarg1, MediaChannel jarg1_, String jarg2);
  /**
   * StartRenderWithSetting and UpdateRenderSetting share one signature: user String, untyped view
   * Object and Settings. StartRender is the same call without Settings. All three return an int
   * code, while PauseRender and StopRender return nothing.
   */
  public final static native int MediaChannel_StartRenderWithSetting(long jarg1, MediaChannel jarg1_, String jarg2, Object jarg3, long jarg4, Settings jarg4_);
  public final static native int MediaChannel_UpdateRenderSetting(long jarg1, MediaChannel jarg1_, String jarg2, Object jarg3, long jarg4, Settings jarg4_);
  public final static native int MediaChannel_StartRender(long jarg1, MediaChannel jarg1_, String jarg2, Object jarg3);
  public final static native void MediaChannel_PauseRender(long jarg1, MediaChannel jarg1_, String jarg2, boolean jarg3);
  public final static native void MediaChannel_StopRender(long jarg1, MediaChannel jarg1_, String jarg2);
  /**
   * Publishing takes an int and returns an int code. Unpublishing takes no argument and returns
   * nothing, for both audio and video.
   */
  public final static native void MediaChannel_UnPublishAudio(long jarg1, MediaChannel jarg1_);
  public final static native int MediaChannel_PublishAudio(long jarg1, MediaChannel jarg1_, int jarg2);
  public final static native void MediaChannel_UnPublishVideo(long jarg1, MediaChannel jarg1_);
  public final static native void MediaChannel_ReConfigVideo(long jarg1, MediaChannel jarg1_, long jarg2, Settings jarg2_);
  public final static native int MediaChannel_PublishVideo(long jarg1, MediaChannel jarg1_, int jarg2);
  public final static native int MediaChannel_MuteAudio(long jarg1, MediaChannel jarg1_, boolean jarg2);
  public final static native int MediaChannel_MuteOtherAudio(long jarg1, MediaChannel jarg1_, String jarg2, boolean jarg3);
  /**
   * Frames produced by the application enter through DeliverAudioFrame and DeliverVideoFrame as
   * address/wrapper pairs. Each frame's data field holds a raw address (see AudioFrame_data_set),
   * so the buffer it points at must be valid at least for the length of the call.
   */
  public final static native int MediaChannel_DeliverAudioFrame(long jarg1, MediaChannel jarg1_, long jarg2, AudioFrame jarg2_);
  public final static native int MediaChannel_PauseVideo(long jarg1, MediaChannel jarg1_, boolean jarg2);
  public final static native int MediaChannel_DeliverVideoFrame(long jarg1, MediaChannel jarg1_, long jarg2, VideoFrame jarg2_);
  public final static native void MediaChannel_Terminate(long jarg1, MediaChannel jarg1_);
  public final static native void delete_MediaChannel(long jarg1);
  /**
   * ChangeVideoSource and ChangeAudioSource take the source kind as a bare int and return an int
   * code.
   */
  public final static native int MediaChannel_ChangeVideoSource(long jarg1, MediaChannel jarg1_, int jarg2);
  public final static native int MediaChannel_ChangeAudioSource(long jarg1, MediaChannel jarg1_, int jarg2);
  /**
   * StartPlayAudioFile takes a path String and two booleans. The outcome is reported later through
   * OnAudioFilePlayError or OnAudioFilePlayCompleted, both of which carry a path String.
   */
  public final static native int MediaChannel_StartPlayAudioFile(long jarg1, MediaChannel jarg1_, String jarg2, boolean jarg3, boolean jarg4);
  public final static native void MediaChannel_StopPlayAudioFile(long jarg1, MediaChannel jarg1_);
  public final static native void MediaChannelListener_OnStreamRemove(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3);
  public final static native void MediaChannelListener_OnAudioEvent(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3);
  public final static native void MediaChannelListener_OnVideoEvent(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3);
  public final static native void MediaChannelListener_OnAudioLevelChanged(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3);
  public final static native void MediaChannelListener_OnVideoSizeFirst(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void MediaChannelListener_OnVideoSizeChanged(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void MediaChannelListener_OnVideoLevelChanged(long jarg1, MediaChannelListener jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native void MediaChannelListener_OnAudioFilePlayError(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3);
  public final static native void MediaChannelListener_OnAudioFilePlayCompleted(long jarg1, MediaChannelListener jarg1_, String jarg2);
  public final static native void MediaChannelListener_OnStreamRemoveSwigExplicitMediaChannelListener(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3);
  public final static native void MediaChannelListener_OnAudioEventSwigExplicitMediaChannelListener(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3);
  public final static native void MediaChannelListener_OnVideoEventSwigExplicitMediaChannelListener(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3);
  public final static native void MediaChannelListener_OnAudioLevelChangedSwigExplicitMediaChannelListener(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3);
  public final static native void MediaChannelListener_OnVideoSizeFirstSwigExplicitMediaChannelListener(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void MediaChannelListener_OnVideoSizeChangedSwigExplicitMediaChannelListener(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3, int jarg4);
  public final static native void MediaChannelListener_OnVideoLevelChangedSwigExplicitMediaChannelListener(long jarg1, MediaChannelListener jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native void MediaChannelListener_OnAudioFilePlayErrorSwigExplicitMediaChannelListener(long jarg1, MediaChannelListener jarg1_, String jarg2, int jarg3);
  public final static native void MediaChannelListener_OnAudioFilePlayCompletedSwigExplicitMediaChannelListener(long jarg1, MediaChannelListener jarg1_, String jarg2);
  public final static native void MediaChannelListener_director_connect(MediaChannelListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void MediaChannelListener_change_ownership(MediaChannelListener obj, long cptr, boolean take_or_release);
  public final static native int AudioStream_get();
  /**
   * Error codes E_Server through E_None are read from native getters rather than numbered in Java.
   * An ecode received in a callback should be compared with these results, not with literal
   * numbers.
   */
  public final static native int E_Server_get();
  public final static native int E_Auth_get();
  public final static native int E_Kicked_get();
  public final static native int E_Network_get();
  public final static native int E_Forbid_get();
  public final static native int E_NoServer_get();
  public final static native int E_Device_get();
  public final static native int E_Unknow_get();
  public final static native int E_None_get();
  public final static native void SyncSetCallback_OnSetActive(long jarg1, SyncSetCallback jarg1_, String jarg2);
  public final static native void SyncSetCallback_OnSetInActive(long jarg1, SyncSetCallback jarg1_, String jarg2);
  public final static native void SyncSetCallback_OnSetError(long jarg1, SyncSetCallback jarg1_, String jarg2, int jarg3);
  public final static native void SyncSetCallback_OnSetTerminate(long jarg1, SyncSetCallback jarg1_, String jarg2);
  /**
   * Set changes carry the sync key, a long sequence number and the change itself. Adds and updates
   * bring a StringMap of entries, while removals bring a StringVector, which matches the key/value
   * Insert and key-only Remove of SyncSet below.
   */
  public final static native void SyncSetCallback_OnSetAdd(long jarg1, SyncSetCallback jarg1_, String jarg2, long jarg3, long jarg4, StringMap jarg4_);
  public final static native void SyncSetCallback_OnSetRemove(long jarg1, SyncSetCallback jarg1_, String jarg2, long jarg3, long jarg4, StringVector jarg4_);
  public final static native void SyncSetCallback_OnSetUpdate(long jarg1, SyncSetCallback jarg1_, String jarg2, long jarg3, long jarg4, StringMap jarg4_);
  public final static native long new_SyncSetCallback();
  public final static native void SyncSetCallback_OnSetActiveSwigExplicitSyncSetCallback(long jarg1, SyncSetCallback jarg1_, String jarg2);
  public final static native void SyncSetCallback_OnSetInActiveSwigExplicitSyncSetCallback(long jarg1, SyncSetCallback jarg1_, String jarg2);
  public final static native void SyncSetCallback_OnSetErrorSwigExplicitSyncSetCallback(long jarg1, SyncSetCallback jarg1_, String jarg2, int jarg3);
  public final static native void SyncSetCallback_OnSetTerminateSwigExplicitSyncSetCallback(long jarg1, SyncSetCallback jarg1_, String jarg2);
  public final static native void SyncSetCallback_OnSetAddSwigExplicitSyncSetCallback(long jarg1, SyncSetCallback jarg1_, String jarg2, long jarg3, long jarg4, StringMap jarg4_);
  public final static native void SyncSetCallback_OnSetRemoveSwigExplicitSyncSetCallback(long jarg1, SyncSetCallback jarg1_, String jarg2, long jarg3, long jarg4, StringVector jarg4_);
  public final static native void SyncSetCallback_OnSetUpdateSwigExplicitSyncSetCallback(long jarg1, SyncSetCallback jarg1_, String jarg2, long jarg3, long jarg4, StringMap jarg4_);
  public final static native void SyncSetCallback_director_connect(SyncSetCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void SyncSetCallback_change_ownership(SyncSetCallback obj, long cptr, boolean take_or_release);
  /**
   * StringMap_SWIG_0 starts empty and __SWIG_1 takes an existing map's address as its source.
   */
  public final static native long new_StringMap__SWIG_0();
  public final static native long new_StringMap__SWIG_1(long jarg1, StringMap jarg1_);
  /**
   * begin, end and find each return a new iterator address. Each of these is released through
   * delete_StringMap_Iterator at the end of the StringMap group.
   */
  public final static native long StringMap_begin(long jarg1, StringMap jarg1_);
  public final static native long StringMap_end(long jarg1, StringMap jarg1_);
  /**
   * A lookup misses when StringMap_Iterator_isNot(found, end) is false. The result of find
   * therefore has to be compared against end before getKey or getValue is called on it.
   */
  public final static native long StringMap_find(long jarg1, StringMap jarg1_, String jarg2);
  /**
   * The Unchecked calls do no checking in this class. A key test with containsImpl, or an isNot
   * test against end, has to come first on the Java side.
   */
  public final static native void StringMap_putUnchecked(long jarg1, StringMap jarg1_, String jarg2, String jarg3);
  public final static native String StringMap_Iterator_getKey(long jarg1, StringMap.Iterator jarg1_);
  public final static native String StringMap_Iterator_getValue(long jarg1, StringMap.Iterator jarg1_);
  public final static native void StringMap_Iterator_setValue(long jarg1, StringMap.Iterator jarg1_, String jarg2);
  /**
   * getNextUnchecked returns the address of the next position. A walk starts at begin and advances
   * while isNot(current, end) holds. For a two-entry map this visits begin, then the next
   * position, then a third position equal to end, where the loop stops after two entries.
   */
  public final static native long StringMap_Iterator_getNextUnchecked(long jarg1, StringMap.Iterator jarg1_);
  public final static native boolean StringMap_Iterator_isNot(long jarg1, StringMap.Iterator jarg1_, long jarg2, StringMap.Iterator jarg2_);
  /**
   * containsImpl answers by key String alone. sizeImpl returns an int count, so a map can report
   * at most Integer.MAX_VALUE entries through it.
   */
  public final static native boolean StringMap_containsImpl(long jarg1, StringMap jarg1_, String jarg2);
  public final static native int StringMap_sizeImpl(long jarg1, StringMap jarg1_);
  public final static native boolean StringMap_isEmpty(long jarg1, StringMap jarg1_);
  public final static native void StringMap_clear(long jarg1, StringMap jarg1_);
  /**
   * removeUnchecked removes by iterator, not by key, so a key is first turned into an iterator
   * with find and checked against end.
   */
  public final static native void StringMap_removeUnchecked(long jarg1, StringMap jarg1_, long jarg2, StringMap.Iterator jarg2_);
  public final static native void delete_StringMap(long jarg1);
  public final static native void delete_StringMap_Iterator(long jarg1);
  public final static native long new_Settings();
  /**
   * Settings_add has a String-valued overload and an Object-valued overload, both under a String
   * key. The Object form passes any Java object through as a jobject.
   */
  public final static native void Settings_add__SWIG_0(long jarg1, Settings jarg1_, String jarg2, String jarg3);
  public final static native void Settings_add__SWIG_1(long jarg1, Settings jarg1_, String jarg2, Object jarg3);
  public final static native void delete_Settings(long jarg1);
  /**
   * Here __SWIG_0 takes an int and __SWIG_1 takes nothing, the reverse of the other collection
   * types. The suffix alone therefore does not say which overload is the empty constructor.
   */
  public final static native long new_StringVector__SWIG_0(int jarg1);
  public final static native long new_StringVector__SWIG_1();
  public final static native void StringVector_add(long jarg1, StringVector jarg1_, String jarg2);
  /**
   * StringVector_get takes an int index. Nothing here checks it against StringVector_size.
   */
  public final static native String StringVector_get(long jarg1, StringVector jarg1_, int jarg2);
  public final static native int StringVector_size(long jarg1, StringVector jarg1_);
  public final static native void delete_StringVector(long jarg1);
  /**
   * The fullest SyncSet constructor takes the channel pair, a key String, a long, the callback
   * pair, and two booleans.
   */
  public final static native long new_SyncSet__SWIG_0(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, long jarg4, SyncSetCallback jarg4_, boolean jarg5, boolean jarg6);
  public final static native void delete_SyncSet(long jarg1);
  public final static native void SyncSet_Clear(long jarg1, SyncSet jarg1_);
  public final static native void SyncSet_Insert(long jarg1, SyncSet jarg1_, String jarg2, String jarg3);
  public final static native void SyncSet_Remove(long jarg1, SyncSet jarg1_, String jarg2);
  /**
   * __SWIG_1 drops the last boolean and __SWIG_2 drops both, leaving the omitted values to the
   * native side.
   */
  public final static native long new_SyncSet__SWIG_1(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, long jarg4, SyncSetCallback jarg4_, boolean jarg5);
  public final static native long new_SyncSet__SWIG_2(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, long jarg4, SyncSetCallback jarg4_);
  /**
   * __SWIG_3 and __SWIG_4 also lack the long that comes before the callback address, and keep one
   * boolean or none.
   */
  public final static native long new_SyncSet__SWIG_3(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, SyncSetCallback jarg3_, boolean jarg4);
  public final static native long new_SyncSet__SWIG_4(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, SyncSetCallback jarg3_);
  /**
   * SyncSeqSet has the same five-way constructor family as SyncSet. It also adds Update, which
   * takes a key and a value like Insert.
   */
  public final static native long new_SyncSeqSet__SWIG_0(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, long jarg4, SyncSetCallback jarg4_, boolean jarg5, boolean jarg6);
  public final static native void delete_SyncSeqSet(long jarg1);
  public final static native void SyncSeqSet_Clear(long jarg1, SyncSeqSet jarg1_);
  public final static native void SyncSeqSet_Insert(long jarg1, SyncSeqSet jarg1_, String jarg2, String jarg3);
  public final static native void SyncSeqSet_Remove(long jarg1, SyncSeqSet jarg1_, String jarg2);
  public final static native void SyncSeqSet_Update(long jarg1, SyncSeqSet jarg1_, String jarg2, String jarg3);
  public final static native long new_SyncSeqSet__SWIG_1(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, long jarg4, SyncSetCallback jarg4_, boolean jarg5);
  public final static native long new_SyncSeqSet__SWIG_2(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, long jarg4, SyncSetCallback jarg4_);
  public final static native long new_SyncSeqSet__SWIG_3(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, SyncSetCallback jarg3_, boolean jarg4);
  public final static native long new_SyncSeqSet__SWIG_4(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, SyncSetCallback jarg3_);
  public final static native void SyncListCallback_OnListActive(long jarg1, SyncListCallback jarg1_, String jarg2);
  public final static native void SyncListCallback_OnListInActive(long jarg1, SyncListCallback jarg1_, String jarg2);
  public final static native void SyncListCallback_OnListError(long jarg1, SyncListCallback jarg1_, String jarg2, int jarg3);
  public final static native void SyncListCallback_OnListTerminate(long jarg1, SyncListCallback jarg1_, String jarg2);
  public final static native void SyncListCallback_OnListAdd(long jarg1, SyncListCallback jarg1_, String jarg2, long jarg3, long jarg4, StringVector jarg4_);
  /**
   * A list removal reports a single int index with its sequence number, while a set removal
   * carries a StringVector of keys.
   */
  public final static native void SyncListCallback_OnListRemove(long jarg1, SyncListCallback jarg1_, String jarg2, long jarg3, int jarg4);
  public final static native void SyncListCallback_OnListUpdate(long jarg1, SyncListCallback jarg1_, String jarg2, long jarg3, long jarg4, StringVector jarg4_);
  public final static native long new_SyncListCallback();
  public final static native void SyncListCallback_OnListActiveSwigExplicitSyncListCallback(long jarg1, SyncListCallback jarg1_, String jarg2);
  public final static native void SyncListCallback_OnListInActiveSwigExplicitSyncListCallback(long jarg1, SyncListCallback jarg1_, String jarg2);
  public final static native void SyncListCallback_OnListErrorSwigExplicitSyncListCallback(long jarg1, SyncListCallback jarg1_, String jarg2, int jarg3);
  public final static native void SyncListCallback_OnListTerminateSwigExplicitSyncListCallback(long jarg1, SyncListCallback jarg1_, String jarg2);
  public final static native void SyncListCallback_OnListAddSwigExplicitSyncListCallback(long jarg1, SyncListCallback jarg1_, String jarg2, long jarg3, long jarg4, StringVector jarg4_);
  public final static native void SyncListCallback_OnListRemoveSwigExplicitSyncListCallback(long jarg1, SyncListCallback jarg1_, String jarg2, long jarg3, int jarg4);
  public final static native void SyncListCallback_OnListUpdateSwigExplicitSyncListCallback(long jarg1, SyncListCallback jarg1_, String jarg2, long jarg3, long jarg4, StringVector jarg4_);
  public final static native void SyncListCallback_director_connect(SyncListCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void SyncListCallback_change_ownership(SyncListCallback obj, long cptr, boolean take_or_release);
  public final static native void delete_SyncList(long jarg1);
  public final static native void SyncList_Add(long jarg1, SyncList jarg1_, String jarg2);
  /**
   * AddAll takes a whole StringVector in one call, while Remove works by int position rather than
   * by value.
   */
  public final static native void SyncList_AddAll(long jarg1, SyncList jarg1_, long jarg2, StringVector jarg2_);
  public final static native void SyncList_Remove(long jarg1, SyncList jarg1_, int jarg2);
  public final static native void SyncList_Clear(long jarg1, SyncList jarg1_);
  /**
   * SyncList has four constructor overloads against the set types' five, and takes at most one
   * trailing boolean. __SWIG_2 and __SWIG_3 lack the long before the callback address.
   */
  public final static native long new_SyncList__SWIG_0(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, long jarg4, SyncListCallback jarg4_, boolean jarg5);
  public final static native long new_SyncList__SWIG_1(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, long jarg4, SyncListCallback jarg4_);
  public final static native long new_SyncList__SWIG_2(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, SyncListCallback jarg3_, boolean jarg4);
  public final static native long new_SyncList__SWIG_3(long jarg1, SyncChannel jarg1_, String jarg2, long jarg3, SyncListCallback jarg3_);
  /**
   * SyncChannel_Initialize returns an int code. Its listener later receives active, inactive and
   * error callbacks, and the last two carry an int code.
   */
  public final static native int SyncChannel_Initialize(long jarg1, SyncChannel jarg1_, long jarg2, Settings jarg2_, long jarg3, SyncChannelListener jarg3_);
  public final static native void SyncChannel_Terminate(long jarg1, SyncChannel jarg1_);
  public final static native void delete_SyncChannel(long jarg1);
  public final static native void SyncChannelListener_OnChannelActive(long jarg1, SyncChannelListener jarg1_);
  public final static native void SyncChannelListener_OnChannelInactive(long jarg1, SyncChannelListener jarg1_, int jarg2);
  public final static native void SyncChannelListener_OnChannelError(long jarg1, SyncChannelListener jarg1_, int jarg2);
  public final static native long new_SyncChannelListener();
  public final static native void delete_SyncChannelListener(long jarg1);
  public final static native void SyncChannelListener_OnChannelActiveSwigExplicitSyncChannelListener(long jarg1, SyncChannelListener jarg1_);
  public final static native void SyncChannelListener_OnChannelInactiveSwigExplicitSyncChannelListener(long jarg1, SyncChannelListener jarg1_, int jarg2);
  public final static native void SyncChannelListener_OnChannelErrorSwigExplicitSyncChannelListener(long jarg1, SyncChannelListener jarg1_, int jarg2);
  public final static native void SyncChannelListener_director_connect(SyncChannelListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void SyncChannelListener_change_ownership(SyncChannelListener obj, long cptr, boolean take_or_release);
  /**
   * Capture source kinds are read from native getters, like the error codes, so their int values
   * come from native definitions.
   */
  public final static native int ScreenCaptureSource_get();
  public final static native int WindowCaptureSource_get();
  public final static native int CameraSource_get();
  public final static native int MicrophoneSource_get();
  public final static native int MicrophoneAndSpeakerSource_get();
  public final static native int ExternalAudioSource_get();
  public final static native int ExternalVideoSource_get();
  public final static native long new_AudioFrame();
  /**
   * The frame's data field is a raw native address held in a long. Writing it does not copy the
   * buffer, so the memory it names has to stay valid for as long as the frame is used.
   */
  public final static native void AudioFrame_data_set(long jarg1, AudioFrame jarg1_, long jarg2);
  public final static native long AudioFrame_data_get(long jarg1, AudioFrame jarg1_);
  public final static native void AudioFrame_size_set(long jarg1, AudioFrame jarg1_, int jarg2);
  public final static native int AudioFrame_size_get(long jarg1, AudioFrame jarg1_);
  public final static native void AudioFrame_freq_set(long jarg1, AudioFrame jarg1_, int jarg2);
  public final static native int AudioFrame_freq_get(long jarg1, AudioFrame jarg1_);
  public final static native void AudioFrame_channels_set(long jarg1, AudioFrame jarg1_, int jarg2);
  public final static native int AudioFrame_channels_get(long jarg1, AudioFrame jarg1_);
  public final static native void delete_AudioFrame(long jarg1);
  public final static native long new_VideoFrame();
  /**
   * VideoFrame holds both a single data/size pair and separate dataY, dataU and dataV addresses,
   * each with its own stride. All of them are plain fields written one call at a time.
   */
  public final static native void VideoFrame_data_set(long jarg1, VideoFrame jarg1_, long jarg2);
  public final static native long VideoFrame_data_get(long jarg1, VideoFrame jarg1_);
  public final static native void VideoFrame_size_set(long jarg1, VideoFrame jarg1_, int jarg2);
  public final static native int VideoFrame_size_get(long jarg1, VideoFrame jarg1_);
  public final static native void VideoFrame_height_set(long jarg1, VideoFrame jarg1_, int jarg2);
  public final static native int VideoFrame_height_get(long jarg1, VideoFrame jarg1_);
  public final static native void VideoFrame_width_set(long jarg1, VideoFrame jarg1_, int jarg2);
  public final static native int VideoFrame_width_get(long jarg1, VideoFrame jarg1_);
  /**
   * The strides are stored independently of width and height. The Java side does not check that
   * they are consistent with one another.
   */
  public final static native void VideoFrame_strideY_set(long jarg1, VideoFrame jarg1_, int jarg2);
  public final static native int VideoFrame_strideY_get(long jarg1, VideoFrame jarg1_);
  public final static native void VideoFrame_strideU_set(long jarg1, VideoFrame jarg1_, int jarg2);
  public final static native int VideoFrame_strideU_get(long jarg1, VideoFrame jarg1_);
  public final static native void VideoFrame_strideV_set(long jarg1, VideoFrame jarg1_, int jarg2);
  public final static native int VideoFrame_strideV_get(long jarg1, VideoFrame jarg1_);
  public final static native void VideoFrame_dataY_set(long jarg1, VideoFrame jarg1_, long jarg2);
  public final static native long VideoFrame_dataY_get(long jarg1, VideoFrame jarg1_);
  public final static native void VideoFrame_dataU_set(long jarg1, VideoFrame jarg1_, long jarg2);
  public final static native long VideoFrame_dataU_get(long jarg1, VideoFrame jarg1_);
  public final static native void VideoFrame_dataV_set(long jarg1, VideoFrame jarg1_, long jarg2);
  public final static native long VideoFrame_dataV_get(long jarg1, VideoFrame jarg1_);
  /**
   * type is a bare int field. Its meaning is set by native code.
   */
  public final static native void VideoFrame_type_set(long jarg1, VideoFrame jarg1_, int jarg2);
  public final static native int VideoFrame_type_get(long jarg1, VideoFrame jarg1_);
  public final static native void delete_VideoFrame(long jarg1);
  /**
   * Camera carries an int index plus name and guid Strings. MediaDevice_OpenCamera below also
   * takes an int.
   */
  public final static native long new_Camera();
  public final static native void Camera_index_set(long jarg1, Camera jarg1_, int jarg2);
  public final static native int Camera_index_get(long jarg1, Camera jarg1_);
  public final static native void Camera_name_set(long jarg1, Camera jarg1_, String jarg2);
  public final static native String Camera_name_get(long jarg1, Camera jarg1_);
  public final static native void Camera_guid_set(long jarg1, Camera jarg1_, String jarg2);
  public final static native String Camera_guid_get(long jarg1, Camera jarg1_);
  public final static native void delete_Camera(long jarg1);
  public final static native long new_Window();
  public final static native void Window_id_set(long jarg1, Window jarg1_, int jarg2);
  public final static native int Window_id_get(long jarg1, Window jarg1_);
  public final static native void Window_title_set(long jarg1, Window jarg1_, String jarg2);
  public final static native String Window_title_get(long jarg1, Window jarg1_);
  public final static native void delete_Window(long jarg1);
  public final static native long new_Microphone();
  public final static native void Microphone_index_set(long jarg1, Microphone jarg1_, int jarg2);
  public final static native int Microphone_index_get(long jarg1, Microphone jarg1_);
  public final static native void Microphone_name_set(long jarg1, Microphone jarg1_, String jarg2);
  public final static native String Microphone_name_get(long jarg1, Microphone jarg1_);
  public final static native void Microphone_guid_set(long jarg1, Microphone jarg1_, String jarg2);
  public final static native String Microphone_guid_get(long jarg1, Microphone jarg1_);
  /**
   * Microphone and Speaker each carry two boolean flags next to index, name and guid. All of them
   * are read and written through separate native calls.
   */
  public final static native void Microphone_isDefalut_set(long jarg1, Microphone jarg1_, boolean jarg2);
  public final static native boolean Microphone_isDefalut_get(long jarg1, Microphone jarg1_);
  public final static native void Microphone_isCommunicationDefalut_set(long jarg1, Microphone jarg1_, boolean jarg2);
  public final static native boolean Microphone_isCommunicationDefalut_get(long jarg1, Microphone jarg1_);
  public final static native void delete_Microphone(long jarg1);
  public final static native long new_Speaker();
  public final static native void Speaker_index_set(long jarg1, Speaker jarg1_, int jarg2);
  public final static native int Speaker_index_get(long jarg1, Speaker jarg1_);
  public final static native void Speaker_name_set(long jarg1, Speaker jarg1_, String jarg2);
  public final static native String Speaker_name_get(long jarg1, Speaker jarg1_);
  public final static native void Speaker_guid_set(long jarg1, Speaker jarg1_, String jarg2);
  public final static native String Speaker_guid_get(long jarg1, Speaker jarg1_);
  public final static native void Speaker_isDefalut_set(long jarg1, Speaker jarg1_, boolean jarg2);
  public final static native boolean Speaker_isDefalut_get(long jarg1, Speaker jarg1_);
  public final static native void Speaker_isCommunicationDefalut_set(long jarg1, Speaker jarg1_, boolean jarg2);
  public final static native boolean Speaker_isCommunicationDefalut_get(long jarg1, Speaker jarg1_);
  public final static native void delete_Speaker(long jarg1);
  /**
   * Rotations are fetched from native getters. MediaDevice_SetCameraRotation takes a bare int
   * rather than an enum type.
   */
  public final static native int kVideoRotation_0_get();
  public final static native int kVideoRotation_90_get();
  public final static native int kVideoRotation_180_get();
  public final static native int kVideoRotation_270_get();
  /**
   * OpenCamera returns an int code directly. OpenCameraAsync returns nothing and reports through
   * the AsyncResultHandler, whose onAsyncResult entry takes a single int.
   */
  public final static native int MediaDevice_OpenCamera(long jarg1, MediaDevice jarg1_, int jarg2);
  public final static native void MediaDevice_OpenCameraAsync(long jarg1, MediaDevice jarg1_, int jarg2, long jarg3, AsyncResultHandler jarg3_);
  public final static native void MediaDevice_CloseCamera(long jarg1, MediaDevice jarg1_);
  /**
   * Cameras, Screens and Windows return list addresses that the caller wraps itself.
   */
  public final static native long MediaDevice_Cameras(long jarg1, MediaDevice jarg1_);
  public final static native long MediaDevice_Screens(long jarg1, MediaDevice jarg1_);
  public final static native long MediaDevice_Windows(long jarg1, MediaDevice jarg1_);
  /**
   * StartPreview, like the render calls, accepts any Java object as the view and returns an int
   * code. StopPreview takes nothing and returns nothing.
   */
  public final static native int MediaDevice_StartPreview(long jarg1, MediaDevice jarg1_, Object jarg2);
  public final static native void MediaDevice_StopPreview(long jarg1, MediaDevice jarg1_);
  public final static native int MediaDevice_SetCameraRotation(long jarg1, MediaDevice jarg1_, int jarg2);
  /**
   * SetCameraVideoProcessor returns an int code. The window and screen capture processor setters
   * return void, so their failures are not visible here.
   */
  public final static native int MediaDevice_SetCameraVideoProcessor(long jarg1, MediaDevice jarg1_, long jarg2, VideoFrameProcessor jarg2_);
  public final static native int MediaDevice_PauseCamera(long jarg1, MediaDevice jarg1_, boolean jarg2);
  public final static native void MediaDevice_SetWindowCaptureProcessor(long jarg1, MediaDevice jarg1_, long jarg2, VideoFrameProcessor jarg2_);
  public final static native void MediaDevice_SetScreenCaptureProcessor(long jarg1, MediaDevice jarg1_, long jarg2, VideoFrameProcessor jarg2_);
  /**
   * Capture targets are passed as Window or Screen address/wrapper pairs, typically elements taken
   * from the Windows or Screens lists above.
   */
  public final static native int MediaDevice_StartCaptureWindow(long jarg1, MediaDevice jarg1_, long jarg2, Window jarg2_);
  public final static native void MediaDevice_StopCaptureWindow(long jarg1, MediaDevice jarg1_);
  public final static native int MediaDevice_StartCaptureScreen(long jarg1, MediaDevice jarg1_, long jarg2, Screen jarg2_);
  public final static native void MediaDevice_StopCaptureScreen(long jarg1, MediaDevice jarg1_);
  public final static native long MediaDevice_Microphones(long jarg1, MediaDevice jarg1_);
  public final static native int MediaDevice_SetMicrophone(long jarg1, MediaDevice jarg1_, int jarg2);
  /**
   * ScaleMicrophone and ScaleSpeaker take a float. The volume setters take an int and return an
   * int code.
   */
  public final static native void MediaDevice_ScaleMicrophone(long jarg1, MediaDevice jarg1_, float jarg2);
  public final static native long MediaDevice_Speakers(long jarg1, MediaDevice jarg1_);
  public final static native int MediaDevice_SetSpeaker(long jarg1, MediaDevice jarg1_, int jarg2);
  public final static native void MediaDevice_ScaleSpeaker(long jarg1, MediaDevice jarg1_, float jarg2);
  public final static native int MediaDevice_MuteMicrophone(long jarg1, MediaDevice jarg1_, boolean jarg2);
  /**
   * Volume getters return an int straight from native code. There is no separate error channel, so
   * the meaning of any particular value is defined natively.
   */
  public final static native int MediaDevice_SetMicrophoneVolume(long jarg1, MediaDevice jarg1_, int jarg2);
  public final static native int MediaDevice_GetMicrophoneVolume(long jarg1, MediaDevice jarg1_);
  public final static native int MediaDevice_SetMicrophoneEnhanceLevel(long jarg1, MediaDevice jarg1_, int jarg2);
  public final static native int MediaDevice_SetLoudSpeakerStatus(long jarg1, MediaDevice jarg1_, boolean jarg2);
  public final static native int MediaDevice_MuteSpeaker(long jarg1, MediaDevice jarg1_, boolean jarg2);
  public final static native int MediaDevice_SetSpeakerVolume(long jarg1, MediaDevice jarg1_, int jarg2);
  public final static native int MediaDevice_GetSpeakerVolume(long jarg1, MediaDevice jarg1_);
  /**
   * StartMicrophoneTest takes no arguments. StartSpeakerTest takes a String, and both return an
   * int code paired with a void stop call.
   */
  public final static native int MediaDevice_StartMicrophoneTest(long jarg1, MediaDevice jarg1_);
  public final static native void MediaDevice_StopMicrophoneTest(long jarg1, MediaDevice jarg1_);
  public final static native int MediaDevice_StartSpeakerTest(long jarg1, MediaDevice jarg1_, String jarg2);
  public final static native void MediaDevice_StopSpeakerTest(long jarg1, MediaDevice jarg1_);
  public final static native void delete_MediaDevice(long jarg1);

  /**
   * swig_module_init is private, so the static block below is its only caller.
   */
  private final static native void swig_module_init();
  static {
    swig_module_init();
  }

  // Director entry points: native code calls these to dispatch callbacks to the Java objects.
  public static void SwigDirector_SodaServiceListener_OnSodaServiceActive(SodaServiceListener jself) {
    jself.OnSodaServiceActive();
  }

  /**
   * The int ecode is forwarded without conversion, unlike the state and event ints, which are
   * turned into enums.
   */
  public static void SwigDirector_SodaServiceListener_OnSodaServiceInActive(SodaServiceListener jself, int ecode) {
    jself.OnSodaServiceInActive(ecode);
  }

  public static void SwigDirector_SodaServiceListener_OnSodaServiceError(SodaServiceListener jself, int ecode) {
    jself.OnSodaServiceError(ecode);
  }

  /**
   * Both state ints are converted with MediaSessionState.swigToEnum before the call, so the
   * listener sees enum values while native code sends ints.
   */
  public static void SwigDirector_MediaServiceListener_OnSessionStateChanged(MediaServiceListener jself, String sessionId, int oldState, int newState) {
    jself.OnSessionStateChanged(sessionId, MediaSessionState.swigToEnum(oldState), MediaSessionState.swigToEnum(newState));
  }

  public static void SwigDirector_MediaServiceListener_OnGroupStateChanged(MediaServiceListener jself, String groupId, int oldState, int newState) {
    jself.OnGroupStateChanged(groupId, GroupState.swigToEnum(oldState), GroupState.swigToEnum(newState));
  }

  /**
   * A zero address becomes null rather than a wrapper around address 0. Otherwise the wrapper is
   * built with false as its ownership flag, so nothing on the Java side frees the memory behind
   * it.
   */
  public static void SwigDirector_MediaServiceListener_OnNetworkStats(MediaServiceListener jself, long statsCPtr) {
    jself.OnNetworkStats((statsCPtr == 0) ? null : new NetworkStats(statsCPtr, false));
  }

  /**
   * The alternate-server list follows the same rule: null for a zero address, otherwise a
   * non-owning StringVector.
   */
  public static void SwigDirector_MediaServiceListener_OnAlternateServerAvailable(MediaServiceListener jself, long serversCPtr) {
    jself.OnAlternateServerAvailable((serversCPtr == 0) ? null : new StringVector(serversCPtr, false));
  }

  /**
   * Audio and video frames arrive the same way, wrapped without ownership or passed as null.
   */
  public static void SwigDirector_AudioFrameProcessor_OnAudioFrame(AudioFrameProcessor jself, long frameCPtr) {
    jself.OnAudioFrame((frameCPtr == 0) ? null : new AudioFrame(frameCPtr, false));
  }

  public static void SwigDirector_VideoFrameProcessor_OnVideoFrame(VideoFrameProcessor jself, long frameCPtr) {
    jself.OnVideoFrame((frameCPtr == 0) ? null : new VideoFrame(frameCPtr, false));
  }

  /**
   * The stream type int goes through StreamType.swigToEnum, and the tracks address becomes either
   * null or a non-owning StringVector.
   */
  public static void SwigDirector_MediaChannelListener_OnStreamAdd(MediaChannelListener jself, String userId, int type, long tracksCPtr) {
    jself.OnStreamAdd(userId, StreamType.swigToEnum(type), (tracksCPtr == 0) ? null : new StringVector(tracksCPtr, false));
  }

  public static void SwigDirector_MediaChannelListener_OnStreamRemove(MediaChannelListener jself, String userId, int type) {
    jself.OnStreamRemove(userId, StreamType.swigToEnum(type));
  }

  /**
   * Event ints are turned into AudioEvent or VideoEvent. The accompanying String is passed as
   * received.
   */
  public static void SwigDirector_MediaChannelListener_OnAudioEvent(MediaChannelListener jself, String param, int event) {
    jself.OnAudioEvent(param, AudioEvent.swigToEnum(event));
  }

  public static void SwigDirector_MediaChannelListener_OnVideoEvent(MediaChannelListener jself, String param, int event) {
    jself.OnVideoEvent(param, VideoEvent.swigToEnum(event));
  }

  /**
   * Level, width and height ints reach the listener unchanged, with no scaling or checking here.
   */
  public static void SwigDirector_MediaChannelListener_OnAudioLevelChanged(MediaChannelListener jself, String userId, int level) {
    jself.OnAudioLevelChanged(userId, level);
  }

  public static void SwigDirector_MediaChannelListener_OnVideoSizeFirst(MediaChannelListener jself, String userId, int width, int height) {
    jself.OnVideoSizeFirst(userId, width, height);
  }

  public static void SwigDirector_MediaChannelListener_OnVideoSizeChanged(MediaChannelListener jself, String userId, int width, int height) {
    jself.OnVideoSizeChanged(userId, width, height);
  }

  /**
   * The three String arguments are passed through in the same order they arrive.
   */
  public static void SwigDirector_MediaChannelListener_OnVideoLevelChanged(MediaChannelListener jself, String userId, String quality, String video) {
    jself.OnVideoLevelChanged(userId, quality, video);
  }

  public static void SwigDirector_MediaChannelListener_OnAudioFilePlayError(MediaChannelListener jself, String filePath, int ecode) {
    jself.OnAudioFilePlayError(filePath, ecode);
  }

  public static void SwigDirector_MediaChannelListener_OnAudioFilePlayCompleted(MediaChannelListener jself, String filePath) {
    jself.OnAudioFilePlayCompleted(filePath);
  }

  /**
   * MediaLive events carry no user String, only the event int converted to VideoEvent or
   * AudioEvent.
   */
  public static void SwigDirector_MediaLiveListener_OnVideoEvent(MediaLiveListener jself, int event) {
    jself.OnVideoEvent(VideoEvent.swigToEnum(event));
  }

  public static void SwigDirector_MediaLiveListener_OnAudioEvent(MediaLiveListener jself, int event) {
    jself.OnAudioEvent(AudioEvent.swigToEnum(event));
  }

  public static void SwigDirector_SyncSetCallback_OnSetActive(SyncSetCallback jself, String syncKey) {
    jself.OnSetActive(syncKey);
  }

  public static void SwigDirector_SyncSetCallback_OnSetInActive(SyncSetCallback jself, String syncKey) {
    jself.OnSetInActive(syncKey);
  }

  public static void SwigDirector_SyncSetCallback_OnSetError(SyncSetCallback jself, String syncKey, int ecode) {
    jself.OnSetError(syncKey, ecode);
  }

  public static void SwigDirector_SyncSetCallback_OnSetTerminate(SyncSetCallback jself, String syncKey) {
    jself.OnSetTerminate(syncKey);
  }

  /**
   * seq is forwarded as a long, and the entries become either null or a non-owning StringMap.
   */
  public static void SwigDirector_SyncSetCallback_OnSetAdd(SyncSetCallback jself, String syncKey, long seq, long valuesCPtr) {
    jself.OnSetAdd(syncKey, seq, (valuesCPtr == 0) ? null : new StringMap(valuesCPtr, false));
  }

  public static void SwigDirector_SyncSetCallback_OnSetRemove(SyncSetCallback jself, String syncKey, long seq, long keysCPtr) {
    jself.OnSetRemove(syncKey, seq, (keysCPtr == 0) ? null : new StringVector(keysCPtr, false));
  }

  public static void SwigDirector_SyncSetCallback_OnSetUpdate(SyncSetCallback jself, String syncKey, long seq, long valuesCPtr) {
    jself.OnSetUpdate(syncKey, seq, (valuesCPtr == 0) ? null : new StringMap(valuesCPtr, false));
  }

  public static void SwigDirector_SyncListCallback_OnListActive(SyncListCallback jself, String syncKey) {
    jself.OnListActive(syncKey);
  }

  public static void SwigDirector_SyncListCallback_OnListInActive(SyncListCallback jself, String syncKey) {
    jself.OnListInActive(syncKey);
  }

  public static void SwigDirector_SyncListCallback_OnListError(SyncListCallback jself, String syncKey, int ecode) {
    jself.OnListError(syncKey, ecode);
  }

  public static void SwigDirector_SyncListCallback_OnListTerminate(SyncListCallback jself, String syncKey) {
    jself.OnListTerminate(syncKey);
  }

  public static void SwigDirector_SyncListCallback_OnListAdd(SyncListCallback jself, String syncKey, long seq, long valuesCPtr) {
    jself.OnListAdd(syncKey, seq, (valuesCPtr == 0) ? null : new StringVector(valuesCPtr, false));
  }

  /**
   * List removals pass the int index unchanged, with no wrapper to build.
   */
  public static void SwigDirector_SyncListCallback_OnListRemove(SyncListCallback jself, String syncKey, long seq, int index) {
    jself.OnListRemove(syncKey, seq, index);
  }

  public static void SwigDirector_SyncListCallback_OnListUpdate(SyncListCallback jself, String syncKey, long seq, long valuesCPtr) {
    jself.OnListUpdate(syncKey, seq, (valuesCPtr == 0) ? null : new StringVector(valuesCPtr, false));
  }

  /**
   * Channel state callbacks carry at most one int ecode, forwarded as is.
   */
  public static void SwigDirector_SyncChannelListener_OnChannelActive(SyncChannelListener jself) {
    jself.OnChannelActive();
  }

  public static void SwigDirector_SyncChannelListener_OnChannelInactive(SyncChannelListener jself, int ecode) {
    jself.OnChannelInactive(ecode);
  }

  public static void SwigDirector_SyncChannelListener_OnChannelError(SyncChannelListener jself, int ecode) {
    jself.OnChannelError(ecode);
  }

  /**
   * These two delete calls free native SyncSetCallback and SyncListCallback objects created by
   * new_SyncSetCallback and new_SyncListCallback. As with the other delete_ calls, each address is
   * freed once and only by its owning side.
   */
  public final static native void delete_SyncSetCallback(long jarg1);
  public final static native void delete_SyncListCallback(long jarg1);
}
