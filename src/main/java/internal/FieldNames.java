/*
 * Writes a JSON property name chosen by integer index, the reverse of FieldNameIndex: NAMES[i] is
 * the name that FieldNameIndex maps to i.
 */
package internal;

import java.io.IOException;

import com.google.gson.stream.JsonWriter;

public final class FieldNames implements NameWriter {
    /**
     * Order matters: entry 0 is "creation_time" and entry 46 is "entry_id", mirroring the index
     * table.
     */
    private static final String[] NAMES = {
        "creation_time",
        "response_code",
        "code",
        "isEntry",
        "backtrace",
        "line",
        "force_parameter",
        "update",
        "execution_response",
        "force_preset",
        "preset",
        "error",
        "type",
        "date_time_execution",
        "enabled",
        "allow_delayed_execution",
        "path",
        "file",
        "date_time",
        "rights",
        "client",
        "id",
        "attribute",
        "exec_response",
        "name_short",
        "sort_order",
        "value",
        "detailedErrorDescription",
        "default_timeout",
        "FORMATTER_PRETTY",
        "parameter_id",
        "creator",
        "execute_always",
        "socketExecutionResponse",
        "version_date",
        "normalExecutionDone",
        "message",
        "version",
        "entry",
        "presets",
        "response",
        "name",
        "FORMATTER",
        "position",
        "no_db",
        "parameters",
        "entry_id"
    };

    @Override
    public final void writeName(JsonWriter writer, int index) throws IOException {
        // An index outside 0..46, including -1, throws ArrayIndexOutOfBoundsException; for example
        // index 41 writes "name".
        writer.name(NAMES[index]);
    }
}
