/*
 * Plugs ParameterPreset into ModelAdapter, which handles JSON null and creates a new preset for
 * each read.
 */
package internal;

import com.google.gson.Gson;

import de.ixvirex.rpdb.shared.models.ParameterPreset;

/**
 * Maps ParameterPreset through its writeJson and readJson.
 */
final class ParameterPresetAdapter extends ModelAdapter<ParameterPreset> {
    ParameterPresetAdapter(Gson gson, NameSelector nameIndex, NameWriter names) {
        // Unlike the other models, ParameterPreset's steps take no Gson, only the stream and the
        // name lookup.
        super(ParameterPreset::new, (writer, value) -> value.writeJson(writer, names),
                (reader, value) -> value.readJson(reader, nameIndex));
    }
}
