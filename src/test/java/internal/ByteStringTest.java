/*
 * Checks that a SegmentedByteString built over a Buffer of several chunks answers every query like
 * a plain ByteString with the same bytes. It also checks that range comparisons work across
 * segment boundaries and at the ends, and that Timeout reacts to a past deadline and to the
 * thread's interrupt flag. The two helpers build the plain and segmented forms from ASCII text.
 */
package internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ByteStringTest {

    /**
     * All test text is ASCII, so each character becomes exactly one byte.
     */
    static ByteString bytes(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Parts are written into the buffer in order, including empty ones, and the view covers the
     * first byteCount bytes; a smaller count truncates, while a larger one throws (see the last
     * two assertions of the first test).
     */
    static SegmentedByteString segmented(int byteCount, String... parts) {
        Buffer buffer = new Buffer();
        for (String part : parts) {
            bytes(part).write(buffer);
        }
        return new SegmentedByteString(buffer, byteCount);
    }

    @Test
    void segmentedAnswersLikePlain() {
        ByteString plain = bytes("abCdeFgh");
        // The split puts index 3 ('d') at the start of the second segment and adds an empty
        // segment between the two.
        SegmentedByteString segmented = segmented(8, "abC", "", "deFgh");
        assertEquals(plain, segmented);
        assertEquals(segmented, plain);
        // Equality holds in both directions with equal hashes, so the two forms can stand in for
        // each other as keys.
        assertEquals(plain.hashCode(), segmented.hashCode());
        assertEquals(8, segmented.size());
        assertEquals('d', segmented.getByte(3));
        assertArrayEquals(plain.toByteArray(), segmented.toByteArray());
        assertEquals("abCdeFgh", segmented.utf8());
        assertEquals("YWJDZGVGZ2g=", segmented.base64());
        assertEquals("6162436465466768", segmented.hex());
        assertEquals(bytes("abcdefgh"), segmented.toAsciiLowercase());
        assertEquals(bytes("ABCDEFGH"), segmented.toAsciiUppercase());
        assertEquals(plain.md5(), segmented.md5());
        assertEquals(plain.sha256(), segmented.sha256());
        // The same three bytes, split at different points, must give the fixed digest values.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", segmented(3, "a", "bc").md5().hex());
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", segmented(3, "ab", "c").sha256().hex());
        // substring(2, 5) crosses the boundary at 3, taking bytes 2, 3 and 4: 'C', 'd', 'e'.
        assertEquals(bytes("Cde"), segmented.substring(2, 5));
        assertEquals(plain.toString(), segmented.toString());

        Buffer buffer = new Buffer();
        segmented.write(buffer);
        bytes("!").write(buffer);
        // Writing the segmented string into a buffer and appending "!" gives a nine-byte view that
        // matches the joined text.
        assertEquals(bytes("abCdeFgh!"), new SegmentedByteString(buffer, 9));
        assertEquals(bytes("abCd"), segmented(4, "abC", "deFgh"));
        assertFalse(segmented.equals(segmented(7, "abC", "deFgh")));
        // Index 8 equals the size, so it is one past the last byte.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> segmented.getByte(8));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> segmented(9, "abC", "deFgh"));
    }

    @Test
    void rangeEqualsAtAnyPosition() {
        SegmentedByteString segmented = segmented(8, "abc", "defgh");
        assertTrue(segmented.rangeEquals(4, bytes("efg"), 0, 3));
        assertFalse(segmented.rangeEquals(4, bytes("efx"), 0, 3));
        // Starting at offset 1, the five bytes "bcdef" are compared with the other string from its
        // index 1, and the comparison spans the segment boundary at 3.
        assertTrue(segmented.rangeEquals(1, bytes("xbcdefx"), 1, 5));
        assertTrue(segmented.rangeEquals(2, "cd".getBytes(StandardCharsets.UTF_8), 0, 2));
        // Offset 7 plus two bytes runs past the size of 8, which yields false rather than an
        // exception; a negative offset does the same.
        assertFalse(segmented.rangeEquals(7, bytes("hh"), 0, 2));
        assertFalse(segmented.rangeEquals(-1, bytes("a"), 0, 1));
        assertTrue(bytes("xefg").rangeEquals(1, segmented, 4, 3));
        // A byteCount of 2 exceeds the one-byte array, which also yields false.
        assertFalse(bytes("ab").rangeEquals(1, new byte[] {'b'}, 0, 2));
    }

    @Test
    void timeouts() throws Exception {
        Timeout timeout = new Timeout().timeout(1, TimeUnit.SECONDS);
        timeout.throwIfReached();
        // The deadline is set one nanosecond in the past, so throwIfReached on the returned
        // Timeout throws.
        assertThrows(InterruptedIOException.class, timeout.deadlineNanoTime(System.nanoTime() - 1)::throwIfReached);
        // NoOpTimeout ignores both the timeout and the past deadline.
        Timeout noOp = new NoOpTimeout().timeout(1, TimeUnit.SECONDS).deadlineNanoTime(System.nanoTime() - 1);
        noOp.throwIfReached();
        // With the interrupt flag set, even a timeout with no deadline throws; Thread.interrupted
        // in the finally clears the flag so it does not reach later tests on this thread.
        Thread.currentThread().interrupt();
        try {
            assertThrows(InterruptedIOException.class, new Timeout()::throwIfReached);
        } finally {
            Thread.interrupted();
        }
    }
}
