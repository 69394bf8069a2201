/*
 * Holds an error reply and maps it to and from JSON under numbered field names. fromJson builds a
 * Gson with a ModelAdapterFactory registered and parses a wrapper object, Container, whose one
 * known field holds the error. Container.readJson and ErrorResponse.readJson then read field by
 * field, matching each number from the NameSelector against the numbers that writeJson passes to
 * the NameWriter. toString renders the same data as a prefixed, line-by-line text block.
 */
package de.ixvirex.rpdb.shared.api.response;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import internal.AdapterResolver;
import internal.ModelAdapterFactory;
import internal.NameSelector;
import internal.NameWriter;
import internal.StringListType;

public class ErrorResponse {

    String message;
    String id;
    String detailedErrorDescription;
    String path;
    Short code;
    /**
     * No constructor or setter here sets line, file or backtrace, so they are filled only by
     * readJson or by direct field access within the package.
     */
    String line;
    String file;
    List<String> backtrace;

    public ErrorResponse() {
    }

    /**
     * Leaves detailedErrorDescription, line, file and backtrace null, so toString omits both the
     * detail line and the file and trace block.
     */
    public ErrorResponse(String message, String id, String path, Short code) {
        this.message = message;
        this.id = id;
        this.path = path;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Short getCode() {
        return code;
    }

    public void setCode(Short code) {
        this.code = code;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return Additional error information, if present
     */
    public String getDetailedErrorDescription() {
        return detailedErrorDescription;
    }

    /**
     * Each output line starts with initChar. The path line is dropped when path is null, and the
     * detail line is dropped when the detail is null or blank. For example, initChar ">", message
     * "Not found", id "E1", null path and code 404 give "> Message -> Not found\n> ID    \t->
     * E1\n> Code  \t-> 404\n". The file and trace block appears only when line is non-null. It
     * prints at most the first six backtrace entries, each prefixed by initChar and four spaces,
     * with no newline after the last entry.
     */
    public String toString(String initChar) {
        return initChar + " Message -> " + message + "\n"
                + initChar + " ID    \t-> " + id + "\n"
                + (path != null ? (initChar + " Path  \t-> " + path + "\n") : "")
                + initChar + " Code  \t-> " + code + "\n"
                + (detailedErrorDescription != null && !detailedErrorDescription.isBlank() ? (initChar + " Detail -> "
                        + detailedErrorDescription + "\n") : "")
                + (line == null ? ""
                        : (initChar + " File \t-> " + this.file + "#" + this.line + "\n"
                                + initChar +
                                " trace \t->\n"
                                + initChar + "    "
                                + this.backtrace.stream()
                                        .limit(6)
                                        .map(Object::toString)
                                        .collect(Collectors.joining("\n" + initChar + "    "))));
    }

    @Override
    public String toString() {
        // An empty prefix gives the same layout with no leading marker on each line.
        return this.toString("");
    }

    public static ErrorResponse fromJson(String json) {
        // Returns the nested error object, or null when the wrapper object lacks the field
        // numbered 11.
        return new GsonBuilder().registerTypeAdapterFactory(new ModelAdapterFactory()).create()
                .fromJson(json, Container.class).error;
    }

    /**
     * Field numbers must match the cases in readJson.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) throws IOException {
        // All eight fields are written on every call, including null ones, in the same order each
        // time.
        writer.beginObject();
        nameWriter.writeName(writer, 36);
        writer.value(message);
        nameWriter.writeName(writer, 21);
        writer.value(id);
        nameWriter.writeName(writer, 27);
        writer.value(detailedErrorDescription);
        nameWriter.writeName(writer, 16);
        writer.value(path);
        nameWriter.writeName(writer, 2);
        // The boxed Short and the string list go through adapters resolved from the given Gson,
        // while the plain strings are written directly.
        AdapterResolver.resolve(gson, Short.class, code).write(writer, code);
        nameWriter.writeName(writer, 5);
        writer.value(line);
        nameWriter.writeName(writer, 17);
        writer.value(file);
        nameWriter.writeName(writer, 4);
        AdapterResolver.resolve(gson, new StringListType(), backtrace).write(writer, backtrace);
        writer.endObject();
    }

    /**
     * Unknown names are skipped, and Gson's String adapter stores a BOOLEAN token as "true" or
     * "false".
     */
    public final void readJson(Gson gson, JsonReader reader, NameSelector nameSelector) throws IOException {
        // Fields whose names never appear keep their current values. If a name appears twice, the
        // last value read wins.
        reader.beginObject();
        while (reader.hasNext()) {
            switch (nameSelector.nextFieldIndex(reader)) {
                case 36 -> message = gson.getAdapter(String.class).read(reader);
                case 21 -> id = gson.getAdapter(String.class).read(reader);
                case 27 -> detailedErrorDescription = gson.getAdapter(String.class).read(reader);
                case 16 -> path = gson.getAdapter(String.class).read(reader);
                case 2 -> code = gson.getAdapter(Short.class).read(reader);
                case 5 -> line = gson.getAdapter(String.class).read(reader);
                case 17 -> file = gson.getAdapter(String.class).read(reader);
                case 4 -> backtrace = gson.getAdapter(new StringListType()).read(reader);
                default -> reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Wraps the error under a single named field, matching the outer object that fromJson expects.
     */
    public static class Container {
        public ErrorResponse error;

        public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) throws IOException {
            writer.beginObject();
            nameWriter.writeName(writer, 11);
            AdapterResolver.resolve(gson, ErrorResponse.class, error).write(writer, error);
            writer.endObject();
        }

        /**
         * Only field 11 is read; any other name is skipped, leaving error null if field 11 is
         * absent.
         */
        public final void readJson(Gson gson, JsonReader reader, NameSelector nameSelector) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                switch (nameSelector.nextFieldIndex(reader)) {
                    case 11 -> error = gson.getAdapter(ErrorResponse.class).read(reader);
                    default -> reader.skipValue();
                }
            }
            reader.endObject();
        }
    }
}
