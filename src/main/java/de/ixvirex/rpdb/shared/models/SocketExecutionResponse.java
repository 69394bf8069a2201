package de.ixvirex.rpdb.shared.models;

import common.Messages;

public class SocketExecutionResponse {
    // <editor-fold desc="Required">
    public boolean isEntry;
    private long entryId;
    private String response;
    public Integer responseCode;
    // </editor-fold>

    // <editor-fold desc="Optional">
    public ResponseMessage message;
    // </editor-fold>

    public SocketExecutionResponse(long entry, String response, int code) {
        entryId = entry;
        this.response = response;
        responseCode = code;
    }

    /**
     * Leaves response and responseCode null, so format returns an empty string for this object.
     */
    public SocketExecutionResponse(boolean isEntry, long entryId, ResponseMessage message) {
        this.isEntry = isEntry;
        this.entryId = entryId;
        this.message = message;
    }

    public SocketExecutionResponse() {}

    public String format(boolean pretty) {
        // Entry responses, and responses with neither text nor code, format to an empty string.
        if (isEntry || response == null && responseCode == null) return "";
        String message = "";
        if (pretty) {
            message += "----------------------------------------\n";
            message += Messages.get("return_code") + ": " + responseCode + "\n\n";
        } else {
            message += responseCode + "\n";
        }
        message += response;
        if (pretty) {
            // In pretty mode an empty or missing body is marked "<empty>" instead of getting the
            // closing divider.
            if (response == null || response.isEmpty()) message += "<empty>";
            else {
                message += "----------------------------------------\n";
            }
        }
        return message;
    }
}
