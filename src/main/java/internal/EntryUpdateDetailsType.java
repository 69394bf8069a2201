package internal;

import com.google.gson.reflect.TypeToken;

import de.ixvirex.rpdb.shared.models.Entry;
import de.ixvirex.rpdb.shared.models.UpdateDetails;

/**
 * Gson's type of Update.entry.
 */
public final class EntryUpdateDetailsType extends TypeToken<UpdateDetails<Entry>> {
}
