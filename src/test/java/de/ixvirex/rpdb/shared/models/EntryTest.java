/*
 * Tests Entry and EntryParameter: date parsing and ordering, copies and change detection,
 * description and export texts, form parameter maps, building from a Gson generic map, and preset
 * resolution with its warnings. The entry helper wraps one fixed attribute, and the log test
 * attaches a Log4j appender to the logger AppLog writes through, so the warnings can be checked.
 */
package de.ixvirex.rpdb.shared.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

import com.google.gson.internal.LinkedTreeMap;

import internal.AppLog;

class EntryTest {
    /**
     * Parameter 7 has a single preset High with value 100, and parameter 8 has none; the tests
     * resolve presets and names against these ids.
     */
    static final String ATTRIBUTE = "{\"id\":1,\"name\":\"Lamp\",\"parameters\":[{\"id\":7,\"name\":\"level\","
            + "\"presets\":[{\"name\":\"High\",\"value\":\"100\"}]},{\"id\":8,\"name\":\"room\"}]}";

    /**
     * When execution is null the date_time_execution key is left out, so tests can check the
     * fallback to date_time.
     */
    static Entry entry(String dateTime, String execution, String parameters) {
        return ModelJsonTest.GSON.fromJson("{\"id\":3,\"attribute\":" + ATTRIBUTE + ",\"date_time\":\"" + dateTime
                + "\"" + (execution == null ? "" : ",\"date_time_execution\":\"" + execution + "\"")
                + ",\"parameters\":" + parameters + "}", Entry.class);
    }

    @Test
    void timesAndOrder() {
        Entry entry = entry("2026-12-01T10:00:00", null, "[]");
        // Before parseDateTimes, toString shows the raw text; afterwards it shows day.month.year
        // with the time.
        assertEquals("2026-12-01T10:00:00", entry.toString());
        entry.parseDateTimes();
        assertEquals("01.12.2026 10:00:00", entry.toString());
        // With no execution time given, dateTimeExecution takes the value of dateTime.
        assertEquals(entry.dateTime, entry.dateTimeExecution);
        // setDateTime also rewrites dateTimeString in ISO form.
        entry.setDateTime(LocalDateTime.of(2026, 12, 2, 8, 30));
        assertEquals("2026-12-02T08:30:00", entry.dateTimeString);
        entry.setDateTime(null);
        // After setDateTime(null), toString falls back to the stored string, which keeps the last
        // ISO value.
        assertEquals("2026-12-02T08:30:00", entry.toString());
        // Text that is not ISO is read from JSON without trouble and fails only when
        // parseDateTimes runs.
        assertThrows(DateTimeParseException.class, entry("1.12.2026", null, "[]")::parseDateTimes);

        Entry late = entry("2026-12-01T09:00:00", "2026-12-01T11:00:00", "[]");
        Entry early = entry("2026-12-01T10:30:00", null, "[]");
        late.parseDateTimes();
        early.parseDateTimes();
        Entry noTime = new Entry();
        List<Entry> entries = new ArrayList<>(List.of(noTime, late, early));
        Collections.sort(entries);
        // Ordering follows execution time, not dateTime: early runs at 10:30, before late at
        // 11:00, even though late's dateTime is 09:00; an entry without times sorts last.
        assertEquals(List.of(early, late, noTime), entries);
        assertEquals(0, noTime.compareTo(new Entry()));

        Entry copy = late.copy();
        // copy gives the entry its own attribute but keeps the times and the exported text.
        assertNotSame(late.attribute, copy.attribute);
        assertEquals(late.dateTimeExecution, copy.dateTimeExecution);
        assertEquals(late.toExportString(), copy.toExportString());
        late.attribute.executablePath = "/bin/lamp";
        Entry same = new Entry(3L, late.attribute, null, null, late.parameters, null);
        same.dateTime = late.dateTime;
        same.dateTimeExecution = late.dateTimeExecution;
        // differsFrom sees no difference while execution time and attribute match.
        assertFalse(late.differsFrom(same));
        same.dateTimeExecution = late.dateTime;
        // Changing only the execution time counts as a difference.
        assertTrue(late.differsFrom(same));
        same.dateTimeExecution = late.dateTimeExecution;
        same.attribute = late.attribute.copy();
        same.attribute.name = "Heater";
        // A different attribute name counts as a difference.
        assertTrue(late.differsFrom(same));
        late.attribute.name = same.attribute.name = null;
        // With both attribute names null the entries are taken as equal again.
        assertFalse(late.differsFrom(same));
        late.parameters = null;
        // Null parameters stay null in the copy instead of becoming an empty list.
        assertNull(late.copy().parameters);
    }

