package internal;

import java.io.IOException;

/**
 * Maps the next JSON property name to a field index.
 */
public interface NameSelector {
    int selectIndex(JsonReader reader) throws IOException;
}
