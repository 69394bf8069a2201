package de.ixvirex.rpdb.shared.models;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

public class Update {
    // <editor-fold desc="Optional">
    public Long version;
    private String versionDateString;
    /**
     * Transient, so it is not serialised. It is set only by parseVersionDate from
     * versionDateString.
     */
    public transient LocalDateTime versionDate;
    public UpdateDetails<Entry> entry;
    public UpdateDetails<Attribute> attribute;
    // </editor-fold>

    public void parseVersionDate() throws DateTimeParseException {
        // Clearing the string after a successful parse makes later calls no-ops. A failed parse
        // throws and leaves the string in place.
        if (versionDateString != null) {
            versionDate = LocalDateTime.parse(this.versionDateString, Entry.FORMATTER);
            versionDateString = null;
        }
    }

    public boolean hasChanges() {
        if ((entry != null && entry.hasChanges())
                || (attribute != null && attribute.hasChanges()))
            return true;
        else return false;
    }

    public String getSummary() {
        String re = "";
        if (version != null) {
            // Nothing is returned without a version. Before parsing, the raw date string is shown
            // instead of the pretty format.
            re += "[Version " + version + " from "
                    + (versionDate == null ? versionDateString : versionDate.format(Entry.FORMATTER_PRETTY)) + "] "
                    + ((entry != null && entry.hasChanges())
                    ? "Entries: " + entry.deleted.size() + " deleted | "
                    + entry.updated.size() + " updated | "
                    + entry.created.size() + " created  "
                    : "")
                    + ((attribute != null && attribute.hasChanges())
                    ? "Attributes: " + attribute.deleted.size() + " deleted | "
                    + attribute.updated.size() + " updated | "
                    + attribute.created.size() + " created"
                    : "");
        }
        return re;
    }
}
