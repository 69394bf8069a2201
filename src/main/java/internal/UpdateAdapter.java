/*
 * Plugs Update into ModelAdapter, which handles JSON null and fills a new Update on each read.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.Update;

/**
 * Maps Update through its writeJson and readJson.
 */
final class UpdateAdapter extends ModelAdapter<Update> {
    UpdateAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // Both steps forward gson and the name lookups.
        super(Update::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
