/*
 * Checks that Gson built with ModelAdapterFactory reads each model type from JSON and writes back
 * exactly the same text, skipping names no model reads. It also checks that null fields are left
 * out on writing and that a JSON null leaves primitive fields as they were. The constants nest
 * inside one another (preset in parameter, parameter in attribute, attribute in entry, entry in
 * update), so the larger documents exercise the nested adapters too.
 */
package de.ixvirex.rpdb.shared.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import de.ixvirex.rpdb.shared.api.response.ErrorResponse;
import internal.FieldNameIndex;
import internal.ModelAdapterFactory;

class ModelJsonTest {
    /**
     * Built once and shared by both tests, so every conversion here goes through the registered
     * ModelAdapterFactory.
     */
    static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new ModelAdapterFactory()).create();

    /**
     * Each constant must list names in the order the writer emits them and hold no null values,
     * because the round trip compares whole strings.
     */
    static final String PRESET = "{\"name\":\"High\",\"name_short\":\"h\",\"value\":\"100\"}";
    static final String PARAMETER = "{\"id\":7,\"name\":\"level\",\"position\":1,\"type\":\"text\",\"force_preset\":true,"
            + "\"presets\":[" + PRESET + "]}";
    static final String EXEC = "{\"enabled\":true,\"allow_delayed_execution\":true,\"default_timeout\":30}";
    static final String MESSAGE = "{\"client\":\"c1\"}";
    static final String ATTRIBUTE = "{\"id\":1,\"name\":\"Lamp\",\"execute_always\":true,\"no_db\":false,"
            + "\"exec_response\":" + EXEC + ",\"force_parameter\":true,\"parameters\":[" + PARAMETER + "],"
            + "\"sort_order\":2,\"rights\":\"write\",\"message\":" + MESSAGE + "}";
    static final String ENTRY_PARAMETER = "{\"parameter_id\":7,\"value\":\"v\",\"preset\":\"high\"}";
    static final String EXEC_RESPONSE = "{\"isEntry\":false,\"entry_id\":3,\"response\":\"ok\",\"response_code\":0,"
            + "\"message\":" + MESSAGE + "}";
    static final String ENTRY = "{\"id\":3,\"attribute\":" + ATTRIBUTE + ",\"date_time\":\"2026-12-01T10:00:00\","
            + "\"date_time_execution\":\"2026-12-01T10:05:00\",\"creation_time\":\"2026-11-30T08:00:00\","
            + "\"parameters\":[" + ENTRY_PARAMETER + "],\"creator\":4,\"message\":" + MESSAGE + ","
            + "\"socketExecutionResponse\":" + EXEC_RESPONSE + ",\"normalExecutionDone\":true}";
    /**
     * Empty arrays such as "updated":[] must come back as [] rather than being dropped, while full
     * ENTRY and ATTRIBUTE documents sit inside the lists.
     */
    static final String UPDATE = "{\"version\":5,\"version_date\":\"2026-12-01T10:00:00\","
            + "\"entry\":{\"deleted\":[1],\"updated\":[],\"created\":[" + ENTRY + "]},"
            + "\"attribute\":{\"deleted\":[],\"updated\":[" + ATTRIBUTE + "],\"created\":[]}}";
    /**
     * "code" is a number while "line" is a string, so the round trip also checks that each value
     * keeps its JSON type.
     */
    static final String ERROR = "{\"message\":\"Not found\",\"id\":\"E404\",\"detailedErrorDescription\":\"gone\","
            + "\"path\":\"/entries/9\",\"code\":404,\"line\":\"12\",\"file\":\"a.rb\",\"backtrace\":[\"x\",\"y\"]}";

    @Test
    void everyModelTypeReadsAndWritesBackSkippingUnknownNames() {
        // Insertion order is kept, so the nested types are checked after the simpler types they
        // contain.
        Map<Class<?>, String> json = new LinkedHashMap<>();
        json.put(ParameterPreset.class, PRESET);
        json.put(AttributeParameter.class, PARAMETER);
        json.put(AttributeExecutionResponse.class, EXEC);
        json.put(ResponseMessage.class, MESSAGE);
        json.put(Attribute.class, ATTRIBUTE);
        json.put(EntryParameter.class, ENTRY_PARAMETER);
        json.put(SocketExecutionResponse.class, EXEC_RESPONSE);
        json.put(Entry.class, ENTRY);
        // SocketResponse wraps a whole SocketExecutionResponse under a different name than the one
        // Entry uses.
        json.put(SocketResponse.class, "{\"execution_response\":" + EXEC_RESPONSE + "}");
        json.put(Update.class, UPDATE);
        // Both "no_db" and "exec_response" carry complete ENTRY documents here.
        json.put(SocketMessage.class, "{\"type\":\"update\",\"update\":" + UPDATE + ",\"no_db\":[" + ENTRY + "],"
                + "\"exec_response\":" + ENTRY + "}");
        json.put(ErrorResponse.class, ERROR);
        json.put(ErrorResponse.Container.class, "{\"error\":" + ERROR + "}");
        json.forEach((type, text) -> {
            // a name of the index that no model reads and an unknown name are both skipped
            String withExtras = "{\"FORMATTER\":[1],\"unknown\":{\"a\":[true,null]}," + text.substring(1);
            // The simple type name is the failure message, so a failing run names the model that
            // broke.
            assertEquals(text, GSON.toJson(GSON.fromJson(withExtras, type)), type.getSimpleName());
        });
    }

    @Test
    void nullFieldsAreLeftOutAndJsonNullKeepsPrimitives() throws IOException {
        // A new AttributeExecutionResponse writes only its two booleans as false, and every other
        // field is left out.
        assertEquals("{\"enabled\":false,\"allow_delayed_execution\":false}",
                GSON.toJson(new AttributeExecutionResponse()));
        assertEquals("{\"normalExecutionDone\":false}", GSON.toJson(new Entry()));

        // Here "name":true is read into a string field as "true", and the null "rights" still
        // passes hasValidRights.
        Attribute attribute = GSON.fromJson("{\"execute_always\":null,\"name\":true,\"rights\":null,"
                + "\"exec_response\":null}", Attribute.class);
        assertEquals("true", attribute.name);
        assertNull(attribute.execResponse);
        assertTrue(attribute.hasValidRights());
        // executeAlways is set first so the next read can show that a JSON null does not reset it
        // to false.
        attribute.executeAlways = true;
        // readJson is called directly with a fresh FieldNameIndex, the same route the adapter
        // takes for a nested object.
        attribute.readJson(GSON, new JsonReader(new StringReader("{\"execute_always\":null}")), new FieldNameIndex());
        assertTrue(attribute.executeAlways);
        Entry entry = GSON.fromJson("{\"normalExecutionDone\":true,\"attribute\":null}", Entry.class);
        assertTrue(entry.normalExecutionDone);
        assertNull(entry.attribute);
        // The literal document null yields a null Entry rather than an empty one.
        assertNull(GSON.fromJson("null", Entry.class));
    }
}
