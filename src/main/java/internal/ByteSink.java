/*
 * Defines a closeable, flushable destination that accepts a count of bytes from a Buffer and
 * exposes a Timeout.
 */
package internal;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface ByteSink extends Closeable, Flushable {
    void write(Buffer source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
