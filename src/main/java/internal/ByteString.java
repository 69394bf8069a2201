package internal;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes. Equality and the hash code depend on content only, so a
 * SegmentedByteString equals the ByteString of the same bytes.
 */
public class ByteString implements Serializable {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    final byte[] data;
    /**
     * Cached content hash; zero means not yet computed.
     */
    transient int hashCode;

    public ByteString(byte[] data) {
        this.data = data;
    }

    /**
     * The bytes as UTF-8 text.
     */
    public String utf8() {
        return new String(data, Util.UTF_8);
    }

    /**
     * The bytes as Base64.
     */
    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * The bytes as lower-case hex.
     */
    public String hex() {
        char[] result = new char[data.length * 2];
        int c = 0;
        for (byte b : data) {
            result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    /**
     * A copy with the ASCII upper-case letters made lower-case.
     */
    public ByteString toAsciiLowercase() {
        return withCase('A', 'Z', 'a' - 'A');
    }

    /**
     * A copy with the ASCII lower-case letters made upper-case.
     */
    public ByteString toAsciiUppercase() {
        return withCase('a', 'z', 'A' - 'a');
    }

    private ByteString withCase(char from, char to, int shift) {
        byte[] result = data.clone();
        for (int i = 0; i < result.length; i++) {
            if (result[i] >= from && result[i] <= to) {
                result[i] += shift;
            }
        }
        return new ByteString(result);
    }

    /**
     * The MD5 digest.
     */
    public ByteString md5() {
        return digest("MD5");
    }

    /**
     * The SHA-256 digest.
     */
    public ByteString sha256() {
        return digest("SHA-256");
    }

    private ByteString digest(String algorithm) {
        try {
            return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
            throw new IllegalArgumentException(
                    "beginIndex=" + beginIndex + " endIndex=" + endIndex + " size=" + data.length);
        }
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public byte getByte(int index) {
        return data[index];
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    /**
     * Appends the bytes to the end of the buffer, sharing this array instead of copying it.
     */
    void write(Buffer buffer) {
        if (data.length == 0) {
            return;
        }
        Segment segment = new Segment(data, 0, data.length, true, false);
        if (buffer.head == null) {
            segment.prev = segment;
            segment.next = segment;
            buffer.head = segment;
        } else {
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    /**
     * False when either range lies outside its bytes.
     */
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ByteString && ((ByteString) o).size() == data.length
                && ((ByteString) o).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The 31 * h + byte fold starting at 1, as SegmentedByteString computes it.
            result = Arrays.hashCode(data);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "[size=" + data.length + " hex=" + hex() + "]";
    }
}
