package ixnotra.stream.model;

/**
 * The audio and video format of a stream, as the onMetaData writer reads it.
 */
public class StreamConfig
{
  public int audioBitrate;
  public int audioSampleRate;
  public int videoFps;
  public int videoWidth;
  public int videoHeight;
}
