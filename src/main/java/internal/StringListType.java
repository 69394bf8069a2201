package internal;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Gson's type of ErrorResponse.backtrace.
 */
public final class StringListType extends TypeToken<List<String>> {
}
