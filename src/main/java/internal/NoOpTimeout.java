package internal;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Ignores all arguments and returns itself; throwIfReached() never throws, so no deadline
 * applies.
 */
final class NoOpTimeout extends Timeout {
    @Override
    public final Timeout timeout(long timeout, TimeUnit unit) {
        return this;
    }

    @Override
    public final Timeout deadlineNanoTime(long value) {
        return this;
    }

    @Override
    public final void throwIfReached() throws IOException {
    }
}
