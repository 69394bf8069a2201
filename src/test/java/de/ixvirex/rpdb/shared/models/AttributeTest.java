/*
 * Tests Attribute parsing from JSON, its describe text, deep copies through clone and copy, rights
 * checks, and the text report of ErrorResponse. Most assertions compare whole strings, so any
 * change to padding, tabs or line breaks in these outputs breaks them.
 */
package de.ixvirex.rpdb.shared.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import de.ixvirex.rpdb.shared.api.response.ErrorResponse;

class AttributeTest {

    @Test
    void fromJsonAndDescribe() {
        // Null input gives a null attribute, not an exception.
        assertNull(Attribute.fromJson(null));
        assertNull(Attribute.fromJson(""));
        Attribute attribute = Attribute.fromJson(ModelJsonTest.ATTRIBUTE);
        // The expected text shows an enabled exec response with timeout 30 and delayed execution,
        // a missing executable path printed as "-", and one padded preset line under its
        // parameter.
        assertEquals("________ Lamp (1) ________\n"
                + "Execute always:\t\ttrue\n"
                + "No DB:         \t\tfalse\n"
                + "Exec Response: \t\ttrue (with timeout 30 and delayed execution)\n"
                + "Is hidden:\t\tfalse\n"
                + "Executable Path:\t-\n"
                + "Rights:         \twrite\n"
                + "Parameter:      \t\n"
                + "    level (text,force preset):\n"
                + "        High (h):           \t 100", attribute.describe());
        // A parameter built from a name alone is described as its name with type text.
        assertEquals("x (text)", new AttributeParameter("x").describe(""));
        // An exec_response object with no fields reports Exec Response as false.
        assertTrue(Attribute.fromJson("{\"exec_response\":{}}").describe()
                .contains("Exec Response: \t\tfalse\nIs hidden:\t\tfalse\n"));
        // An attribute without parameters ends its description with "<No one>" in place of the
        // parameter list.
        assertTrue(Attribute.fromJson("{}").describe().endsWith("Parameter:      \t<No one>"));
    }

    @Test
    void copiesAreIndependent() throws CloneNotSupportedException {
        Attribute attribute = Attribute.fromJson(ModelJsonTest.ATTRIBUTE);
        attribute.executablePath = "/bin/lamp";
        // Only the copy is changed below, so the later asserts show that parameters, presets and
        // the exec response are cloned deeply.
        Attribute copy = (Attribute) attribute.clone();
        copy.getParameters().get(0).presets.get(0).value = "1";
        copy.execResponse.defaultTimeout = 5;
        // The copy's text equals the original's except for the two edited values, so
        // executablePath was carried over as well.
        assertEquals(attribute.describe().replace("timeout 30", "timeout 5").replace(" 100", " 1"), copy.describe());
        assertEquals("100", attribute.getParameters().get(0).presets.get(0).value);
        assertEquals(30, attribute.execResponse.defaultTimeout);
        assertFalse(copy.noDB);

        AttributeParameter parameter = new AttributeParameter(4L);
        // An id-only parameter copies to an empty presets list, not null.
        assertTrue(parameter.copy().presets.isEmpty());
        ParameterPreset preset = new ParameterPreset("Fast", "9");
        ParameterPreset presetCopy = preset.copy();
        assertNotSame(preset, presetCopy);
        assertEquals("  Fast:               \t 9", presetCopy.formatLine("  "));
        // The null middle argument ends up as allowDelayedExecution false after copy.
        AttributeExecutionResponse response = new AttributeExecutionResponse(true, null, 10).copy();
        assertTrue(response.enabled);
        assertFalse(response.allowDelayedExecution);
        assertEquals(10, response.defaultTimeout);
    }

    @Test
    void rightsAndParameters() {
        // Rights "all", "write" and null pass; the check is case-sensitive, so "ALL" fails.
        assertTrue(Attribute.fromJson("{\"rights\":\"all\"}").hasValidRights());
        assertTrue(Attribute.fromJson("{\"rights\":\"write\"}").hasValidRights());
        assertTrue(Attribute.fromJson("{\"rights\":null}").hasValidRights());
        assertFalse(Attribute.fromJson("{\"rights\":\"ALL\"}").hasValidRights());
        Attribute attribute = new Attribute();
        attribute.getParameters().add(new AttributeParameter("x"));
        // Adding to the list returned for a new Attribute leaves a later getParameters call empty.
        assertTrue(attribute.getParameters().isEmpty());
    }

    @Test
    void errorResponseFromJsonAndReport() {
        ErrorResponse error = ErrorResponse.fromJson("{\"error\":{\"message\":\"Not found\",\"id\":\"E404\","
                + "\"code\":404,\"path\":\"/entries/9\",\"line\":\"12\",\"file\":\"a.rb\","
                + "\"backtrace\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}}");
        // Every line starts with the given prefix, File joins file and line with '#', and only six
        // of the seven backtrace entries are printed.
        assertEquals("> Message -> Not found\n"
                + "> ID    \t-> E404\n"
                + "> Path  \t-> /entries/9\n"
                + "> Code  \t-> 404\n"
                + "> File \t-> a.rb#12\n"
                + "> trace \t->\n"
                + ">    1\n>    2\n>    3\n>    4\n>    5\n>    6", error.toString(">"));
        error = ErrorResponse.fromJson("{\"error\":{\"message\":\"m\",\"detailedErrorDescription\":\"why\"}}");
        // Without an argument the prefix is empty; missing ID and code print as null, absent path,
        // file and trace are left out, and the detail line ends with a newline.
        assertEquals(" Message -> m\n ID    \t-> null\n Code  \t-> null\n Detail -> why\n", error.toString());
    }
}
