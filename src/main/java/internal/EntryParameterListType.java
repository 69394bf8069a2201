package internal;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import de.ixvirex.rpdb.shared.models.EntryParameter;

/**
 * Gson's type of Entry.parameters.
 */
public final class EntryParameterListType extends TypeToken<List<EntryParameter>> {
}
