/*
 * Wraps an optional SocketExecutionResponse as the single field with index 8 of a JSON object.
 * Writing passes the nested value to a resolved adapter, and reading delegates to Gson's adapter
 * for SocketExecutionResponse, so the nested object's own layout is not handled here.
 */
package de.ixvirex.rpdb.shared.models;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import internal.AdapterResolver;
import internal.NameSelector;
import internal.NameWriter;

public class SocketResponse {
    // <editor-fold desc="Optional">
    public SocketExecutionResponse executionResponse;
    // </editor-fold>

    /**
     * Field numbers must match the cases in readJson.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) throws IOException {
        writer.beginObject();
        nameWriter.writeName(writer, 8);
        AdapterResolver.resolve(gson, SocketExecutionResponse.class, executionResponse).write(writer, executionResponse);
        writer.endObject();
    }

    /**
     * Unknown names are skipped.
     */
    public final void readJson(Gson gson, JsonReader reader, NameSelector nameSelector) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            switch (nameSelector.nextFieldIndex(reader)) {
                // Indexes other than 8 are skipped, so a response with no index 8 leaves
                // executionResponse null.
                case 8 -> executionResponse = gson.getAdapter(SocketExecutionResponse.class).read(reader);
                default -> reader.skipValue();
            }
        }
        reader.endObject();
    }
}
