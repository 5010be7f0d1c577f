/*
 * Writes integers into a byte array in big-endian order, the most significant byte first.
 */
package ixnotra.stream.util;

public class ByteUtil {

    /**
     * For example, 0x01020304 at index 0 gives bytes 1, 2, 3, 4; index+3 must be inside the array.
     */
    public static void writeInt(byte[] pes, int index, int value) {
        pes[index] = (byte)((value >> 24) & 0xFF);
        pes[index + 1] = (byte)((value >> 16) & 0xFF);
        pes[index + 2] = (byte)((value >> 8) & 0xFF);
        pes[index + 3] = (byte)(value & 0xFF);
    }

    /**
     * Only the low 16 bits are written, so 0x12345 stores 0x23, 0x45.
     */
    public static void writeShort(byte[] pes, int index, int value) {
        pes[index] = (byte)((value >> 8) & 0xFF);
        pes[index + 1] = (byte)(value & 0xFF);
    }

}
