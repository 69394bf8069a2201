/*
 * Models one incoming socket message: a string type tag plus optional update, entry-list and
 * execution-response payloads, each read or written under its own numeric field index. After
 * readJson has filled type, parseType maps the wire tag onto the Type enum, turning tags it does
 * not recognize into unknown.
 */
package de.ixvirex.rpdb.shared.models;

import java.io.IOException;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import internal.AdapterResolver;
import internal.EntryListType;
import internal.NameSelector;
import internal.NameWriter;

public class SocketMessage {
    // <editor-fold desc="Required">
    public enum Type {
        update,
        execResponse,
        noDB,
        unknown
    }

    /**
     * Holds the raw wire tag and is only set by readJson; its values are snake_case, such as
     * "exec_response", not the enum constant names.
     */
    private String type;
// </editor-fold>

    // <editor-fold desc="Optional">
    public Update update;
    public List<Entry> noDB;
// </editor-fold>

    // <editor-fold desc="Optional">
    public Entry exec_response;
// </editor-fold>

    public SocketMessage.Type parseType() {
        // A switch on a null String throws NullPointerException, so parseType needs a type read
        // from JSON first. Any tag other than the three listed, including a differently cased one,
        // gives Type.unknown.
        return switch (type) {
            case "update" -> Type.update;
            case "exec_response" -> Type.execResponse;
            case "no_db" -> Type.noDB;
            default -> Type.unknown;
        };
    }

    /**
     * Field numbers must match the cases in readJson.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) throws IOException {
        writer.beginObject();
        nameWriter.writeName(writer, 12);
        writer.value(type);
        nameWriter.writeName(writer, 7);
        AdapterResolver.resolve(gson, Update.class, update).write(writer, update);
        nameWriter.writeName(writer, 44);
        // The list is written through the adapter for the generic entry-list type, so elements are
        // handled as Entry rather than as raw objects.
        AdapterResolver.resolve(gson, new EntryListType(), noDB).write(writer, noDB);
        nameWriter.writeName(writer, 23);
        AdapterResolver.resolve(gson, Entry.class, exec_response).write(writer, exec_response);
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
                case 12 -> type = gson.getAdapter(String.class).read(reader);
                case 7 -> update = gson.getAdapter(Update.class).read(reader);
                case 44 -> noDB = gson.getAdapter(new EntryListType()).read(reader);
                case 23 -> exec_response = gson.getAdapter(Entry.class).read(reader);
                default -> reader.skipValue();
            }
        }
        reader.endObject();
    }
}
