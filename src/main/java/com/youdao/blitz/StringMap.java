package com.youdao.blitz;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Map view over a native string map. Nothing is cached in Java: lookups and iteration go through
 * native iterators.
 */
public class StringMap extends AbstractMap<String, String> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected StringMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_StringMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean isEmpty() {
    return ACMEJNI.StringMap_isEmpty(swigCPtr, this);
  }

  /**
   * A key that is not a String, or is absent, gives null.
   */
  public String get(Object key) {
    if (!(key instanceof String)) return null;
    Iterator itr = find((String) key);
    return itr.isNot(end()) ? itr.getValue() : null;
  }

  /**
   * A snapshot of the entries in native order. Each entry reads and writes through its own native
   * iterator, so setValue changes the map.
   */
  public Set<Entry<String, String>> entrySet() {
    Set<Entry<String, String>> entries = new HashSet<>();
    Iterator itr = begin();
    final Iterator end = end();
    while (itr.isNot(end)) {
      final Iterator at = itr;
      entries.add(new Entry<String, String>() {
        public String getKey() {
          return at.getKey();
        }

        public String getValue() {
          return at.getValue();
        }

        public String setValue(String newValue) {
          String oldValue = at.getValue();
          at.setValue(newValue);
          return oldValue;
        }
      });
      itr = itr.getNextUnchecked();
    }
    return entries;
  }

  private Iterator find(String key) {
    return new Iterator(ACMEJNI.StringMap_find(swigCPtr, this, key), true);
  }

  private Iterator begin() {
    return new Iterator(ACMEJNI.StringMap_begin(swigCPtr, this), true);
  }

  private Iterator end() {
    return new Iterator(ACMEJNI.StringMap_end(swigCPtr, this), true);
  }

  /**
   * A native map iterator, owned by its wrapper and freed with it.
   */
  protected static class Iterator {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected Iterator(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(Iterator obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          ACMEJNI.delete_StringMap_Iterator(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    private Iterator getNextUnchecked() {
      return new Iterator(ACMEJNI.StringMap_Iterator_getNextUnchecked(swigCPtr, this), true);
    }

    private String getKey() {
      return ACMEJNI.StringMap_Iterator_getKey(swigCPtr, this);
    }

    private String getValue() {
      return ACMEJNI.StringMap_Iterator_getValue(swigCPtr, this);
    }

    private void setValue(String newValue) {
      ACMEJNI.StringMap_Iterator_setValue(swigCPtr, this, newValue);
    }

    private boolean isNot(Iterator other) {
      return ACMEJNI.StringMap_Iterator_isNot(swigCPtr, this, getCPtr(other), other);
    }
  }
}
