package com.syrinex.dpm.reporter.Connection;

/**
 * The Retrofit service factory on Service.getApiUrl(), which the presenters call, and the
 * StringBuilder helpers that the views use to join text.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static <T> T getService(Class<T> service) {
        return Service.getRetrofit(Service.getApiUrl()).create(service);
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder withSuffix(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
