package de.ixvirex.rpdb.shared.api.response;

import java.util.List;
import java.util.stream.Collectors;

import internal.k;

public class ErrorResponse {

    String message;
    String id;
    String detailedErrorDescription;
    String path;
    Short code;
    String line;
    String file;
    List<String> backtrace;

    public ErrorResponse() {
    }

    public ErrorResponse(String message, String id, String path, Short code) {
        this.message = message;
        this.id = id;
        this.path = path;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Short getCode() {
        return code;
    }

    public void setCode(Short code) {
        this.code = code;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * @return Additional error information, if present
     */
    public String getDetailedErrorDescription() {
        return detailedErrorDescription;
    }

    /**
     * Builds a multi-line report with initChar prefixed to every line. The Path line is left out
     * when path is null, and the Detail line when the detail is null or blank. The File and trace
     * block appears only when line is set, and then backtrace must be non-null. Only the first 6
     * trace entries are printed, and the last one has no trailing newline.
     */
    public String toString(String initChar) {
        return initChar + " Message -> " + message + "\n"
                + initChar + " ID    \t-> " + id + "\n"
                + (path != null ? (initChar + " Path  \t-> " + path + "\n") : "")
                + initChar + " Code  \t-> " + code + "\n"
                + (detailedErrorDescription != null && !detailedErrorDescription.isBlank() ? (initChar + " Detail -> "
                        + detailedErrorDescription + "\n") : "")
                + (line == null ? ""
                        : (initChar + " File \t-> " + this.file + "#" + this.line + "\n"
                                + initChar +
                                " trace \t->\n"
                                + initChar + "    "
                                + this.backtrace.stream()
                                        .limit(6)
                                        .map(Object::toString)
                                        .collect(Collectors.joining("\n" + initChar + "    "))));
    }

    @Override
    public String toString() {
        return this.toString("");
    }

    public static ErrorResponse fromJson(String json) {
        return new k().a(json, Container.class).error;
    }

    /**
     * Wrapper whose single error field is what fromJson returns.
     */
    public static class Container {
        public ErrorResponse error;
    }
}
