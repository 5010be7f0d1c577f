/*
 * Callback that receives a FrameData object together with an extra int value.
 */
package ixnotra.stream.rtmp;

public abstract interface FrameListener
{
  public abstract void onFrame(FrameData frame, int value);
}
