/*
 * Plugs the nested ErrorResponse.Container into ModelAdapter, which handles null and constructs a
 * fresh container for every non-null read.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.api.response.ErrorResponse;

/**
 * Maps ErrorResponse.Container through its writeJson and readJson.
 */
final class ErrorResponseContainerAdapter extends ModelAdapter<ErrorResponse.Container> {
    ErrorResponseContainerAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // Reads use nameIndex; writes use names.
        super(ErrorResponse.Container::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
