/*
 * Describes one versioned change set: an optional version number, its timestamp string, and change
 * details for entries and for attributes. readJson fills the raw versionDateString;
 * parseVersionDate must run afterwards to produce the transient versionDate, which writeJson never
 * emits. hasChanges and getSummary read the nested UpdateDetails without altering them.
 */
package de.ixvirex.rpdb.shared.models;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import internal.AdapterResolver;
import internal.AttributeUpdateDetailsType;
import internal.EntryUpdateDetailsType;
import internal.NameSelector;
import internal.NameWriter;

public class Update {
    // <editor-fold desc="Optional">
    public Long version;
    /**
     * Non-null only between readJson and a successful parseVersionDate.
     */
    private String versionDateString;
    /**
     * Marked transient and absent from writeJson, so it never reaches the JSON output; it is
     * filled only by parseVersionDate.
     */
    public transient LocalDateTime versionDate;
    public UpdateDetails<Entry> entry;
    public UpdateDetails<Attribute> attribute;
    // </editor-fold>

    public void parseVersionDate() throws DateTimeParseException {
        if (versionDateString != null) {
            // If parsing throws, versionDateString is left set and versionDate keeps its old
            // value. After a successful parse, writeJson writes null for index 34.
            versionDate = LocalDateTime.parse(this.versionDateString, Entry.FORMATTER);
            versionDateString = null;
        }
    }

    /**
     * True when either details object exists and has at least one non-empty list; null details
     * count as no changes.
     */
    public boolean hasChanges() {
        if ((entry != null && entry.hasChanges())
                || (attribute != null && attribute.hasChanges()))
            return true;
        else return false;
    }

    /**
     * Returns "" whenever version is null, even if changes exist. A null list counts as 0: version
     * 5 with two deleted entries, null updated and one created gives "[Version 5 from <date>]
     * Entries: 2 deleted | 0 updated | 1 created  ". The date is the pretty-formatted parsed
     * value, or the raw string if parseVersionDate has not run.
     */
    public String getSummary() {
        String re = "";
        if (version != null) {
            re += "[Version " + version + " from "
                    + (versionDate == null ? versionDateString : versionDate.format(Entry.FORMATTER_PRETTY)) + "] "
                    + ((entry != null && entry.hasChanges())
                    ? "Entries: " + (entry.deleted == null ? 0 : entry.deleted.size()) + " deleted | "
                    + (entry.updated == null ? 0 : entry.updated.size()) + " updated | "
                    + (entry.created == null ? 0 : entry.created.size()) + " created  "
                    : "")
                    + ((attribute != null && attribute.hasChanges())
                    ? "Attributes: " + (attribute.deleted == null ? 0 : attribute.deleted.size()) + " deleted | "
                    + (attribute.updated == null ? 0 : attribute.updated.size()) + " updated | "
                    + (attribute.created == null ? 0 : attribute.created.size()) + " created"
                    : "");
        }
        return re;
    }

    /**
     * Field numbers must match the cases in readJson.
     */
    public final void writeJson(Gson gson, JsonWriter writer, NameWriter nameWriter) throws IOException {
        writer.beginObject();
        nameWriter.writeName(writer, 37);
        AdapterResolver.resolve(gson, Long.class, version).write(writer, version);
        nameWriter.writeName(writer, 34);
        writer.value(versionDateString);
        nameWriter.writeName(writer, 38);
        AdapterResolver.resolve(gson, new EntryUpdateDetailsType(), entry).write(writer, entry);
        nameWriter.writeName(writer, 22);
        AdapterResolver.resolve(gson, new AttributeUpdateDetailsType(), attribute).write(writer, attribute);
        writer.endObject();
    }

    /**
     * Unknown names are skipped, and Gson's String adapter stores a BOOLEAN token as "true" or
     * "false".
     */
    public final void readJson(Gson gson, JsonReader reader, NameSelector nameSelector) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            switch (nameSelector.nextFieldIndex(reader)) {
                case 37 -> version = gson.getAdapter(Long.class).read(reader);
                case 34 -> versionDateString = gson.getAdapter(String.class).read(reader);
                case 38 -> entry = gson.getAdapter(new EntryUpdateDetailsType()).read(reader);
                case 22 -> attribute = gson.getAdapter(new AttributeUpdateDetailsType()).read(reader);
                default -> reader.skipValue();
            }
        }
        reader.endObject();
    }
}
