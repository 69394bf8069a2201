package internal;

/**
 * Bytes held in a circular list of segments; head is the first one, or null when empty.
 */
public final class Buffer {
    Segment head;
    long size;
}
