/*
 * Presents the first bytes of a Buffer as an immutable ByteString without copying, by keeping
 * references to the buffer's segment arrays. The constructor records each segment's cumulative end
 * offset and its start position inside its array. getByte, rangeEquals, toByteArray, hashCode and
 * write walk that directory. The text, hashing and substring operations copy everything into a
 * flat ByteString first and delegate to it.
 */
package internal;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {
    /**
     * Data arrays borrowed from the buffer's segments, one per segment, in order.
     */
    final transient byte[][] segments;
    /**
     * The first half holds each segment's cumulative end offset, so its last entry is the size;
     * the second half holds each segment's start position in its array. Example: segments of 3 and
     * 5 bytes starting at 2 and 0 give [3, 8, 2, 0].
     */
    final transient int[] directory;
        
    /**
     * byteCount must not exceed buffer.size; only the segments covering those bytes are taken, and
     * the last one may be cut short.
     */
    SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);
        
        // Walk through the buffer to count how many segments we'll need.
        int offset = 0;
        int segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            offset += s.limit - s.pos;
            segmentCount++;
        }
        // Allocate arrays exactly sized for the number of segments.
        segments = new byte[segmentCount][];
        directory = new int[segmentCount * 2];
        // Walk through the buffer a second time to collect segments.
        offset = 0;
        int index = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            this.segments[index] = s.data;
            offset += s.limit - s.pos;
            // Clamps the final segment so bytes past byteCount are excluded; for example, segments
            // of 4 and 6 bytes with byteCount 7 record end offsets 4 and 7.
            if (offset > byteCount) {
                offset = byteCount;
            }
            directory[index] = offset;
            directory[this.segments.length + index] = s.pos;
            // Flags the source segment as shared, since this object now references its data array.
            s.shared = true;
            index++;
        }
    }
    
    @Override
    public final String utf8() {
        return toByteString().utf8();
    }
    
    @Override
    public final String base64() {
        return toByteString().base64();
    }
    
    @Override
    public final String hex() {
        return toByteString().hex();
    }

    @Override
    public final ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public final ByteString toAsciiUppercase() {
        return toByteString().toAsciiUppercase();
    }

    @Override
    public final ByteString md5() {
        return toByteString().md5();
    }

    @Override
    public final ByteString sha256() {
        return toByteString().sha256();
    }

    @Override
    public final ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public final byte getByte(int index) {
        Util.checkOffsetAndCount(directory[segments.length - 1], index, 1);
        int segment = segmentIndex(index);
        // With directory [3, 8, 2, 0], index 4 maps to segment 1 with offset 3 and start 0, so it
        // reads array element 1.
        int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        return this.segments[segment][index - segmentOffset + segmentPos];
    }
    
    private int segmentIndex(int pos) {
        // Searching for pos + 1 among the end offsets finds the segment holding pos: with ends [3,
        // 8], pos 2 matches 3 exactly (segment 0), and pos 4 would be inserted before 8, so ~i
        // gives segment 1.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }
    
    @Override
    public final int size() {
        return directory[segments.length - 1];
    }
    
    @Override
    public final byte[] toByteArray() {
        byte[] result = new byte[directory[segments.length - 1]];
        int segmentOffset = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            int pos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            // Each segment contributes its end offset minus the previous end offset, copied from
            // its start position.
            System.arraycopy(segments[s], pos, result, segmentOffset, nextSegmentOffset - segmentOffset);
            segmentOffset = nextSegmentOffset;
        }
        return result;
    }
    
    @Override
    final void write(Buffer buffer) {
        int offset = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
            int pos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            // Wraps each held array directly, spanning pos to pos plus that segment's byte count,
            // so the buffer sees the same bytes without copying.
            Segment segment =
                    new Segment(segments[s], pos, pos + nextSegmentOffset - offset, true, false);
            if (buffer.head == null) {
                segment.prev = segment;
                segment.next = segment;
                buffer.head = segment;
            } else {
                buffer.head.prev.push(segment);
            }
            offset = nextSegmentOffset;
        }
        buffer.size += offset;
    }
    
    @Override
    public final boolean rangeEquals(int pos, ByteString other, int otherPos, int byteCount) {
        if (pos < 0 || pos > size() - byteCount) {
            return false;
        }

        for (int s = segmentIndex(pos); byteCount > 0; s++) {
            int segmentOffset = s == 0 ? 0 : directory[s - 1];
            int segmentLimit = segmentOffset + (directory[s] - segmentOffset);
            int effectivePos = pos - segmentOffset;
            int segmentPos = directory[segments.length + s];
            // Compares at most the bytes left in the current segment, then moves to the next
            // segment until byteCount reaches zero.
            int sizeInSegment = Math.min(byteCount, segmentLimit - pos);
            if (!other.rangeEquals(otherPos, segments[s], segmentPos + effectivePos, sizeInSegment)) {
                return false;
            }
            pos += sizeInSegment;
            otherPos += sizeInSegment;
            byteCount -= sizeInSegment;
        }
        return true;
    }
    
    @Override
    public final boolean rangeEquals(int pos, byte[] bytes, int bytesPos, int byteCount) {
        if (pos < 0 || pos > size() - byteCount
                || bytesPos < 0 || bytesPos > bytes.length - byteCount) {
            return false;
        }

        for (int s = segmentIndex(pos); byteCount > 0; s++) {
            int segmentOffset = s == 0 ? 0 : directory[s - 1];
            int segmentLimit = segmentOffset + (directory[s] - segmentOffset);
            int effectivePos = pos - segmentOffset;
            int segmentPos = directory[segments.length + s];
            int sizeInSegment = Math.min(byteCount, segmentLimit - pos);
            if (!Util.arrayRangeEquals(segments[s], segmentPos + effectivePos, bytes, bytesPos, sizeInSegment)) {
                return false;
            }
            pos += sizeInSegment;
            bytesPos += sizeInSegment;
            byteCount -= sizeInSegment;
        }
        
        return true;
    }
    
    private ByteString toByteString() {
        return new ByteString(toByteArray());
    }
    
    @Override
    public final boolean equals(Object o) {
        return o == this || o instanceof ByteString && ((ByteString)o).size() == size()
                && rangeEquals(0, (ByteString)o, 0, size());
    }
    
    @Override
    public final int hashCode() {
        // The hash is cached in the inherited field, and 0 means not yet computed, so a string
        // whose hash really is 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) return result;
        
        result = 1;
        int s = 0;
        for (int segmentOffset = 0, segmentCount = segments.length; s < segmentCount; s++) {
            byte[] segment = segments[s];
            int segmentPos = directory[segmentCount + s];
            int nextSegmentOffset = directory[s];
            int segmentLength = nextSegmentOffset - segmentOffset;
            for (int i = segmentPos, limit = segmentPos + segmentLength; i < limit; i++) {
                // Folds the bytes in logical order with a factor of 31, so the segment layout does
                // not change the result.
                result = 31 * result + segment[i];
            }

            segmentOffset = nextSegmentOffset;
        }
        this.hashCode = result;
        return result;
    }
    
    @Override
    public final String toString() {
        return toByteString().toString();
    }
    
    /**
     * Java serialization stores a flat ByteString in place of this object, whose fields are
     * transient.
     */
    private Object writeReplace() {
        return toByteString();
    }
}
