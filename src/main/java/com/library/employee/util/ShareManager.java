/*
 * Keeps app settings in private SharedPreferences files, one file per category: cookie, exit type,
 * login, path display and the home, service and health flags. getShare is the common accessor.
 * Each save method opens its file, writes through an editor and commits. Each get method reads
 * with a default, so callers see "", "0" or 0 before anything is saved. The single instance comes
 * from getInstance, holds no state and sends every call straight to the preferences.
 */
package com.library.employee.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class ShareManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static ShareManager manager;
    /**
     * HOME, HEALTH and SERVICE are int keys; the names ending in _INFO are preference file names.
     */
    public static String HOME = "home";
    public static String HEALTH = "health";
    public static String SERVICE = "service";
    public static String HOME_INFO = "home_info";
    public static String HEALTH_INFO = "health_info";
    public static String SERVICE_INFO="service_info";
    public static String COOKIEINFO="cookie_info";
    public static String LOGIN_INGO="login_info";
    public static String EXIT_INFO="exit_info";
    public static String PATHSHOWINFO="pathshow_info";

    public static ShareManager getInstance() {
        if (manager == null) {
            manager = new ShareManager();
        }

        return manager;
    }

    /*
     * 获得SharedPreferences，第二个参数为SharedPreferences的名称
     */
    public SharedPreferences getPathShow(Context context, String PathShow) {
        // Opens the file named by the argument, unlike getPathShow(Context), which always uses
        // PATHSHOWINFO.
        return context.getSharedPreferences(PathShow, Context.MODE_PRIVATE);
    }

    /*
     * 保存SharedPreferences
     */
    public void savePathShow(Context context,String show,String address) {
        // Both values go to the PATHSHOWINFO file. commit writes synchronously, and its boolean
        // result is not checked.
        SharedPreferences shar = getShare(context, PATHSHOWINFO);
        SharedPreferences.Editor editor = shar.edit();// 获取编辑器
        editor.putString("show", show);
        editor.putString("address", address);
        editor.commit();
    }
    /*
     * 获得SharedPreferences
     */
    public HashMap<String,String> getPathShow(Context context) {
        // Missing values come back as "", so the map always holds both keys.
        HashMap<String,String> data=new HashMap<>();
        SharedPreferences shar = getShare(context, PATHSHOWINFO);
        String show=shar.getString("show", "");
        String address=shar.getString("address", "");
        data.put("show",show);
        data.put("address",address);
        return data;

    }

    /*
     * 获得SharedPreferences，第二个参数为SharedPreferences的名称
     */
    public SharedPreferences getCookie(Context context, String cookie) {
        return context.getSharedPreferences(cookie, Context.MODE_PRIVATE);
    }

    /*
     * 保存SharedPreferences
     */
    public void saveCookie(Context context, String cookie) {
        SharedPreferences shar = getShare(context, COOKIEINFO);
        SharedPreferences.Editor editor = shar.edit();// 获取编辑器
        editor.putString("cookie", cookie);
        editor.commit();
    }
    /*
 * 获得SharedPreferences
 */
    public String getCookie(Context context) {
        SharedPreferences shar = getShare(context, COOKIEINFO);
        // Returns "" when no cookie has been saved or after setClear.
        String  cookie=shar.getString("cookie", "");
        return cookie;
    }

    /*
     * 获得SharedPreferences，第二个参数为SharedPreferences的名称
     */
    public SharedPreferences getShare(Context context, String share) {
        // Every other method opens its file through this, in private mode.
        return context.getSharedPreferences(share, Context.MODE_PRIVATE);
    }


    /*
     * 保存SharedPreferences
     */
    public void saveExit(Context context, String exittypne) {
        SharedPreferences shar = getShare(context, EXIT_INFO);
        SharedPreferences.Editor editor = shar.edit();// 获取编辑器
        editor.putString("exittype", exittypne);
        editor.commit();
    }
    /*
 * 获得SharedPreferences
 */
    public String getExit(Context context) {
        SharedPreferences shar = getShare(context, EXIT_INFO);
        // Defaults to "0" when no exit type has been saved.
        String  exittype=shar.getString("exittype", "0");
        return exittype;
    }

    /*
  * 保存SharedPreferences
  */
    public void saveLogin(Context context, String account,String password) {
        SharedPreferences shar = getShare(context,LOGIN_INGO);
        SharedPreferences.Editor editor = shar.edit();// 获取编辑器
        editor.putString("account", account);
        // Only whether a password was saved is read back, so a SHA-256 digest is stored instead
        // of the password itself.
        editor.putString("pwd", digest(password));
        editor.commit();
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and Base64-encodes the 32-byte result without line
     * breaks, giving 44 characters. A null password throws NullPointerException.
     */
    private static String digest(String password) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked NoSuchAlgorithmException into an unchecked exception, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }
    /*
     * 获得SharedPreferences
     */
    public HashMap<String,String> getLogin(Context context) {
        HashMap<String,String> data=new HashMap<String,String>();
        SharedPreferences shar = getShare(context,LOGIN_INGO);
         String  account=shar.getString("account", "");
         // Holds the Base64 digest written by saveLogin, or "" when nothing was saved.
         String pwd=shar.getString("pwd", "");
        data.put("account",account);
        data.put("pwd",pwd);
        return data;

    }
    /*
    * 保存SharedPreferences
    */
    public void save(int value,Context context ,String type,String tpyeinfo) {
        // Writes value under key type in the file named tpyeinfo; ShareImpel passes 1 with
        // matching key and file pairs.
        SharedPreferences shar = getShare(context,tpyeinfo );
        SharedPreferences.Editor editor = shar.edit();// 获取编辑器
        editor.putInt(type, value);
        editor.commit();
    }
    /*
    * 读取保存的标记值，第二个参数为SharedPreferences的名称
    */
    public int getHome(Context context,String infor) {
        SharedPreferences   share = getShare(context, infor);
        // Reads key HOME from the named file and returns 0 when it is absent; getService and
        // getHeath do the same with their own keys.
        int home=share.getInt(ShareManager.HOME, 0);
        return home;
    }
    /*
    * 读取保存的标记值，第二个参数为SharedPreferences的名称
    */
    public int getService(Context context,String infor) {
        SharedPreferences   share = getShare(context, infor);
        int service=share.getInt(ShareManager.SERVICE, 0);
        return service;
    }
    /*
    * 读取保存的标记值，第二个参数为SharedPreferences的名称
    */
    public int getHeath(Context context,String infor) {
        SharedPreferences   share = getShare(context, infor);
        int health=share.getInt(ShareManager.HEALTH, 0);
        return health;
    }

    /*
      * 清除保存的cookie
      */
    public void setClear(Context context ) {
        // Clears only the cookie file.
        SharedPreferences shar = getShare(context,COOKIEINFO);
        SharedPreferences.Editor editor = shar.edit();// 获取编辑器
        editor.clear();
        editor.commit();
    }


}
