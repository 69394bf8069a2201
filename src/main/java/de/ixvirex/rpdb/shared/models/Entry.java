/*
 * Models one timed entry: an Attribute, a list of EntryParameter values, several date-times and
 * execution results. Each date-time is kept twice, as a string that is serialized and as a
 * transient LocalDateTime. After construction or readJson the parsed fields stay null until
 * parseDateTimes runs. Until then toString and toDescription fall back to the raw strings. The
 * entry can be turned into an indexed request parameter map, a readable description or a
 * separator-joined export line. It can also be copied, compared for changes, ordered by execution
 * time, and streamed to and from JSON through numbered field indices.
 */
package de.ixvirex.rpdb.shared.models;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import internal.AdapterResolver;
import internal.EntryParameterListType;
import internal.NameSelector;
import internal.NameWriter;

public class Entry implements Comparable {

    /**
     * FORMATTER produces and parses the serialized strings and the export line; FORMATTER_PRETTY
     * is only used for display; a string without a seconds part, or with a fractional part, fails
     * to parse with this pattern.
     */
    public static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    public static final DateTimeFormatter FORMATTER_PRETTY = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");

    public Long id;
    public Attribute attribute;
    /**
     * Serialized form of dateTime; setDateTime keeps it in sync, while parseDateTimes derives
     * dateTime from it.
     */
    public String dateTimeString;
    public transient LocalDateTime dateTime;
    public String dateTimeExecutionString;
    public transient LocalDateTime dateTimeExecution;
    private String creationTimeString;
    public transient LocalDateTime creationTime;
    public List<EntryParameter> parameters;
    private Long creator;
    public ResponseMessage message;
    public SocketExecutionResponse socketExecutionResponse = null;
    /**
     * These transient options are never written or read by writeJson and readJson, and copy does
     * not carry them over.
     */
    public transient String offset;
    public transient Boolean fullMinutes;
    public transient String datePattern;
    public transient Boolean keepDate;
    /**
     * Primitive, so a JSON null in readJson leaves the current value in place instead of clearing
     * it.
     */
    public boolean normalExecutionDone = false;

    public Entry() {
    }

    /**
     * Builds an entry from an untyped Gson map; requires the "id" and "attribute" keys, since both
     * are dereferenced without a null check.
     */
    public Entry(LinkedTreeMap<Object, Object> objectStringObjectMap) {
        dateTimeString = (String) objectStringObjectMap.get("date_time");
        // Gson's untyped parsing yields numbers as Double, so the id goes through Number and is
        // narrowed to long.
        id = ((Number) objectStringObjectMap.get("id")).longValue();
        parameters = objectStringObjectMap.get("parameters") == null ? null : (List<EntryParameter>) objectStringObjectMap.get("parameters");
        attribute = Attribute.fromJson(objectStringObjectMap.get("attribute").toString());
    }

    /**
     * Only stores the strings; call parseDateTimes before relying on dateTime, dateTimeExecution
     * or compareTo.
     */
    public Entry(Long id, Attribute attribute, String dateTimeString, String dateTimeExecutionString, List<EntryParameter> parameters, Long creator) {
        this.id = id;
        this.attribute = attribute;
        this.dateTimeString = dateTimeString;
        this.dateTimeExecutionString = dateTimeExecutionString;
        this.parameters = parameters;
        this.creator = creator;
    }

    /**
     * Uses a LinkedHashMap so keys keep parameter order when sent.
     */
    public final Map<String, Object> toParameterMap(String prefix) {
        return fillParameterMap(prefix, new LinkedHashMap<>());
    }

