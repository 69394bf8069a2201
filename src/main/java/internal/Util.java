/*
 * Holds static helpers for bounds checks, byte-order swaps, unchecked rethrowing and byte-range
 * comparison.
 */
package internal;

import java.nio.charset.Charset;

final class Util {
    
    private Util() {}
    
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // Fails if offset or byteCount is negative (their OR is then negative) or if the range
        // runs past size; size - offset < byteCount avoids the overflow that adding would risk.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
    
    /**
     * Swaps the two bytes; for example, 0x1234 becomes 0x3412.
     */
    public static short reverseBytes(short s) {
        int i = s & 0xffff;
        int reversed = (i & 0xff00) >>> 8
                | (i & 0x00ff) << 8;
        return (short) reversed;
    }
    
    public static int reverseBytes(int i) {
        return (i & 0xff000000) >>> 24
                | (i & 0x00ff0000) >>>  8
                | (i & 0x0000ff00) <<  8
                | (i & 0x000000ff) << 24;
    }
    
    public static void sneakyRethrow(Throwable t) {
        rethrow(t);
    }
    
    /**
     * The unchecked cast to T lets a checked exception escape without a throws clause; the method
     * never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
    
    public static boolean arrayRangeEquals(
            byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }
}
