/*
 * Static wrapper over private SharedPreferences files named per call, opened through the app
 * context from LibUtils. Writes use apply, so they are queued and may still be pending when the
 * method returns. Objects are stored as Java serialization bytes encoded as Base64 text under a
 * string key, so putObject and getObject must use the same name and key.
 */
package com.syrifen.liblibrary.db.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.syrifen.liblibrary.utils.LibUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 按文件名读写 SharedPreferences；对象以 Java 序列化后的 Base64 文本保存
 */
public class SpUtil {

    private static SharedPreferences sp(String name) {
        return LibUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String name, String key, String defValue) {
        return sp(name).getString(key, defValue);
    }

    public static void putString(String name, String key, String value) {
        sp(name).edit().putString(key, value).apply();
    }

    public static int getInt(String name, String key, int defValue) {
        return sp(name).getInt(key, defValue);
    }

    public static void putInt(String name, String key, int value) {
        sp(name).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return sp(name).getBoolean(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        sp(name).edit().putBoolean(key, value).apply();
    }

    /**
     * 没有保存或无法读出时返回 null
     */
    public static Object getObject(String name, String key) {
        // A value stored under this key with a type other than String makes getString throw
        // ClassCastException, which is not caught here.
        String text = sp(name).getString(key, null);
        if (text == null) {
            return null;
        }
        // Any read failure, such as text that is not valid Base64 or a class changed since saving,
        // is caught and gives null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * object 须实现 Serializable
     */
    public static void putObject(Object object, String name, String key) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A non-Serializable object fails this cast, and a serializable one holding
            // non-serializable fields fails in writeObject; both become IllegalArgumentException
            // and nothing is stored.
            out.writeObject((Serializable) object);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        // Encoded only after the stream is closed, because closing flushes the buffered object
        // bytes.
        putString(name, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }
}
