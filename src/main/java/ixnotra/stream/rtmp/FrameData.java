/*
 * Mutable holder for one frame's type, bytes, size, timestamp, flags and keyframe state.
 */
package ixnotra.stream.rtmp;

public class FrameData
{
  public int type;
  public byte[] data;
  public int size;
  public int timestamp;
  public int flags;
  public boolean keyframe;
}
