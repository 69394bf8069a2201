/*
 * Plugs SocketResponse into ModelAdapter, which writes null as JSON null and creates a fresh
 * response before each read.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.SocketResponse;

/**
 * Maps SocketResponse through its writeJson and readJson.
 */
final class SocketResponseAdapter extends ModelAdapter<SocketResponse> {
    SocketResponseAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // Both steps hand on the captured gson and the name lookups.
        super(SocketResponse::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
