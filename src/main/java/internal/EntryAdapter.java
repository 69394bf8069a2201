/*
 * Plugs Entry into ModelAdapter, which handles JSON null and makes a new Entry before each read.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.Entry;

/**
 * Maps Entry through its writeJson and readJson.
 */
final class EntryAdapter extends ModelAdapter<Entry> {
    EntryAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // Both steps forward the captured gson and name lookups.
        super(Entry::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
