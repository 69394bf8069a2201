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

    static ByteString bytes(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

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
        SegmentedByteString segmented = segmented(8, "abC", "", "deFgh");
        assertEquals(plain, segmented);
        assertEquals(segmented, plain);
        assertEquals(plain.hashCode(), segmented.hashCode());
        assertEquals(8, segmented.size());
        assertEquals('d', segmented.getByte(3));
        assertArrayEquals(plain.toByteArray(), segmented.toByteArray());
        assertEquals("abCdeFgh", segmented.a());
        assertEquals("YWJDZGVGZ2g=", segmented.b());
        assertEquals("6162436465466768", segmented.f());
        assertEquals(bytes("abcdefgh"), segmented.g());
        assertEquals(bytes("ABCDEFGH"), segmented.c());
        assertEquals(plain.d(), segmented.d());
        assertEquals(plain.e(), segmented.e());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", segmented(3, "a", "bc").d().f());
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", segmented(3, "ab", "c").e().f());
        assertEquals(bytes("Cde"), segmented.substring(2, 5));
        assertEquals(plain.toString(), segmented.toString());

        Buffer buffer = new Buffer();
        segmented.write(buffer);
        bytes("!").write(buffer);
        assertEquals(bytes("abCdeFgh!"), new SegmentedByteString(buffer, 9));
        assertEquals(bytes("abCd"), segmented(4, "abC", "deFgh"));
        assertFalse(segmented.equals(segmented(7, "abC", "deFgh")));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> segmented.getByte(8));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> segmented(9, "abC", "deFgh"));
    }

    @Test
    void rangeEqualsAtAnyPosition() {
        SegmentedByteString segmented = segmented(8, "abc", "defgh");
        assertTrue(segmented.rangeEquals(4, bytes("efg"), 0, 3));
        assertFalse(segmented.rangeEquals(4, bytes("efx"), 0, 3));
        assertTrue(segmented.rangeEquals(1, bytes("xbcdefx"), 1, 5));
        assertTrue(segmented.rangeEquals(2, "cd".getBytes(StandardCharsets.UTF_8), 0, 2));
        assertFalse(segmented.rangeEquals(7, bytes("hh"), 0, 2));
        assertFalse(segmented.rangeEquals(-1, bytes("a"), 0, 1));
        assertTrue(bytes("xefg").rangeEquals(1, segmented, 4, 3));
        assertFalse(bytes("ab").rangeEquals(1, new byte[] {'b'}, 0, 2));
    }

    @Test
    void timeouts() throws Exception {
        Timeout timeout = new Timeout().timeout(1, TimeUnit.SECONDS);
        timeout.f();
        assertThrows(InterruptedIOException.class, timeout.a(System.nanoTime() - 1)::f);
        Timeout noOp = new NoOpTimeout().timeout(1, TimeUnit.SECONDS).a(System.nanoTime() - 1);
        noOp.f();
        Thread.currentThread().interrupt();
        try {
            assertThrows(InterruptedIOException.class, new Timeout()::f);
        } finally {
            Thread.interrupted();
        }
    }
}
