// Replacement for the maker's corelibrary (http.onResponseBodyInterceptorListener), written from this app's calls.
package com.example.xsl.corelibrary.http;

/** Told on the main thread of every response that went through CoreLibrary's Retrofit. */
public interface onResponseBodyInterceptorListener {
    void responseBody(String uri, String headers, String body);
}