    /**
     * Adds up to three keys per parameter into the caller's map; e.g. prefix "entry" with
     * parameter 0 holding value "5" and parameterId 7 gives "entry[0][value]"="5" and
     * "entry[0][parameter_id]"=7, and no preset key. A null list adds nothing at all.
     */
    public final Map<String, Object> fillParameterMap(String prefix, LinkedHashMap<String, Object> map) {
        if (parameters == null) {
            return map;
        }

        for (int i = 0; i < parameters.size(); i++) {
            EntryParameter parameter = parameters.get(i);
            // getValue hides the PARAMETER_ANY marker, so a match-anything value is left out like
            // a null one.
            if (parameter.getValue() != null) {
                map.put(prefix + "[" + String.valueOf(i) + "][value]", parameter.getValue());
            }
            if (parameter.preset != null) {
                map.put(prefix + "[" + String.valueOf(i) + "][preset]", parameter.preset);
            }
            if (parameter.parameterId != null) {
                map.put(prefix + "[" + String.valueOf(i) + "][parameter_id]", parameter.parameterId);
            }
        }

        // An empty parameter list is sent as this special marker string
        if (parameters.isEmpty()) {
            // The marker goes under the bare prefix because an empty list produces no indexed keys
            // to carry it.
            map.put(prefix, "~~~~~~#EmptyArray!!NotNull#~~~~~~~");
        }

        return map;
    }

    /**
     * A null argument clears dateTime but leaves the old dateTimeString, so toString keeps showing
     * that string.
     */
    public final void setDateTime(LocalDateTime dateTime) {
        this.dateTime = dateTime;
        if (dateTime != null) {
            dateTimeString = dateTime.format(FORMATTER);
        }
    }

    /**
     * dateTimeString must be set, as it is parsed unconditionally. A missing execution string
     * makes dateTimeExecution equal to dateTime. A null or blank creation string leaves
     * creationTime unchanged.
     */
    public final void parseDateTimes() throws DateTimeParseException {
        dateTime = LocalDateTime.parse(dateTimeString, FORMATTER);
        if (dateTimeExecutionString != null) {
            dateTimeExecution = LocalDateTime.parse(dateTimeExecutionString, FORMATTER);
        } else {
            dateTimeExecution = dateTime;
        }
        if (creationTimeString != null && !creationTimeString.isBlank()) {
            creationTime = LocalDateTime.parse(creationTimeString, FORMATTER);
        }
    }

    @Override
    public String toString() {
        // Before parseDateTimes the raw serialized string is shown instead of the pretty format.
        return dateTime != null ? dateTime.format(FORMATTER_PRETTY) : dateTimeString;
    }

    /**
     * A single parameter is shown inline after "Parameter:" with no indent; otherwise each
     * parameter goes on its own line, indented four spaces, after a leading newline. An empty list
     * therefore yields just that newline. attribute must be non-null, since its name and id are
     * printed.
     */
    public final String toDescription() {
        String parParams;
        if (parameters == null) {
            parParams = "";
        } else if (parameters.size() == 1) { // when only one param -> short description
            parParams = parameters.get(0).formatLine("", attribute);
        } else {
            parParams = "\n" + parameters.stream().map(p -> p.formatLine("    ", attribute))
                    .collect(Collectors.joining("\n"));
        }

        return "_____ " + toString() + " (" + id + ") _____\n"
                + "Parameter:\t" + parParams + "\n"
                + "Attribute:\t" + attribute.name + " (" + attribute.id + ") \n"
                + "Execution:\t" + (dateTimeExecution != null ? dateTimeExecution.format(FORMATTER_PRETTY) : dateTimeExecutionString);
    }

    /**
     * Joins id, date, attribute name, attribute id and each resolved parameter value with "#~#".
     * Any "#~#" inside the name or a value becomes ".", so the line splits back into fixed
     * positions. Null values become empty fields.
     */
    public final String toExportString() {
        String sep = "#~#";
        return this.id + sep
                + (this.dateTime != null ? this.dateTime.format(FORMATTER) : this.dateTimeString) + sep
                + (this.attribute != null ? this.attribute.name.replace(sep, ".") : "") + sep
                + (this.attribute != null ? this.attribute.id : "") + sep
                + (this.parameters != null ? parameters.stream().map(p -> {
                    String val = p.resolveValue(attribute);
                    if (val != null) {
                        val = val.replace(sep, ".");
                    }
                    return val == null ? "" : val;
                }).collect(Collectors.joining(sep)) : "");

    }

