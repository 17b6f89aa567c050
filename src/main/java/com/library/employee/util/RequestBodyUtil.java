/*
 * Serializes a map or any object to JSON with one shared Gson instance and wraps the text in an
 * OkHttp RequestBody with media type application/json;charset=UTF-8.
 */
package com.library.employee.util;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyUtil {

    private static Gson gson = new Gson();

    public static RequestBody   get(Map<String,Object> map){
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(map));
    }

    public static RequestBody   get(Object body){
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(body));
    }

}
