/*
 * Writes the property name for a numeric field index to JSON.
 */
package internal;

import java.io.IOException;

import com.google.gson.stream.JsonWriter;

public interface NameWriter {
    void writeName(JsonWriter writer, int index) throws IOException;
}
