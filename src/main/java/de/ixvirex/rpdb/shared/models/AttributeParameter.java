package de.ixvirex.rpdb.shared.models;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AttributeParameter {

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
        // Unlike the other constructors, this one sets usable defaults: position 1, type "text"
        // and an empty presets list.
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
        // Everything else keeps the Java defaults: position 0, type null and presets null.
        this.id = id;
    }

    /**
     * The preset block appears only for non-empty presets. Each preset gets four more spaces than
     * the parameter line.
     */
    public final String describe(String prefix) {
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
        AttributeParameter newParameter = new AttributeParameter();
        newParameter.id = this.id;
        newParameter.name = this.name;
        newParameter.position = this.position;
        newParameter.type = this.type;
        newParameter.forcePreset = this.forcePreset;
        // Null or empty presets become a new empty list, and each preset is copied on its own.
        newParameter.presets = this.presets == null || this.presets.isEmpty() ? new ArrayList<>()
                : this.presets.stream().map(ParameterPreset::copy).collect(Collectors.toList());

        return newParameter;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
