/*
 * Describes an attribute with its parameters, execution-response settings, rights and an optional
 * message, and converts it to JSON and to text. fromJson parses through a Gson set up with a
 * ModelAdapterFactory. writeJson and readJson stream every non-transient field under numbered
 * names, nesting AttributeExecutionResponse, the AttributeParameter list and ResponseMessage
 * through adapters taken from the Gson. copy builds a new instance by calling copy on the
 * execution response and on each parameter. describe builds a multi-line summary that embeds each
 * parameter's own describe output.
 */
package de.ixvirex.rpdb.shared.models;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import internal.AdapterResolver;
import internal.AttributeParameterListType;
import internal.ModelAdapterFactory;
import internal.NameSelector;
import internal.NameWriter;

public class Attribute {

    public Long id;
    public String name;
    public boolean executeAlways = false, noDB = false;
    /**
     * Starts non-null so that describe and copy can read its fields on a freshly constructed
     * Attribute.
     */
    public AttributeExecutionResponse execResponse = new AttributeExecutionResponse();
    /**
     * if {@code true} then a parameter is forced
     */
    private boolean forceParameter = false;
    public List<AttributeParameter> parameters;
    private Integer sortOrder;
    /**
     * Defaults to "all", which hasValidRights accepts.
     */
    private String rights = "all";
    /**
     * These transient fields are neither written nor read by writeJson and readJson, but copy
     * carries executablePath, hidden and excludeToExecute over.
     */
    public transient String executablePath;
    public transient boolean hidden = false, excludeToExecute = false;
    public ResponseMessage message;

    public Attribute() {
    }

    /**
     * Returns the parameters, or an empty list if none are set
     */
    public final List<AttributeParameter> getParameters() {
        // The fresh list returned for a null field is not stored, so adding to it does not change
        // this attribute; assign parameters to keep items.
        return parameters == null ? new ArrayList<>() : parameters;
    }

    public final boolean hasExecutablePath() {
        // A blank path counts as absent, so "  " gives false.
        return executablePath != null && !executablePath.isBlank();
    }

    @Override
    public String toString() {
        return name;
    }

    public final String describe() {
        // Example: enabled true, timeout 30 and delayed execution true render as "true (with
        // timeout 30 and delayed execution)". Each parameter is described with a four-space prefix
        // and joined by newlines, and "<No one>" stands in for a null or empty list.
        return "________ " + name + " (" + id + ") ________\n"
                + "Execute always:\t\t" + executeAlways
                + "\nNo DB:         \t\t" + noDB
                + "\nExec Response: \t\t" + execResponse.enabled
                + (execResponse.enabled ? " (with timeout "
                        + execResponse.defaultTimeout
                        + (execResponse.allowDelayedExecution ? " and delayed execution" : "")
                        + ")\n" : "\n")
                + "Is hidden:\t\t" + hidden
                + "\nExecutable Path:\t" + (executablePath == null ? "-" : executablePath)
                + "\nRights:         \t" + rights
                + "\nParameter:      \t" + (parameters == null || parameters.isEmpty() ? "<No one>"
                        : ("\n"
                                + parameters.stream()
                                        .map((param) -> param.describe("    "))
                                        .collect(Collectors.joining("\n"))));
    }

    public static Attribute fromJson(String json) {
        // Null or empty input returns null without building a Gson.
        return json == null || json.isEmpty() ? null : new GsonBuilder().registerTypeAdapterFactory(new ModelAdapterFactory()).create()
                .fromJson(json, Attribute.class);
    }

    public final Attribute copy() {
        // Copies id, name, executeAlways, the transient fields, rights, the parameters and
        // execResponse. noDB, forceParameter, sortOrder and message keep their defaults in the
        // copy: false, false, null and null.
        Attribute newAttribute = new Attribute();
        newAttribute.id = this.id;
        newAttribute.name = this.name;
        newAttribute.executeAlways = this.executeAlways;
        newAttribute.executablePath = this.executablePath;
        newAttribute.hidden = this.hidden;
        newAttribute.excludeToExecute = this.excludeToExecute;
        newAttribute.rights = this.rights;
        // A null or empty list becomes a new empty list, so a copy never has null parameters, and
        // each parameter is copied individually.
        newAttribute.parameters = this.parameters == null || this.parameters.isEmpty() ? new ArrayList<>()
                : this.parameters.stream().map(AttributeParameter::copy).collect(Collectors.toList());
        newAttribute.execResponse = this.execResponse.copy();

        return newAttribute;
    }

    public final boolean hasValidRights() {
        // Accepts null, "all" or "write"; for example "read" returns false.
        return this.rights == null || this.rights.equals("all") || this.rights.equals("write");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy instead of Object.clone, so no CloneNotSupportedException is ever
        // raised here.
        return copy();
    }

    /**
     * Field numbers must match the cases in readJson. Primitives are always written.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) throws IOException {
        // Numbers 21 and 41 also name id and name in AttributeParameter, so a given number maps to
        // the same name across these models.
        writer.beginObject();
        nameWriter.writeName(writer, 21);
        AdapterResolver.resolve(gson, Long.class, id).write(writer, id);
        nameWriter.writeName(writer, 41);
        writer.value(name);
        nameWriter.writeName(writer, 32);
        writer.value(executeAlways);
        nameWriter.writeName(writer, 44);
        writer.value(noDB);
        nameWriter.writeName(writer, 23);
        AdapterResolver.resolve(gson, AttributeExecutionResponse.class, execResponse).write(writer, execResponse);
        nameWriter.writeName(writer, 6);
        writer.value(forceParameter);
        nameWriter.writeName(writer, 45);
        AdapterResolver.resolve(gson, new AttributeParameterListType(), parameters).write(writer, parameters);
        nameWriter.writeName(writer, 25);
        AdapterResolver.resolve(gson, Integer.class, sortOrder).write(writer, sortOrder);
        nameWriter.writeName(writer, 19);
        writer.value(rights);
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
                case 21 -> id = gson.getAdapter(Long.class).read(reader);
                case 41 -> name = gson.getAdapter(String.class).read(reader);
                // Example: {"executeAlways": null} reads as a null Boolean, and requireNonNullElse
                // keeps the current value, false by default, instead of failing on unboxing.
                case 32 -> executeAlways = Objects.requireNonNullElse(gson.getAdapter(Boolean.class).read(reader), executeAlways);
                case 44 -> noDB = Objects.requireNonNullElse(gson.getAdapter(Boolean.class).read(reader), noDB);
                case 23 -> execResponse = gson.getAdapter(AttributeExecutionResponse.class).read(reader);
                case 6 -> forceParameter = Objects.requireNonNullElse(gson.getAdapter(Boolean.class).read(reader), forceParameter);
                case 45 -> parameters = gson.getAdapter(new AttributeParameterListType()).read(reader);
                case 25 -> sortOrder = gson.getAdapter(Integer.class).read(reader);
                case 19 -> rights = gson.getAdapter(String.class).read(reader);
                case 36 -> message = gson.getAdapter(ResponseMessage.class).read(reader);
                default -> reader.skipValue();
            }
        }
        reader.endObject();
    }
}
