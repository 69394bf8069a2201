package internal;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import de.ixvirex.rpdb.shared.models.Entry;

/**
 * Gson's type of SocketMessage.noDB.
 */
public final class EntryListType extends TypeToken<List<Entry>> {
}
