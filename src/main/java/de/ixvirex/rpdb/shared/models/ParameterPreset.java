/*
 * Represents a named preset for an attribute parameter, with an optional short name and the value
 * that EntryParameter.resolveValue substitutes for the preset name. It offers a padded display
 * line, a field-by-field copy, and JSON streaming through numbered field indices. All three fields
 * are strings, so unlike the other models its read and write methods need no Gson instance.
 */
package de.ixvirex.rpdb.shared.models;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import internal.NameSelector;
import internal.NameWriter;

public class ParameterPreset {

    public String name;
    private String nameShort;
    public String value;

    public final String formatLine(String indent) {
        // The name, plus " (short)" when nameShort is non-blank, plus ":", is left-aligned in 20
        // columns. A longer label is not cut but pushes the tab and value to the right.
        return indent + String.format("%-20s", name + (nameShort == null || nameShort.isBlank() ? "" : " (" + nameShort + ")") + ":") + "\t " + value;
    }

    public ParameterPreset() {
    }

    public ParameterPreset(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * All fields are immutable strings, so a field-by-field copy already makes the copy
     * independent.
     */
    public final ParameterPreset copy() {
        ParameterPreset prs = new ParameterPreset();
        prs.name = name;
        prs.nameShort = nameShort;
        prs.value = value;
        return prs;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so CloneNotSupportedException is never thrown.
        return copy();
    }

    /**
     * Writes name under index 41, nameShort under 24 and value under 26; index 26 is also the one
     * EntryParameter uses for its value field.
     */
    public final void writeJson(JsonWriter writer, NameWriter nameWriter) {
        try {
            writer.beginObject();
            nameWriter.writeName(writer, 41);
            writer.value(this.name);
            nameWriter.writeName(writer, 24);
            writer.value(this.nameShort);
            nameWriter.writeName(writer, 26);
            writer.value(this.value);
            writer.endObject();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fields may arrive in any order. A JSON null clears the field, a boolean becomes "true" or
     * "false", and unknown indices are skipped.
     */
    public final void readJson(JsonReader reader, NameSelector nameSelector) {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                int fieldIndex = nameSelector.nextFieldIndex(reader);
                boolean notNull = reader.peek() != JsonToken.NULL;
                switch (fieldIndex) {
                    case 24:
                        if (notNull) {
                            nameShort = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                        } else {
                            nameShort = null;
                            reader.nextNull();
                        }
                        break;
                    case 26:
                        if (notNull) {
                            value = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                        } else {
                            value = null;
                            reader.nextNull();
                        }
                        break;
                    case 41:
                        if (notNull) {
                            name = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                        } else {
                            name = null;
                            reader.nextNull();
                        }
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable unchecked, since the cast to T is erased at runtime.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
