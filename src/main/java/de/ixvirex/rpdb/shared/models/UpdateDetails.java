/*
 * Groups the deleted, updated and created items of one kind of change; deleted items are Long
 * values, while updated and created items are of type T.
 */
package de.ixvirex.rpdb.shared.models;

import java.util.List;

public class UpdateDetails<T> {
    // <editor-fold desc="Required">
    public List<Long> deleted;
    public List<T> updated;
    public List<T> created;
    // </editor-fold>

    public boolean hasChanges() {
        // Null and empty lists are treated alike, so only a list with at least one element counts
        // as a change.
        if ((deleted != null && !deleted.isEmpty())
                || (updated != null && !updated.isEmpty())
                || (created != null && !created.isEmpty())
        ) {
            return true;
        }
        return false;
    }
}
