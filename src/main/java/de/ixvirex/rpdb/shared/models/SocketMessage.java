package de.ixvirex.rpdb.shared.models;

import java.util.List;

public class SocketMessage {
    // <editor-fold desc="Required">
    public enum Type {
        update,
        execResponse,
        noDB,
        unknown
    }

    private String type;
// </editor-fold>

    // <editor-fold desc="Optional">
    public Update update;
    public List<Entry> noDB;
// </editor-fold>

    // <editor-fold desc="Optional">
    public Entry exec_response;
// </editor-fold>

    public SocketMessage.Type parseType() {
        // Wire names are snake_case while constants are camelCase. Unknown strings map to unknown,
        // and a null type makes the switch throw NullPointerException.
        return switch (type) {
            case "update" -> Type.update;
            case "exec_response" -> Type.execResponse;
            case "no_db" -> Type.noDB;
            default -> Type.unknown;
        };
    }
}
