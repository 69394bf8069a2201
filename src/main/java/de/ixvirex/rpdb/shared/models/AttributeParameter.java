/*
 * Describes one named, typed parameter of an attribute, with a position, a flag for forcing a
 * preset and a list of ParameterPreset entries. writeJson and readJson stream these six fields
 * under numbered names. copy copies each preset through ParameterPreset.copy. describe renders one
 * header line plus one indented line per preset, and Attribute.describe calls it for each of its
 * parameters.
 */
package de.ixvirex.rpdb.shared.models;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import internal.AdapterResolver;
import internal.NameSelector;
import internal.NameWriter;
import internal.ParameterPresetListType;

public class AttributeParameter {

    /**
     * id and name are package-private with no accessors here, so outside the package they are
     * reached only through JSON, copy or describe.
     */
    Long id;
    String name;
    private int position;
    private String type;
    private boolean forcePreset;
    public List<ParameterPreset> presets;

    public AttributeParameter() {
    }

    /**
     * Creates a new empty parameter with the given name
     *
     * @param name Parameter name
     */
    public AttributeParameter(String name) {
        // Sets position 1, type "text" and an empty preset list, so describe prints "name (text)"
        // with no preset lines.
        this.name = name;
        this.position = 1;
        this.type = "text";
        this.presets = new ArrayList<>();
    }

    /**
     * Creates a parameter with only the given ID set
     *
     * @param id ID of this parameter
     */
    public AttributeParameter(Long id) {
        // The other fields stay at Java defaults: position 0, forcePreset false, and type and
        // presets null.
        this.id = id;
    }

    public final String describe(String prefix) {
        // Example: prefix "  ", name "size", type "text" and forcePreset true give "  size
        // (text,force preset)". Each preset's line gets the prefix plus four more spaces, is
        // passed to formatLine, and is joined after ":\n".
        return prefix
                + this.name
                + " ("
                + this.type
                + (this.forcePreset ? ",force preset" : "")
                + ")"
                + ((this.presets == null || this.presets.isEmpty()) ? ""
                        : (":\n"
                                + this.presets.stream()
                                        .map(p -> p.formatLine(prefix + "    "))
                                        .collect(Collectors.joining("\n"))));
    }

    public final AttributeParameter copy() {
        // All six fields are copied, and id, name and type are shared references.
        AttributeParameter newParameter = new AttributeParameter();
        newParameter.id = this.id;
        newParameter.name = this.name;
        newParameter.position = this.position;
        newParameter.type = this.type;
        newParameter.forcePreset = this.forcePreset;
        // A null or empty preset list becomes a new empty list, so the copy never holds null
        // presets.
        newParameter.presets = this.presets == null || this.presets.isEmpty() ? new ArrayList<>()
                : this.presets.stream().map(ParameterPreset::copy).collect(Collectors.toList());

        return newParameter;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Field numbers must match the cases in readJson. Primitives are always written.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) throws IOException {
        writer.beginObject();
        nameWriter.writeName(writer, 21);
        AdapterResolver.resolve(gson, Long.class, id).write(writer, id);
        nameWriter.writeName(writer, 41);
        writer.value(name);
        nameWriter.writeName(writer, 43);
        // position is an int, so it is always written as a number, 0 when never set.
        writer.value(position);
        nameWriter.writeName(writer, 12);
        writer.value(type);
        nameWriter.writeName(writer, 9);
        writer.value(forcePreset);
        nameWriter.writeName(writer, 39);
        AdapterResolver.resolve(gson, new ParameterPresetListType(), presets).write(writer, presets);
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
                // Example: {"position": null} keeps the current position, because the Integer
                // adapter returns null and requireNonNullElse falls back to the field's value.
                case 43 -> position = Objects.requireNonNullElse(gson.getAdapter(Integer.class).read(reader), position);
                case 12 -> type = gson.getAdapter(String.class).read(reader);
                case 9 -> forcePreset = Objects.requireNonNullElse(gson.getAdapter(Boolean.class).read(reader), forcePreset);
                // A null token here sets presets to null, which describe treats as having no
                // presets.
                case 39 -> presets = gson.getAdapter(new ParameterPresetListType()).read(reader);
                default -> reader.skipValue();
            }
        }
        reader.endObject();
    }
}
