package de.ixvirex.rpdb.shared.models;

/**
 * Carries only an optional client field, which may be null.
 */
public class ResponseMessage {
    // <editor-fold desc="Optional">
    public String client;
// </editor-fold>
}
