/*
 * Plugs EntryParameter into ModelAdapter; JSON null reads as null, and anything else fills a
 * freshly constructed instance.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.EntryParameter;

/**
 * Maps EntryParameter through its writeJson and readJson.
 */
final class EntryParameterAdapter extends ModelAdapter<EntryParameter> {
    EntryParameterAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // Reads look up names in nameIndex; writes go through names.
        super(EntryParameter::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
