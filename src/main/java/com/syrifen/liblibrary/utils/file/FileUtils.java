/*
 * File helpers around storage and the media store: recursive deletion, turning a Uri into a local
 * path, creating a media store entry in a collection chosen by type, and streaming a file's bytes
 * into such a Uri. createMediaUri and copyToUri pair up: the first gives the target and the second
 * fills it, and both use the LibUtils context.
 */
package com.syrifen.liblibrary.utils.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.syrifen.liblibrary.utils.LibUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Type codes for createMediaUri; any other value selects the downloads collection.
     */
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 3;

    /**
     * 删除文件或整个目录
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so files skip the loop; the results of deleting
        // children are ignored, and only the top-level delete decides the return value.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Uri 对应的本地文件路径，读不到时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only content Uris whose provider exposes the DATA column yield a path; any query
            // failure is printed and ends in null.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                    return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 在媒体库中新建一条记录（type：1 音频，2 视频，3 图片，其它为下载）
     */
    public static Uri createMediaUri(int type, String name, String mimeType) {
        Uri collection;
        String dir;
        if (type == TYPE_AUDIO) {
            collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            dir = Environment.DIRECTORY_MUSIC;
        } else if (type == TYPE_VIDEO) {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            dir = Environment.DIRECTORY_MOVIES;
        } else if (type == TYPE_IMAGE) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            dir = Environment.DIRECTORY_PICTURES;
        } else {
            // MediaStore.Downloads and the RELATIVE_PATH column exist only from API level 29, so
            // this method needs that level.
            collection = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            dir = Environment.DIRECTORY_DOWNLOADS;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        // May return null when the insert fails; copyToUri treats a null Uri as failure.
        return LibUtils.getContext().getContentResolver().insert(collection, values);
    }

    /**
     * 把文件内容写入 uri
     */
    public static boolean copyToUri(File file, Uri uri) {
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = LibUtils.getContext().getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1; any exception, including one from
            // opening either stream, makes the method return false.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
