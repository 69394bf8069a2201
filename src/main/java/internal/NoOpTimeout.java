package internal;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Ignores all arguments and returns itself; f() never throws, so no deadline applies.
 */
final class NoOpTimeout extends Timeout {
    @Override
    public final Timeout timeout(long timeout, TimeUnit unit) {
        return this;
    }

    @Override
    public final Timeout a(long value) {
        return this;
    }

    @Override
    public final void f() throws IOException {
    }
}