    /**
     * Attribute and parameters are copied element by element, while the immutable LocalDateTime
     * values are shared. creator, creationTime, creationTimeString, message,
     * socketExecutionResponse, normalExecutionDone and the transient options keep their defaults
     * in the copy.
     */
    public final Entry copy() {
        Entry result = new Entry();
        result.id = id;
        result.attribute = attribute != null ? attribute.copy() : attribute;
        result.dateTime = dateTime;
        result.dateTimeString = dateTimeString;
        result.dateTimeExecution = dateTimeExecution;
        result.dateTimeExecutionString = dateTimeExecutionString;
        result.parameters = parameters != null ? parameters.stream().map(p -> p.copy()).collect(Collectors.toList()) : parameters;
        return result;
    }

    /**
     * The first part returns true if, for attribute, dateTime, dateTimeExecution, parameters or
     * id, both entries hold null. It also returns true if this entry's parameters, id, dateTime or
     * dateTimeExecution, where non-null, do not equal the other's. Parameters are compared by list
     * size, then position by position with equals. The second part compares only the attribute's
     * name, executablePath, executeAlways and excludeToExecute, and only when this entry has an
     * attribute.
     */
    public final boolean differsFrom(Entry other) {
        // creationTime and creator are not compared
        return !((this.attribute != null || other.attribute != null)
                && (this.dateTime != null || other.dateTime != null)
                && (this.dateTimeExecution != null || other.dateTimeExecution != null)
                && (this.parameters != null || other.parameters != null)
                && (this.id != null || other.id != null)
                && (this.parameters == null || this.parameters.size() == other.parameters.size()
                        && IntStream.range(0, this.parameters.size())
                                .filter(i -> {
                                    return !this.parameters.get(i).equals(other.parameters.get(i));
                                })
                                .findFirst()
                                .orElse(-1) == -1)
                && (this.id == null || this.id.equals(other.id))
                && (this.dateTime == null || this.dateTime.equals(other.dateTime))
                && (this.dateTimeExecution == null || this.dateTimeExecution.equals(other.dateTimeExecution)))
                || this.attribute != null && (
                !Objects.equals(this.attribute.name, other.attribute.name)
                || !Objects.equals(this.attribute.executablePath, other.attribute.executablePath)
                || this.attribute.executeAlways != other.attribute.executeAlways
                || this.attribute.excludeToExecute != other.attribute.excludeToExecute);
    }

    /**
     * Orders by dateTimeExecution, falling back to dateTime for either side that lacks it. The
     * parsed fields are used, so parseDateTimes must have run.
     */
    @Override
    public int compareTo(Object anotherEntry) {
        LocalDateTime other = ((Entry) anotherEntry).dateTimeExecution;
        LocalDateTime own = this.dateTimeExecution;
        other = other == null ? ((Entry) anotherEntry).dateTime : other;
        own = own == null ? this.dateTime : own;

        // Entries without any time sort after those with one: if own is null and other is set the
        // result is 1, so this entry comes later. Two entries without a time compare as 0.
        return other == null && own == null ? 0 : (other != null && own != null) ? own.compareTo(other) : own == null ? 1 : -1;
    }

