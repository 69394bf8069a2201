/*
 * Plugs SocketMessage into ModelAdapter, which handles JSON null and reads each message into a new
 * SocketMessage.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.SocketMessage;

/**
 * Maps SocketMessage through its writeJson and readJson.
 */
final class SocketMessageAdapter extends ModelAdapter<SocketMessage> {
    SocketMessageAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // The captured gson lets the message's own methods read and write its nested models.
        super(SocketMessage::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
