/*
 * Represents one parameter value of an entry. It names an attribute parameter by id and carries
 * either a literal value or the name of a preset. getValue hides the PARAMETER_ANY sentinel as
 * null. resolveValue turns a preset name into the preset's value by looking it up on the given
 * Attribute. The format methods build log and description text, and copy plus readJson and
 * writeJson handle duplication and streaming through numbered field indices.
 */
package de.ixvirex.rpdb.shared.models;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import internal.AdapterResolver;
import internal.AppLog;
import internal.NameSelector;
import internal.NameWriter;

public class EntryParameter {

    Long parameterId;
    private String value;
    public String preset;

    public final String getValue() {
        // The match-anything sentinel reads as null, so map builders and display code treat it
        // like an absent value.
        return value != null && value.equals(EntryFilter.PARAMETER_ANY) ? null : value;
    }

    public EntryParameter() {
    }

    public EntryParameter(String value) {
        this.value = value;
    }

    public EntryParameter(String value, Long parameterId) {
        this.value = value;
        this.parameterId = parameterId;
    }

    /**
     * A preset name, when set, takes priority over the value for display.
     */
    private String getDisplayValue() {
        return preset != null ? preset : getValue();
    }

    /**
     * Without a preset, returns the plain value. Otherwise it finds the attribute parameter whose
     * id equals parameterId, then the preset whose name matches case-insensitively, and returns
     * that preset's value. If either lookup fails it logs a warning and returns the preset name
     * itself. attribute must be non-null whenever a preset is set.
     */
    public final String resolveValue(Attribute attribute) {
        if (this.preset == null) {
            return getValue();
        } else {
            AttributeParameter pAtt = attribute.getParameters().stream().filter(p -> p.id != null && p.id.equals(parameterId)).findFirst().orElse(null);
            if (pAtt == null) {
                AppLog.defaultLogger.log("w", "No parameter with ID '{0}' found for attribute '{1}'", parameterId, attribute.name);
                return preset;
            }

            ParameterPreset pPrest = pAtt.presets.stream().filter(p -> p.name.equalsIgnoreCase(preset)).findFirst().orElse(null);
            if (pPrest == null) {
                AppLog.defaultLogger.log("w", "No parameter preset found for attribute '{0}' and preset '{1}'", attribute.name, preset);
                return preset;
            } else {
                return pPrest.value;
            }
        }
    }

    public final String formatForLog(boolean withParameters, String op) {
        if (!withParameters) {
            return "";
        }
        String val = getDisplayValue();
        // Only values longer than 100 characters are cut, and then to 50 plus "..."; a
        // 120-character value becomes 53 characters, while one of exactly 100 is kept whole. A
        // null value prints as 'null'.
        if (val != null && val.length() > 100) {
            val = val.substring(0, 50) + "...";
        }
        return " " + op + " '" + val + "'";
    }

    /**
     * With a matching attribute parameter, its name plus ":" is left-aligned in 15 columns,
     * followed by the display value and a " (preset) " tag when a preset is set. Without a match,
     * the raw value is returned with no indent and without the PARAMETER_ANY filtering that
     * getValue applies.
     */
    public final String formatLine(String indent, Attribute attribute) {
        AttributeParameter pAtt = attribute.getParameters().stream().filter(p -> p.id != null && p.id.equals(parameterId)).findFirst().orElse(null);
        if (pAtt == null) {
            AppLog.defaultLogger.log("d", "No parameter with ID '{0}' found for attribute '{1}'", parameterId, attribute.name);
            return this.value;
        } else {
            return indent + String.format("%-15s", pAtt.name + ":") + "\t " + getDisplayValue() + (this.preset == null ? "" : " (preset) ");
        }
    }

    public final EntryParameter copy() {
        EntryParameter result = new EntryParameter();
        result.parameterId = parameterId;
        result.value = value;
        result.preset = preset;
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so it never actually throws CloneNotSupportedException.
        return copy();
    }

    /**
     * Field order is fixed: parameter id under index 30, value under 26, preset under 10.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) {
        try {
            writer.beginObject();
            nameWriter.writeName(writer, 30);
            AdapterResolver.resolve(gson, Long.class, this.parameterId).write(writer, this.parameterId);
            nameWriter.writeName(writer, 26);
            writer.value(this.value);
            nameWriter.writeName(writer, 10);
            writer.value(this.preset);
            writer.endObject();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void readJson(Gson gson, JsonReader reader, NameSelector nameSelector) {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                int fieldIndex = nameSelector.nextFieldIndex(reader);
                boolean notNull = reader.peek() != JsonToken.NULL;
                switch (fieldIndex) {
                    case 10:
                        if (notNull) {
                            // A JSON boolean is stored as "true" or "false"; numbers are read as
                            // their text through nextString.
                            preset = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                        } else {
                            preset = null;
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
                    case 30:
                        if (notNull) {
                            parameterId = gson.getAdapter(Long.class).read(reader);
                        } else {
                            parameterId = null;
                            reader.nextNull();
                        }
                        break;
                    default:
                        // Unknown names are skipped so extra input fields are tolerated.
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
     * Rethrows any Throwable, checked or not, without declaring it, because the cast to T is
     * erased.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
