/*
 * Plugs SocketExecutionResponse into ModelAdapter; JSON null becomes null, and any other value
 * fills a new instance from the no-argument constructor.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.SocketExecutionResponse;

/**
 * Maps SocketExecutionResponse through its writeJson and readJson.
 */
final class SocketExecutionResponseAdapter extends ModelAdapter<SocketExecutionResponse> {
    SocketExecutionResponseAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // Reads use nameIndex and writes use names.
        super(SocketExecutionResponse::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
