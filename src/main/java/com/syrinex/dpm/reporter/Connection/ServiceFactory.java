package com.syrinex.dpm.reporter.Connection;

/**
 * The Retrofit service factory on Service.getApiUrl(), which the presenters call.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static <T> T getService(Class<T> service) {
        return Service.getRetrofit(Service.getApiUrl()).create(service);
    }
}
