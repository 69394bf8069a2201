package common;

import java.util.ResourceBundle;

/**
 * The program's texts by key, from the resource bundle common/messages.
 */
public final class Messages {
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("common.messages");

    private Messages() {
    }

    public static String get(String key) {
        return BUNDLE.getString(key);
    }
}
