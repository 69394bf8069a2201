/*
 * Holds an attribute's execution-response settings: an enabled flag, a delayed-execution flag and
 * an optional default timeout. writeJson and readJson stream these three fields under numbered
 * names. copy returns an independent instance that Attribute.copy uses.
 */
package de.ixvirex.rpdb.shared.models;

import java.io.IOException;
import java.util.Objects;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import internal.AdapterResolver;
import internal.NameSelector;
import internal.NameWriter;

public class AttributeExecutionResponse {

    public boolean enabled = false, allowDelayedExecution = false;
    public Integer defaultTimeout;

    public AttributeExecutionResponse() {
    }

    public AttributeExecutionResponse(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Null arguments become false. For example, (null, true, null) yields enabled false,
     * allowDelayedExecution true and no timeout.
     */
    public AttributeExecutionResponse(Boolean enabled, Boolean allowDelayedExecution, Integer defaultTimeout) {
        this.enabled = enabled == null ? false : enabled;
        this.allowDelayedExecution = allowDelayedExecution == null ? false : allowDelayedExecution;
        this.defaultTimeout = defaultTimeout;
    }

    public final AttributeExecutionResponse copy() {
        // Sharing the defaultTimeout reference is enough, because Integer is immutable.
        AttributeExecutionResponse newResponse = new AttributeExecutionResponse();
        newResponse.enabled = this.enabled;
        newResponse.allowDelayedExecution = this.allowDelayedExecution;
        newResponse.defaultTimeout = this.defaultTimeout;

        return newResponse;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Field numbers must match the cases in readJson. Primitives are always written.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) throws IOException {
        // Both flags are always written as booleans, while defaultTimeout may be null and is
        // written through the Gson Integer adapter.
        writer.beginObject();
        nameWriter.writeName(writer, 14);
        writer.value(enabled);
        nameWriter.writeName(writer, 15);
        writer.value(allowDelayedExecution);
        nameWriter.writeName(writer, 28);
        AdapterResolver.resolve(gson, Integer.class, defaultTimeout).write(writer, defaultTimeout);
        writer.endObject();
    }

    /**
     * Unknown names are skipped, and a null token leaves a primitive as it is.
     */
    public final void readJson(Gson gson, JsonReader reader, NameSelector nameSelector) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            switch (nameSelector.nextFieldIndex(reader)) {
                // Example: {"enabled": null} leaves enabled at its previous value rather than
                // unboxing a null Boolean.
                case 14 -> enabled = Objects.requireNonNullElse(gson.getAdapter(Boolean.class).read(reader), enabled);
                case 15 -> allowDelayedExecution = Objects.requireNonNullElse(gson.getAdapter(Boolean.class).read(reader), allowDelayedExecution);
                // Unlike the flags, a null token here does set defaultTimeout to null.
                case 28 -> defaultTimeout = gson.getAdapter(Integer.class).read(reader);
                default -> reader.skipValue();
            }
        }
        reader.endObject();
    }
}
