/*
 * Tests how EntryFilter normalises its arguments and builds request maps, how SocketMessage maps
 * its type text, how Update counts and dates its changes, and how execution responses in socket
 * replies are formatted. Update and message objects come from JSON through ModelJsonTest.GSON, so
 * the model adapters are exercised too.
 */
package de.ixvirex.rpdb.shared.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FilterAndMessageTest {

    @Test
    void entryFilter() {
        Attribute attribute = Attribute.fromJson("{\"id\":4}");
        EntryFilter filter = new EntryFilter(List.of(5L, 6L), List.of(attribute), List.of("a"), null, null, null,
                null, 5000, null);
        // A requested maximum of 5000 is capped at 2000.
        assertEquals(2000, filter.maxToReturn);
        // Attribute ids go into the map as strings, entry ids stay Long.
        assertEquals(Map.of("attribute[0]", "4"), filter.toAttributeParams());
        assertEquals(Map.of("ids[0]", 5L, "ids[1]", 6L), filter.toEntryIdParams());
        assertEquals(Map.of("parameters[0]", "a"), filter.toParameterMap());
        // When parameters are given, the defaults variant adds nothing.
        assertEquals(filter.toParameterMap(), filter.toParameterMapWithDefaults());
        assertTrue(filter.hasFilters());

        filter = new EntryFilter(List.of(), List.of(), List.of(EntryFilter.PARAMETER_ANY), null, true, null, null,
                0, null);
        // Empty id and attribute lists are stored as null, and a maximum of 0 becomes null as
        // well.
        assertNull(filter.entryIds);
        assertNull(filter.filterAttributes);
        assertNull(filter.maxToReturn);
        assertTrue(filter.fields.isEmpty());
        assertEquals(Map.of(), filter.toAttributeParams());
        assertEquals(Map.of(), filter.toEntryIdParams());
        // A filter whose only parameter is PARAMETER_ANY and whose lists are empty counts as
        // having no filters.
        assertFalse(filter.hasFilters());
        // A maximum below the cap, such as 150, is kept as given.
        assertEquals(150, new EntryFilter(null, null, null, null, null, null, null, 150, null).maxToReturn);

        filter = new EntryFilter(null, null, null, null, null, null, "2026-01-01", null, null);
        // A date alone is enough for hasFilters.
        assertTrue(filter.hasFilters());
        assertNull(filter.toParameterMap());
        Map<String, Object> defaults = filter.toParameterMapWithDefaults();
        // Without parameters, toParameterMap is null while the defaults variant fills six entries,
        // parameters[5] among them set to PARAMETER_ANY.
        assertEquals(6, defaults.size());
        assertEquals(EntryFilter.PARAMETER_ANY, defaults.get("parameters[5]"));
    }

    @Test
    void socketMessagesAndUpdates() {
        SocketMessage message = ModelJsonTest.GSON.fromJson("{\"type\":\"update\",\"update\":{\"version\":5,"
                + "\"version_date\":\"2026-12-01T10:00:00\",\"entry\":{\"deleted\":[1],\"updated\":[],\"created\":["
                + "{\"id\":3,\"date_time\":\"2026-12-01T10:00:00\"}]},\"attribute\":{\"deleted\":[],\"updated\":[],"
                + "\"created\":[{\"id\":1}]}}}", SocketMessage.class);
        assertEquals(SocketMessage.Type.update, message.parseType());
        Update update = message.update;
        assertTrue(update.hasChanges());
        // The summary counts each list and shows the raw version date while it is still unparsed.
        assertEquals("[Version 5 from 2026-12-01T10:00:00] Entries: 1 deleted | 0 updated | 1 created  "
                + "Attributes: 0 deleted | 0 updated | 1 created", update.getSummary());
        update.parseVersionDate();
        // A second parseVersionDate call is tested to run without error.
        update.parseVersionDate();
        // After parsing, the summary shows the version date as day.month.year with the time.
        assertEquals("[Version 5 from 01.12.2026 10:00:00] ", update.getSummary().substring(0, 37));
        assertEquals(3L, update.entry.created.get(0).id);

        for (String[] type : new String[][] {{"exec_response", "execResponse"}, {"no_db", "noDB"}, {"x", "unknown"}}) {
            message = ModelJsonTest.GSON.fromJson("{\"type\":\"" + type[0] + "\"}", SocketMessage.class);
            // exec_response maps to execResponse, no_db to noDB, and unknown text to unknown.
            assertEquals(type[1], message.parseType().name());
        }
        // A message without a type throws NullPointerException from parseType.
        assertThrows(NullPointerException.class, new SocketMessage()::parseType);

        update = ModelJsonTest.GSON.fromJson("{\"version_date\":\"1.12.2026\",\"entry\":{\"deleted\":[]}}", Update.class);
        // Without created or updated items there are no changes and the summary is empty.
        assertFalse(update.hasChanges());
        assertEquals("", update.getSummary());
        // The malformed version date fails only when parseVersionDate runs, not when the JSON is
        // read.
        assertThrows(DateTimeParseException.class, update::parseVersionDate);
        assertFalse(new UpdateDetails<Entry>().hasChanges());
    }

    @Test
    void executionResponses() {
        SocketResponse response = ModelJsonTest.GSON.fromJson("{\"execution_response\":{\"response\":\"done\\n\","
                + "\"response_code\":2}}", SocketResponse.class);
        // The full form puts the return code and response between dashed lines; the response's own
        // trailing newline is kept and no extra one is added.
        assertEquals("----------------------------------------\nReturn code: 2\n\n"
                + "done\n----------------------------------------\n", response.executionResponse.format(true));
        // The short form is just the code and the response, each followed by a newline.
        assertEquals("2\ndone\n", response.executionResponse.format(false));
        SocketExecutionResponse empty = new SocketExecutionResponse(3L, "", 0);
        // An empty response prints "<empty>", and no closing dashed line follows.
        assertEquals("----------------------------------------\nReturn code: 0\n\n<empty>", empty.format(true));
        // A null response gives an empty string in both forms.
        assertEquals("", new SocketExecutionResponse(true, 3L, null).format(true));
        assertEquals("", new SocketExecutionResponse().format(false));
    }
}
