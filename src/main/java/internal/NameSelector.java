/*
 * Reads the next property name and returns its numeric field index.
 */
package internal;

import java.io.IOException;

import com.google.gson.stream.JsonReader;

public interface NameSelector {
    int nextFieldIndex(JsonReader reader) throws IOException;
}
