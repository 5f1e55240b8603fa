package unnamed;

import com.syrinex.dpm.reporter.Connection.Service;

/**
 * The Retrofit service factory on Service.getApiUrl(), under the names that the presenters call,
 * and the StringBuilder helpers that the views use to join text.
 */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    public static <T> T getService(Class<T> service) {
        return Service.getRetrofit(Service.getApiUrl()).create(service);
    }

    public static <T> T createService(Class<T> service) {
        return getService(service);
    }

    public static <T> T create(Class<T> service) {
        return getService(service);
    }

    public static <T> T get(Class<T> service) {
        return getService(service);
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder withSuffix(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
