/*
 * Plugs Attribute into ModelAdapter, which turns JSON null into null and creates a fresh Attribute
 * before each read.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.Attribute;

/**
 * Maps Attribute through its writeJson and readJson.
 */
final class AttributeAdapter extends ModelAdapter<Attribute> {
    AttributeAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // Each lambda passes on the captured gson and name lookups, so every nested read or write
        // uses them.
        super(Attribute::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