    @Test
    void textsAndForms() {
        Entry entry = entry("2026-12-01T10:00:00", null, "[{\"parameter_id\":7,\"preset\":\"high\"}]");
        entry.parseDateTimes();
        // A single parameter prints on the Parameter line itself; preset "high" is shown with
        // "(preset)" and not resolved.
        assertEquals("_____ 01.12.2026 10:00:00 (3) _____\n"
                + "Parameter:\tlevel:         \t high (preset) \n"
                + "Attribute:\tLamp (1) \n"
                + "Execution:\t01.12.2026 10:00:00", entry.toDescription());
        entry = entry("2026-12-01T10:00:00", null, "[{\"parameter_id\":7,\"preset\":\"high\"},"
                + "{\"parameter_id\":8,\"value\":\"a#~#b\"},{\"value\":\"" + EntryFilter.PARAMETER_ANY + "\"}]");
        // With several parameters each goes on its own indented line, and the PARAMETER_ANY value
        // without an id is printed bare.
        assertTrue(entry.toDescription().contains("Parameter:\t\n    level:         \t high (preset) \n"
                + "    room:          \t a#~#b\n" + EntryFilter.PARAMETER_ANY + "\n"));
        // Export fields are id, raw date, attribute name, attribute id, then the parameters:
        // preset "high" resolves to 100, "#~#" inside a value becomes ".", and the PARAMETER_ANY
        // parameter leaves an empty last field.
        assertEquals("3#~#2026-12-01T10:00:00#~#Lamp#~#1#~#100#~#a.b#~#", entry.toExportString());

        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("e[0][preset]", "high");
        expected.put("e[0][parameter_id]", 7L);
        expected.put("e[1][value]", "a#~#b");
        expected.put("e[1][parameter_id]", 8L);
        // Keys are prefix[index][field] in list order; a preset parameter carries preset and not
        // value, and the PARAMETER_ANY parameter without an id is left out.
        assertEquals(expected, entry.toParameterMap("e"));
        // An empty parameter list gives one key holding a marker string; the unparsed date "x"
        // does not matter here.
        assertEquals(Map.of("e", "~~~~~~#EmptyArray!!NotNull#~~~~~~~"), entry("x", null, "[]").toParameterMap("e"));
        // Null parameters give an empty map.
        assertEquals(Map.of(), new Entry().toParameterMap("e"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void entryFromGenericMap() {
        // Parsing to Object makes Gson return nested LinkedTreeMaps, the generic form the map
        // constructor takes.
        LinkedTreeMap<Object, Object> map = (LinkedTreeMap<Object, Object>) ModelJsonTest.GSON.fromJson(
                "{\"id\":3,\"date_time\":\"2026-12-01T10:00:00\",\"attribute\":" + ATTRIBUTE + "}", Object.class);
        Entry entry = new Entry(map);
        // Gson gives numbers in this form as Double, yet the constructor ends with a Long id.
        assertEquals(3L, entry.id);
        assertEquals("2026-12-01T10:00:00", entry.dateTimeString);
        // Without a parameters key the parameters stay null.
        assertNull(entry.parameters);
        assertEquals("Lamp", entry.attribute.name);
        assertEquals("room", entry.attribute.getParameters().get(1).name);
    }

    @Test
    void parameterValuesAndLog() {
        Attribute attribute = Attribute.fromJson(ATTRIBUTE);
        EntryParameter parameter = new EntryParameter("v", 7L);
        // Without a preset the raw value is returned.
        assertEquals("v", parameter.resolveValue(attribute));
        parameter.preset = "HIGH";
        // The preset match ignores case, so "HIGH" finds High and gives 100.
        assertEquals("100", parameter.resolveValue(attribute));

        List<String> log = new ArrayList<>();
        AbstractAppender appender = new AbstractAppender("test", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                log.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        Logger logger = (Logger) LogManager.getLogger(AppLog.class);
        // The appender sits on the Log4j core logger named after AppLog, so warnings from
        // AppLog.defaultLogger reach the list; it is removed in the finally block so other tests
        // see no extra appender.
        logger.addAppender(appender);
        EntryParameter unknown = new EntryParameter("v", 9L);
        unknown.preset = "low";
        parameter.preset = "low";
        try {
            assertEquals("low", parameter.resolveValue(attribute));
            assertEquals("low", unknown.resolveValue(attribute));
        } finally {
            logger.removeAppender(appender);
        }
        // An unknown preset and an unknown parameter id each log one warning and fall back to the
        // preset text "low".
        assertEquals(List.of("WARN No parameter preset found for attribute 'Lamp' and preset 'low'",
                "WARN No parameter with ID '9' found for attribute 'Lamp'"), log);

        // formatForLog gives nothing when false and " = 'value'" when true.
        assertEquals("", parameter.formatForLog(false, "="));
        assertEquals(" = 'low'", parameter.formatForLog(true, "="));
        EntryParameter longValue = new EntryParameter("x".repeat(120));
        // Values longer than 50 characters are cut to 50 and end with "...".
        assertEquals(" = '" + "x".repeat(50) + "...'", longValue.formatForLog(true, "="));
        assertEquals("  level:         \t low (preset) ", parameter.formatLine("  ", attribute));
        // A parameter whose id the attribute lacks is printed as its raw value only, without name
        // or padding.
        assertEquals("raw", new EntryParameter("raw", 9L).formatLine("  ", attribute));
        // A PARAMETER_ANY value reads back as null from getValue.
        assertNull(new EntryParameter(EntryFilter.PARAMETER_ANY).getValue());
    }
}
