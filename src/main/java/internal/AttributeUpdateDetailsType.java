package internal;

import com.google.gson.reflect.TypeToken;

import de.ixvirex.rpdb.shared.models.Attribute;
import de.ixvirex.rpdb.shared.models.UpdateDetails;

/**
 * Gson's type of Update.attribute.
 */
public final class AttributeUpdateDetailsType extends TypeToken<UpdateDetails<Attribute>> {
}