    /**
     * Writes the fields in a fixed order, each under the name NameWriter emits for its index. The
     * transient parsed fields are not written, so a reader must call parseDateTimes again.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) {
        try {
            writer.beginObject();
            nameWriter.writeName(writer, 21);
            AdapterResolver.resolve(gson, Long.class, this.id).write(writer, this.id);
            nameWriter.writeName(writer, 22);
            AdapterResolver.resolve(gson, Attribute.class, this.attribute).write(writer, this.attribute);
            nameWriter.writeName(writer, 18);
            writer.value(this.dateTimeString);
            nameWriter.writeName(writer, 13);
            writer.value(this.dateTimeExecutionString);
            nameWriter.writeName(writer, 0);
            writer.value(this.creationTimeString);
            nameWriter.writeName(writer, 45);
            AdapterResolver.resolve(gson, new EntryParameterListType(), this.parameters).write(writer, this.parameters);
            nameWriter.writeName(writer, 31);
            AdapterResolver.resolve(gson, Long.class, this.creator).write(writer, this.creator);
            nameWriter.writeName(writer, 36);
            AdapterResolver.resolve(gson, ResponseMessage.class, this.message).write(writer, this.message);
            nameWriter.writeName(writer, 33);
            AdapterResolver.resolve(gson, SocketExecutionResponse.class, this.socketExecutionResponse)
                    .write(writer, this.socketExecutionResponse);
            nameWriter.writeName(writer, 35);
            writer.value(this.normalExecutionDone);
            writer.endObject();
        } catch (Throwable thrown) {
            // Any failure, including an IOException from the writer, is rethrown unchanged and
            // unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads fields in any order; each name is mapped to an index by the NameSelector, and the
     * switch uses the same indices writeJson writes.
     */
    public final void readJson(Gson gson, JsonReader reader, NameSelector nameSelector) {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                int fieldIndex = nameSelector.nextFieldIndex(reader);
                // Checked before the switch so every branch can consume a JSON null with nextNull
                // and keep the reader positioned on the next name.
                boolean notNull = reader.peek() != JsonToken.NULL;
                switch (fieldIndex) {
                    case 0:
                        if (notNull) {
                            // A JSON boolean is stored as the text "true" or "false". Other
                            // scalars go through nextString, which also accepts numbers.
                            creationTimeString = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                        } else {
                            creationTimeString = null;
                            reader.nextNull();
                        }
                        break;
                    case 13:
                        if (notNull) {
                            dateTimeExecutionString = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                        } else {
                            dateTimeExecutionString = null;
                            reader.nextNull();
                        }
                        break;
                    case 18:
                        if (notNull) {
                            dateTimeString = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
                        } else {
                            dateTimeString = null;
                            reader.nextNull();
                        }
                        break;
                    case 21:
                        if (notNull) {
                            id = gson.getAdapter(Long.class).read(reader);
                        } else {
                            id = null;
                            reader.nextNull();
                        }
                        break;
                    case 22:
                        if (notNull) {
                            attribute = gson.getAdapter(Attribute.class).read(reader);
                        } else {
                            attribute = null;
                            reader.nextNull();
                        }
                        break;
                    case 31:
                        if (notNull) {
                            creator = gson.getAdapter(Long.class).read(reader);
                        } else {
                            creator = null;
                            reader.nextNull();
                        }
                        break;
                    case 33:
                        if (notNull) {
                            socketExecutionResponse = gson.getAdapter(SocketExecutionResponse.class).read(reader);
                        } else {
                            socketExecutionResponse = null;
                            reader.nextNull();
                        }
                        break;
                    case 35:
                        if (notNull) {
                            normalExecutionDone = gson.getAdapter(Boolean.class).read(reader);
                        } else {
                            // A null here leaves normalExecutionDone untouched, because the field
                            // cannot hold null.
                            reader.nextNull();
                        }
                        break;
                    case 36:
                        if (notNull) {
                            message = gson.getAdapter(ResponseMessage.class).read(reader);
                        } else {
                            message = null;
                            reader.nextNull();
                        }
                        break;
                    case 45:
                        if (notNull) {
                            parameters = gson.getAdapter(new EntryParameterListType()).read(reader);
                        } else {
                            parameters = null;
                            reader.nextNull();
                        }
                        break;
                    default:
                        // Unknown names are skipped, so extra fields in the input do not break
                        // reading.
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
     * The cast to T is erased at runtime, so any Throwable, checked or not, leaves the caller
     * without a throws clause; the declared return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
