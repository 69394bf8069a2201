/*
 * Plugs AttributeExecutionResponse into ModelAdapter; nulls are handled there, and every read
 * fills a new instance made by the no-argument constructor.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.AttributeExecutionResponse;

/**
 * Maps AttributeExecutionResponse through its writeJson and readJson.
 */
final class AttributeExecutionResponseAdapter extends ModelAdapter<AttributeExecutionResponse> {
    AttributeExecutionResponseAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // The captured gson, nameIndex and names reach each writeJson and readJson call unchanged.
        super(AttributeExecutionResponse::new, (writer, value) -> value.writeJson(gson, writer, names),
                (reader, value) -> value.readJson(gson, reader, nameIndex));
    }
}
