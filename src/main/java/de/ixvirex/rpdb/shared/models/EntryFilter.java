/*
 * Holds the criteria of an entry search, where a null field means that criterion is not set, and
 * turns them into indexed request parameter maps. The constructor normalizes its input so that
 * empty lists become null and the result limit stays within bounds. hasFilters uses those nulls to
 * tell a real filter from "show everything". toParameterMapWithDefaults fills in match-anything
 * parameters when none are given.
 */
package de.ixvirex.rpdb.shared.models;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EntryFilter { // Represents filter criteria (or null if filter is not set)

    /**
     * Sentinel value: hasFilters treats it as no restriction, and EntryParameter.getValue reports
     * it as null.
     */
    public static String PARAMETER_ANY = "<#~NotNULL~Any~#>"; // Matches with any value

    public List<Long> entryIds;
    public List<Attribute> filterAttributes;
    public Map<String, String> fields;
    private List<String> parameters;
    public String datePattern;
    public Boolean oldDates;
    public String earlierThan, laterThan;
    public Integer maxToReturn; // Max number of results/entries to return (capped at 2000)

    public EntryFilter(List<Long> entryIds, List<Attribute> filterAttributes, List<String> parameters,
            String datePattern, Boolean oldDates, String earlierThan, String laterThan, Integer maxToReturn,
            Map<String, String> fields) {
        // An empty list is stored as null so hasFilters sees it as unset.
        this.entryIds = entryIds != null && !entryIds.isEmpty() ? entryIds : null;
        this.filterAttributes = filterAttributes != null && !filterAttributes.isEmpty() ? filterAttributes : null;
        this.parameters = parameters;
        this.datePattern = datePattern;
        this.oldDates = oldDates;
        this.earlierThan = earlierThan;
        this.laterThan = laterThan;
        // Clamps the limit: null, 0 or negative gives null (no limit), 5000 gives 2000 and 150
        // stays 150.
        this.maxToReturn = maxToReturn == null || maxToReturn <= 0 ? null : (maxToReturn > 2000 ? 2000 : maxToReturn);
        // A null fields map becomes an empty one, so callers can add to it without a null check.
        this.fields = fields == null ? new HashMap<>() : fields;
    }

    /**
     * Keys are "attribute[i]" with the attribute id as text. A HashMap is used, so iteration order
     * is not the list order.
     */
    public final Map<String, String> toAttributeParams() {
        Map<String, String> map = new HashMap<>();
        if (filterAttributes == null || filterAttributes.isEmpty()) {
            return map;
        }

        for (int i = 0; i < filterAttributes.size(); i++) {
            map.put("attribute[" + i + "]", filterAttributes.get(i).id.toString());
        }
        return map;
    }

    public final Map<String, Long> toEntryIdParams() {
        Map<String, Long> result = new HashMap<>();
        if (entryIds == null || entryIds.isEmpty()) {
            return result;
        }

        for (int i = 0; i < entryIds.size(); i++) {
            result.put("ids[" + i + "]", entryIds.get(i));
        }
        return result;
    }

    /**
     * Parameters count as a filter only if at least one is not PARAMETER_ANY; a list made only of
     * PARAMETER_ANY entries, or an empty one, does not.
     */
    public final boolean hasFilters() {  // True if filter set. False if display everything
        return entryIds != null || filterAttributes != null
                || datePattern != null || earlierThan != null || laterThan != null
                || parameters != null && (parameters.size() != 0 && parameters.stream().filter(f -> !f.equals(PARAMETER_ANY)).findFirst().orElse(null) != null);
    }

    /**
     * Returns null rather than an empty map when parameters are unset, which
     * toParameterMapWithDefaults relies on.
     */
    public final Map<String, Object> toParameterMap() {
        if (parameters == null) {
            return null;
        }
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < parameters.size(); i++) {
            map.put("parameters[" + i + "]", parameters.get(i));
        }
        return map;
    }

    public final Map<String, Object> toParameterMapWithDefaults() {
        // Without parameters, six parameter slots matching any value are returned
        if (parameters == null) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < 6; i++) {
                map.put("parameters[" + i + "]", PARAMETER_ANY);
            }
            return map;
        } else {
            return toParameterMap();
        }
    }
}
