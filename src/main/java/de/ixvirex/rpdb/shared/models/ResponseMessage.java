package de.ixvirex.rpdb.shared.models;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import internal.NameSelector;
import internal.NameWriter;

/**
 * Carries only an optional client field, which may be null.
 */
public class ResponseMessage {
    // <editor-fold desc="Optional">
    public String client;
// </editor-fold>

    /**
     * Field numbers must match the cases in readJson.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) throws IOException {
        writer.beginObject();
        nameWriter.writeName(writer, 20);
        writer.value(client);
        writer.endObject();
    }

    /**
     * Unknown names are skipped, and Gson's String adapter stores a BOOLEAN token as "true" or
     * "false".
     */
    public final void readJson(Gson gson, JsonReader reader, NameSelector nameSelector) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            switch (nameSelector.nextFieldIndex(reader)) {
                case 20 -> client = gson.getAdapter(String.class).read(reader);
                default -> reader.skipValue();
            }
        }
        reader.endObject();
    }
}
