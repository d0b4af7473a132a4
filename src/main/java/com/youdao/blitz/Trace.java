/*
 * Wraps a native trace object built from a name and a map of tags. Its calls record instant
 * events, start periodic instants driven by a ContentCollector callback, and open spans, with or
 * without a timeout. The Java object owns the native trace it creates and frees it in delete() or
 * when finalized.
 */
package com.youdao.blitz;

public class Trace {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected Trace(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Trace obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_Trace(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Trace(String name, StringMap op_tags) {
    this(ACMEJNI.new_Trace(name, StringMap.getCPtr(op_tags), op_tags), true);
  }

  public void AddTag(String key, String value) {
    ACMEJNI.Trace_AddTag(swigCPtr, this, key, value);
  }

  public void Instant(String level, StringMap tags, StringMap fields) {
    ACMEJNI.Trace_Instant(swigCPtr, this, level, StringMap.getCPtr(tags), tags, StringMap.getCPtr(fields), fields);
  }

  public void InstantWithError(String level, StringMap tags, StringMap fields, String error) {
    ACMEJNI.Trace_InstantWithError(swigCPtr, this, level, StringMap.getCPtr(tags), tags, StringMap.getCPtr(fields), fields, error);
  }

  public PeriodicalInstant CreatePeriodicalInstant(String level, StringMap tags, int interval_ms, ContentCollector callback) {
    // The returned PeriodicalInstant owns its native object, so deleting or collecting that
    // wrapper frees it.
    return new PeriodicalInstant(ACMEJNI.Trace_CreatePeriodicalInstant(swigCPtr, this, level, StringMap.getCPtr(tags), tags, interval_ms, ContentCollector.getCPtr(callback), callback), true);
  }

  public Span CreateSpan(String level, StringMap tags) {
    // Each call yields a new owning Span wrapper; calling delete() on it releases the native span.
    return new Span(ACMEJNI.Trace_CreateSpan(swigCPtr, this, level, StringMap.getCPtr(tags), tags), true);
  }

  public Span CreateSpanWithTimeout(String level, StringMap tags, int timeout_ms) {
    return new Span(ACMEJNI.Trace_CreateSpanWithTimeout(swigCPtr, this, level, StringMap.getCPtr(tags), tags, timeout_ms), true);
  }

}
