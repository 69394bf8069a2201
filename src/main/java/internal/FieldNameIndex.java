/*
 * Maps a JSON property name read from a JsonReader to a fixed integer index, so model adapters can
 * switch on numbers instead of strings. The table is built once in a static block and is not
 * changed afterwards. Its indexes match the positions in FieldNames, so the two classes must be
 * edited together.
 */
package internal;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.stream.JsonReader;

public final class FieldNameIndex implements NameSelector {
    /**
     * Name-to-index table in which each index from 0 to 46 appears once; keys are case-sensitive,
     * so "FORMATTER" and "FORMATTER_PRETTY" are distinct.
     */
    private static final Map<String, Integer> FIELD_INDEXES;
    
    static {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("creation_time", 0);
        map.put("response_code", 1);
        map.put("code", 2);
        map.put("isEntry", 3);
        map.put("backtrace", 4);
        map.put("line", 5);
        map.put("force_parameter", 6);
        map.put("update", 7);
        map.put("execution_response", 8);
        map.put("force_preset", 9);
        map.put("preset", 10);
        map.put("error", 11);
        map.put("type", 12);
        map.put("date_time_execution", 13);
        map.put("enabled", 14);
        map.put("allow_delayed_execution", 15);
        map.put("path", 16);
        map.put("file", 17);
        map.put("date_time", 18);
        map.put("rights", 19);
        map.put("client", 20);
        map.put("id", 21);
        map.put("attribute", 22);
        map.put("exec_response", 23);
        map.put("name_short", 24);
        map.put("sort_order", 25);
        map.put("value", 26);
        map.put("detailedErrorDescription", 27);
        map.put("default_timeout", 28);
        map.put("FORMATTER_PRETTY", 29);
        map.put("parameter_id", 30);
        map.put("creator", 31);
        map.put("execute_always", 32);
        map.put("socketExecutionResponse", 33);
        map.put("version_date", 34);
        map.put("normalExecutionDone", 35);
        map.put("message", 36);
        map.put("version", 37);
        map.put("entry", 38);
        map.put("presets", 39);
        map.put("response", 40);
        map.put("name", 41);
        map.put("FORMATTER", 42);
        map.put("position", 43);
        map.put("no_db", 44);
        map.put("parameters", 45);
        map.put("entry_id", 46);
        FIELD_INDEXES = map;
    }
    
    @Override
    public final int nextFieldIndex(JsonReader reader) throws IOException {
        // Consumes the name token, so the caller must then read or skip the matching value.
        String name = reader.nextName();
        Integer index = FIELD_INDEXES.get(name);
        // Unknown names yield -1; for example "foo" gives -1 while "id" gives 21.
        return index == null ? -1 : index;
    }
}
