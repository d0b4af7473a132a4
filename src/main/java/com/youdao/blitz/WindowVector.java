/*
 * Presents a native vector of windows as a java.util List by implementing the AbstractList hooks
 * get, set, add, remove, removeRange and size with native calls. add, remove and removeRange bump
 * modCount, so AbstractList iterators fail fast on concurrent modification. Elements read with get
 * are non-owning views, while removed and replaced elements come back as owning wrappers.
 */
package com.youdao.blitz;

import java.util.AbstractList;
import java.util.RandomAccess;

public class WindowVector extends AbstractList<Window> implements RandomAccess {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected WindowVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(WindowVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ACMEJNI.delete_WindowVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public WindowVector(Window[] initialElements) {
    this();
    // Capacity is reserved first, so the adds below need not grow storage repeatedly.
    reserve(initialElements.length);

    for (Window element : initialElements) {
      add(element);
    }
  }

  public WindowVector(Iterable<Window> initialElements) {
    this();
    for (Window element : initialElements) {
      add(element);
    }
  }

  public Window get(int index) {
    return doGet(index);
  }

  public Window set(int index, Window e) {
    return doSet(index, e);
  }

  public boolean add(Window e) {
    modCount++;
    doAdd(e);
    return true;
  }

  public void add(int index, Window e) {
    modCount++;
    doAdd(index, e);
  }

  public Window remove(int index) {
    modCount++;
    return doRemove(index);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public int size() {
    return doSize();
  }

  public WindowVector() {
    this(ACMEJNI.new_WindowVector__SWIG_0(), true);
  }

  public WindowVector(WindowVector other) {
    this(ACMEJNI.new_WindowVector__SWIG_1(WindowVector.getCPtr(other), other), true);
  }

  public long capacity() {
    return ACMEJNI.WindowVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    ACMEJNI.WindowVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return ACMEJNI.WindowVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    ACMEJNI.WindowVector_clear(swigCPtr, this);
  }

  public WindowVector(int count, Window value) {
    // Creates a vector holding count elements built from value; a null value is passed as pointer
    // zero.
    this(ACMEJNI.new_WindowVector__SWIG_2(count, Window.getCPtr(value), value), true);
  }

  private int doSize() {
    return ACMEJNI.WindowVector_doSize(swigCPtr, this);
  }

  private void doAdd(Window x) {
    ACMEJNI.WindowVector_doAdd__SWIG_0(swigCPtr, this, Window.getCPtr(x), x);
  }

  private void doAdd(int index, Window x) {
    ACMEJNI.WindowVector_doAdd__SWIG_1(swigCPtr, this, index, Window.getCPtr(x), x);
  }

  private Window doRemove(int index) {
    // The removed element comes back as an owning wrapper, so its native object is freed when that
    // Window is deleted or collected.
    return new Window(ACMEJNI.WindowVector_doRemove(swigCPtr, this, index), true);
  }

  private Window doGet(int index) {
    // Non-owning: deleting or collecting the returned Window never frees the element, which stays
    // under the vector's control.
    return new Window(ACMEJNI.WindowVector_doGet(swigCPtr, this, index), false);
  }

  private Window doSet(int index, Window val) {
    // The native result is wrapped as owning, like a removed element.
    return new Window(ACMEJNI.WindowVector_doSet(swigCPtr, this, index, Window.getCPtr(val), val), true);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    ACMEJNI.WindowVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
  }

}
