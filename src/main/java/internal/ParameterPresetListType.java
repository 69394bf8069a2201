package internal;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import de.ixvirex.rpdb.shared.models.ParameterPreset;

/**
 * Gson's type of AttributeParameter.presets.
 */
public final class ParameterPresetListType extends TypeToken<List<ParameterPreset>> {
}
