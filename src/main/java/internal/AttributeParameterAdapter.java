/*
 * Plugs AttributeParameter into ModelAdapter, which writes null models as JSON null and builds a
 * new instance for every non-null read.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.AttributeParameter;

/**
 * Maps AttributeParameter through its writeJson and readJson.
 */
final class AttributeParameterAdapter extends ModelAdapter<AttributeParameter> {
    AttributeParameterAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // Reads resolve names through nameIndex; writes produce names through names.
        super(AttributeParameter::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
