/*
 * Holds the server base address and the login endpoint built on it.
 */
package com.library.employee.net;

/**
 * 网络请求API
 *
 */
public class NetApi {

    public static final String HOST = "https://dev.cloud.example/home-t7135/";//主机地址

    public static final String LOGIN_URL = HOST + "j_spring_security_check"; // 登录地址
}
