package internal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The program's log, written through Log4j. Patterns take {0}, {1}, ... for the arguments in
 * order; quotes around them are kept as text.
 */
public final class AppLog {
    public static final AppLog defaultLogger = new AppLog(LogManager.getLogger(AppLog.class));

    private static final Pattern ARGUMENT = Pattern.compile("\\{(\\d+)\\}");

    private final Logger logger;

    private AppLog(Logger logger) {
        this.logger = logger;
    }

    /**
     * level is "w" for a warning or "d" for a debug message.
     */
    public void log(String level, String pattern, Object... args) {
        Level logLevel = level.equals("w") ? Level.WARN : Level.DEBUG;
        if (!logger.isEnabled(logLevel)) {
            return;
        }
        Matcher matcher = ARGUMENT.matcher(pattern);
        String message = matcher.replaceAll(m -> {
            int index = Integer.parseInt(m.group(1));
            return Matcher.quoteReplacement(index < args.length ? String.valueOf(args[index]) : m.group());
        });
        logger.log(logLevel, message);
    }
}
