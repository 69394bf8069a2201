/*
 * Plugs ResponseMessage into ModelAdapter, which writes null as JSON null and builds a new
 * instance before each read.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.ResponseMessage;

/**
 * Maps ResponseMessage through its writeJson and readJson.
 */
final class ResponseMessageAdapter extends ModelAdapter<ResponseMessage> {
    ResponseMessageAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // Every read and write passes on the captured gson and name lookups.
        super(ResponseMessage::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
