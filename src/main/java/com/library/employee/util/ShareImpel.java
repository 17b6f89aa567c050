/*
 * Static shortcuts over the ShareManager singleton; each method forwards its arguments to the
 * matching ShareManager call. The home, service and health pairs act as one-way flags. Each Save
 * method stores 1 under its key in that category's file, and each get method returns 0 until that
 * Save has run.
 */
package com.library.employee.util;

import android.content.Context;

import java.util.HashMap;

public class ShareImpel {

    public static void SaveHome(Context context) {
        ShareManager.getInstance().save(1, context, ShareManager.HOME,ShareManager.HOME_INFO);
    }
    public static int getHome(Context context) {
        return ShareManager.getInstance().getHome(context,ShareManager.HOME_INFO);
    }

    public static void SaveService(Context context) {
        ShareManager.getInstance().save(1, context, ShareManager.SERVICE,ShareManager.SERVICE_INFO);
    }
    public static int getService(Context context) {
        return ShareManager.getInstance().getService(context,ShareManager.SERVICE_INFO);
    }

    public static void SaveHealth(Context context) {
        ShareManager.getInstance().save(1, context, ShareManager.HEALTH,ShareManager.HEALTH_INFO);
    }
    public static int getHealth(Context context) {
        return ShareManager.getInstance().getHeath(context,ShareManager.HEALTH_INFO);
    }



    /**
     * ShareManager stores only a digest of the password, so getLogin returns that digest under
     * "pwd", not the password.
     */
    public static void saveLogin(Context context,String account,String password){
          ShareManager.getInstance().saveLogin(context,account,password);
    }

    public static HashMap<String,String> getLogin(Context context ){
         return ShareManager.getInstance().getLogin(context);
    }

    public static void saveExit(Context context,String exittype){
        ShareManager.getInstance().saveExit(context,exittype);
    }
    public static String getExit(Context context){
       return ShareManager.getInstance().getExit(context);
    }

    public static void saveCookie(Context context,String cookie){
          ShareManager.getInstance().saveCookie(context,cookie);
    }
    public static String getCookie(Context context){
        return ShareManager.getInstance().getCookie(context);
    }

    public static void savePathShow(Context context,String show,String address ){
        ShareManager.getInstance().savePathShow(context,show,address);
    }

    /**
     * The returned map holds "show" and "address", each "" when nothing was saved.
     */
    public static HashMap<String,String> getPathShow(Context context){

        return ShareManager.getInstance().getPathShow(context);
    }

    /**
     * Removes only the saved cookie; login, exit and path data stay.
     */
    public static  void setClear(Context context) {
         ShareManager.getInstance().setClear(context);
    }

}
