package internal;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import de.ixvirex.rpdb.shared.models.AttributeParameter;

/**
 * Gson's type of Attribute.parameters.
 */
public final class AttributeParameterListType extends TypeToken<List<AttributeParameter>> {
}
