package de.ixvirex.rpdb.shared.models;

/**
 * The executionResponse field is optional and may be null.
 */
public class SocketResponse {
    // <editor-fold desc="Optional">
    public SocketExecutionResponse executionResponse;
    // </editor-fold>
}
