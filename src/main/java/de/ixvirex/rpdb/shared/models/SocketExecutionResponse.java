/*
 * Carries the outcome of one socket execution and converts it to and from JSON by numeric field
 * index instead of by name. Instances built from a response text and code feed format, which
 * renders a printable block; instances flagged as an entry, or carrying neither response nor code,
 * format to an empty string. writeJson and readJson share the same index set (3, 46, 40, 1, 36),
 * so a value written by one can be read back by the other.
 */
package de.ixvirex.rpdb.shared.models;

import java.io.IOException;
import java.util.Objects;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import common.Messages;
import internal.AdapterResolver;
import internal.NameSelector;
import internal.NameWriter;

public class SocketExecutionResponse {
    // <editor-fold desc="Required">
    public boolean isEntry;
    /**
     * Assigned only through a constructor or readJson.
     */
    private long entryId;
    private String response;
    public Integer responseCode;
    // </editor-fold>

    // <editor-fold desc="Optional">
    public ResponseMessage message;
    // </editor-fold>

    public SocketExecutionResponse(long entry, String response, int code) {
        entryId = entry;
        this.response = response;
        responseCode = code;
    }

    /**
     * Leaves response and responseCode null, so format returns "" for objects built here.
     */
    public SocketExecutionResponse(boolean isEntry, long entryId, ResponseMessage message) {
        this.isEntry = isEntry;
        this.entryId = entryId;
        this.message = message;
    }

    public SocketExecutionResponse() {}

    public String format(boolean pretty) {
        // Returns "" for entry results and when both response and code are missing. A missing code
        // alone still prints as "null".
        if (isEntry || response == null && responseCode == null) return "";
        String message = "";
        if (pretty) {
            message += "----------------------------------------\n";
            // Pretty output opens with a separator line and a localized label, e.g. code 2 gives
            // the separator, then "<label>: 2", then a blank line.
            message += Messages.get("return_code") + ": " + responseCode + "\n\n";
        } else {
            // Plain output is just the code on its own line, so code 0 with response "ok" gives
            // "0\nok".
            message += responseCode + "\n";
        }
        message += response == null ? "" : response;
        if (pretty) {
            // A null or empty response prints "<empty>" with no closing separator. Otherwise the
            // closing separator follows the response text directly, with no newline added between
            // them.
            if (response == null || response.isEmpty()) message += "<empty>";
            else {
                message += "----------------------------------------\n";
            }
        }
        return message;
    }

    /**
     * Field numbers must match the cases in readJson. Primitives are always written.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) throws IOException {
        writer.beginObject();
        nameWriter.writeName(writer, 3);
        writer.value(isEntry);
        nameWriter.writeName(writer, 46);
        writer.value(entryId);
        nameWriter.writeName(writer, 40);
        writer.value(response);
        nameWriter.writeName(writer, 1);
        AdapterResolver.resolve(gson, Integer.class, responseCode).write(writer, responseCode);
        nameWriter.writeName(writer, 36);
        AdapterResolver.resolve(gson, ResponseMessage.class, message).write(writer, message);
        writer.endObject();
    }

    /**
     * Unknown names are skipped. A null token leaves a primitive as it is, and Gson's String
     * adapter stores a BOOLEAN token as "true" or "false".
     */
    public final void readJson(Gson gson, JsonReader reader, NameSelector nameSelector) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            switch (nameSelector.nextFieldIndex(reader)) {
                // requireNonNullElse keeps the current value when the token is JSON null, since a
                // boolean field cannot hold null.
                case 3 -> isEntry = Objects.requireNonNullElse(gson.getAdapter(Boolean.class).read(reader), isEntry);
                case 46 -> entryId = Objects.requireNonNullElse(gson.getAdapter(Long.class).read(reader), entryId);
                case 40 -> response = gson.getAdapter(String.class).read(reader);
                case 1 -> responseCode = gson.getAdapter(Integer.class).read(reader);
                case 36 -> message = gson.getAdapter(ResponseMessage.class).read(reader);
                default -> reader.skipValue();
            }
        }
        reader.endObject();
    }
}
