package com.library.employee.http;

import retrofit2.Retrofit;

/**
 * Makes the app's ApiService from the core library's Retrofit and keeps the last one made in
 * apiService for screens without a presenter.
 */
public class HttpUtils {
    public static ApiService apiService;

    public static ApiService getService(Retrofit retrofit) {
        apiService = retrofit.create(ApiService.class);
        return apiService;
    }
}
