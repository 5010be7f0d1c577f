/*
 * Collects numeric properties as pre-encoded AMF0 entries and serializes them into one onMetaData
 * payload. Each putNumber encodes the key, a number type byte and an eight-byte double. It appends
 * that entry to a list and adds its length to a running byte total. build sizes its buffer from
 * that total plus fixed framing, then writes each entry in insertion order between the array
 * header and the end marker.
 */
package ixnotra.stream.rtmp;

import java.util.ArrayList;

import ixnotra.stream.model.StreamConfig;

/**
 * Builds an AMF0 "onMetaData" payload out of numeric properties.
 */
public class MetaDataWriter
{
  /**
   * propertiesSize must equal the summed entry lengths, because build allocates exactly that many
   * bytes and the buffer never grows.
   */
  private ArrayList<byte[]> properties = new ArrayList<>();
  private int propertiesSize = 0;
  private byte[] buffer;
  private int writePos;
  
  public MetaDataWriter() {}
  
  public MetaDataWriter(StreamConfig formatVideo)
  {
    this();
    putNumber("audiocodecid", 10);
    // Only the exact values 32768, 49152 and 65536 are mapped, to 32, 48 and 64 (each divided by
    // 1024); any other bitrate leaves audiodatarate out.
    switch (formatVideo.audioBitrate)
    {
    case 32768: 
      putNumber("audiodatarate", 32); break;
    case 49152: 
      putNumber("audiodatarate", 48); break;
    case 65536: 
      putNumber("audiodatarate", 64); break;
    }
    if (formatVideo.audioSampleRate == 44100) {
      putNumber("audiosamplerate", 44100);
    }
    putNumber("videocodecid", 7);
    putNumber("framerate", formatVideo.videoFps);
    putNumber("width", formatVideo.videoWidth);
    putNumber("height", formatVideo.videoHeight);
  }
  
  /**
   * Calling this twice with the same key appends a second entry rather than replacing the first.
   */
  public void putNumber(String key, int value) {
    addProperty(toAmfString(key), (byte)0, doubleToBytes(value));
  }
  
  private void addProperty(byte[] key, byte dataType, byte[] data) {
    int propertySize = key.length + 1 + data.length;
    byte[] temp = new byte[propertySize];
    System.arraycopy(key, 0, temp, 0, key.length);
    temp[key.length] = dataType;
    System.arraycopy(data, 0, temp, key.length + 1, data.length);
    properties.add(temp);
    propertiesSize += propertySize;
  }
  
  public byte[] build() {
    // 21 = string marker + "onMetaData" string + ECMA array marker + count + end marker
    this.buffer = new byte[21 + propertiesSize];
    this.writePos = 0;
    
    // AMF0 string marker
    writeByte(2);
    writeBytes(toAmfString("onMetaData"));
    
    // AMF0 ECMA array marker and element count
    writeByte(8);
    // The count is written as four big-endian bytes, so five properties give 0, 0, 0, 5.
    writeBytes(toBytes(properties.size(), 4));
    
    for (byte[] property : properties) {
      writeBytes(property);
    }
    
    writeBytes(END_MARKER);
    
    return buffer;
  }
  
  private void writeByte(int data) {
    this.buffer[this.writePos] = ((byte)data);
    this.writePos += 1;
  }
  
  private void writeBytes(byte[] data) {
    System.arraycopy(data, 0, this.buffer, this.writePos, data.length);
    this.writePos += data.length;
  }
  
  /**
   * The prefix is the char count as two big-endian bytes, so "width" becomes 0, 5 followed by its
   * five bytes.
   */
  private byte[] toAmfString(String data) {
    byte[] temp = new byte[data.length() + 2];
    byte[] lengthBytes = toBytes(data.length(), 2);
    System.arraycopy(lengthBytes, 0, temp, 0, 2);
    System.arraycopy(data.getBytes(), 0, temp, 2, data.length());
    return temp;
  }
  
  // Big-endian encoding of the lowest bytesCount bytes
  private byte[] toBytes(long rawNumber, int bytesCount) { byte[] temp = new byte[bytesCount];
    for (int i = 0; i < bytesCount; i++) {
      // Fills from the last slot backward, so toBytes(10, 2) sets temp[1] = 10 and then temp[0] =
      // 0; bytes of rawNumber above bytesCount are dropped.
      temp[(bytesCount - 1 - i)] = ((byte)(int)(rawNumber >> i * 8 & 0xFF));
    }
    return temp;
  }
  
  private byte[] doubleToBytes(double rawNumber) {
    return toBytes(Double.doubleToLongBits(rawNumber), 8);
  }
  
  private static final byte[] PADDING = { 0, 0, 0, 0, 0, 0, 0 };
  private static final byte[] END_MARKER = { 0, 0, 9 };
}
