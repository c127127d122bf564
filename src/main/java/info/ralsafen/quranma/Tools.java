/*
 * Static helpers over SharedPreferences. The two-argument getInt reads the default file through
 * the prefs field, so setup, or a direct assignment of prefs, must happen first. Every other
 * method opens its file through Global.ctx, so Global.setup must have stored that context. Writes
 * use apply, so the in-memory value changes at once and the disk write happens later.
 */
package info.ralsafen.quranma;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class Tools extends Application {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    public static void setup(Context cx) {
        prefs = cx.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static int getInt(String varName,int defaultValue){

        // Returns defaultValue when the key has never been written.
        return prefs.getInt(varName, defaultValue);
    }

    public static Boolean getBoolean(String prefileName,String varName,Boolean defaultValue){
        SharedPreferences prefs = Global.ctx.getSharedPreferences(prefileName, Context.MODE_PRIVATE);
        return prefs.getBoolean(varName, defaultValue);
    }
    /**
     * This overload and the others that take a file name open that file on each call and leave the
     * shared prefs and editor fields untouched.
     */
    public static int getInt(String prefileName,String varName,int defaultValue){
        SharedPreferences prefs = Global.ctx.getSharedPreferences(prefileName, Context.MODE_PRIVATE);
        return prefs.getInt(varName, defaultValue);
    }

    public static String getString(String prefileName,String varName,String defaultValue){
        SharedPreferences prefs = Global.ctx.getSharedPreferences(prefileName, Context.MODE_PRIVATE);
        return prefs.getString(varName, defaultValue);
    }

    /**
     * Reopens the default file and replaces both shared fields, creating a new editor on every
     * call.
     */
    public static void putInt( String varName , int value ){

        prefs = Global.ctx.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(varName,value);
        editor.apply();
    }

    public static void putInt(String prefileName,String varName,int value){


        SharedPreferences prefs = Global.ctx.getSharedPreferences(prefileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(varName,value);
        editor.apply();
    }

    public static void putBoolean(String prefileName,String varName,Boolean value){

        SharedPreferences prefs = Global.ctx.getSharedPreferences(prefileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(varName,value);
        editor.apply();
    }
    public static void putString(String prefileName,String varName,String value){

        SharedPreferences prefs = Global.ctx.getSharedPreferences(prefileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(varName,value);
        editor.apply();
    }

    /**
     * Writes to the default file the same way as the default-file putInt, replacing both shared
     * fields.
     */
    public static void putString(String varName, String value){

        prefs = Global.ctx.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString(varName,value);
        editor.apply();
    }
}
