package com.youdao.blitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the wrappers compute on their own; the natives exist only in the Robolectric sandbox. */
@RunWith(RobolectricTestRunner.class)
public class WrappersTest {

  @Test
  public void stringMapReadsAsAMap() {
    StringMap map = new StringMap();
    assertTrue(map.isEmpty());
    assertNull(map.put("b", "2"));
    map.put("a", "1");
    assertEquals("1", map.put("a", "3"));
    assertFalse(map.isEmpty());
    assertEquals(new HashSet<>(Arrays.asList("a", "b")), map.keySet());
    assertEquals("3", map.get("a"));
    assertNull(map.get("c"));
    assertNull(map.get(1));
    Map<String, String> expected = new HashMap<>();
    expected.put("a", "3");
    expected.put("b", "2");
    assertEquals(expected, new HashMap<>(map));
  }

  @Test
  public void swigToEnumFindsNativeValuesAndRefusesOthers() {
    assertEquals(MediaSessionState.Joined, MediaSessionState.swigToEnum(MediaSessionState.Joined.swigValue()));
    assertEquals(VideoRotation.kVideoRotation_90, VideoRotation.swigToEnum(VideoRotation.kVideoRotation_90.swigValue()));
    assertThrows(IllegalArgumentException.class, () -> MediaSessionState.swigToEnum(-7));
  }
}
