/*
 * Plugs ErrorResponse into ModelAdapter, which writes null as JSON null and reads into a new
 * ErrorResponse.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.api.response.ErrorResponse;

/**
 * Maps ErrorResponse through its writeJson and readJson.
 */
final class ErrorResponseAdapter extends ModelAdapter<ErrorResponse> {
    ErrorResponseAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // The captured gson and name lookups are handed to every writeJson and readJson call.
        super(ErrorResponse::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
