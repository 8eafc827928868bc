/*
 * File helpers for external storage: saving bitmaps as JPEG, creating files, converting between
 * Uris, files and paths, measuring and deleting folders, and formatting byte counts. saveBitmap
 * and createFileIfMounted check that storage is mounted first. IO and URI exceptions are caught,
 * and the caller sees null or false instead.
 */
package com.elbevik.me.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.elbevik.me.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

/**
 * 文件操作工具类
 */
public class FileUtils {
  
  private static final DecimalFormat sizeFormat = new DecimalFormat("#");
  
  public static boolean isExternalStorageMounted() {
    String state = Environment.getExternalStorageState();
    return Environment.MEDIA_MOUNTED.equals(state);
  }
  
  /**
   * Writes a JPEG at quality 80 and returns the compress result. It returns false for a null
   * bitmap or path, unmounted storage, or an IO exception. A .nomedia file is made beside the
   * picture first, creating missing folders on the way, so media scanners skip the folder.
   */
  public static boolean saveBitmap(Bitmap bitmap, String path) {
    
    boolean result = false;
    if (bitmap != null && path != null && isExternalStorageMounted()) {
      FileOutputStream output = null;
      try {
        
        // The ".nomedia" marker goes in the picture's folder; an existing one is left as is.
        createFile(new File(path).getParent() + File.separator + ".nomedia", false);
        
        output = new FileOutputStream(path);
        result = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
        output.close();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }
  
  /**
   * Returns a File for path even if createNewFile failed or the file already existed; when storage
   * is not mounted, it shows a toast and returns null.
   */
  public static File createFileIfMounted(String path,Context context) {
    File result = null;
    if(isExternalStorageMounted()) {
      result = new File(path);
      try {
        result.createNewFile();
      } catch (IOException e) {
      }
    } else {
      Toast.makeText(context, R.string.external_storage_not_found, Toast.LENGTH_SHORT).show();
    }
    
    return result;
  }
  
  /**
   * With forceCreation, an existing file is deleted and recreated empty; without it, the file is
   * kept and createNewFile just returns false. For a new file, missing parent folders are made
   * first. The result is null only when an IOException is thrown.
   */
  public static File createFile(String path, boolean forceCreation) {
    File file = null;
    try {
      file = new File(path);
      if (file.exists()) {
        if (forceCreation)
          file.delete();
      } else {
        file.getParentFile().mkdirs();
      }
      file.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
      file = null;
    }
    
    return file;
  }
  /**
   * Null when external storage is not mounted, since createFileIfMounted then returns null.
   */
  public static Uri getFileUri(String path,Context context) {
    File result=createFileIfMounted(path,context);
    return result!=null?Uri.fromFile(result):null;
  }
  
  /**
   * Rebuilds a java.net.URI from the Uri's scheme, scheme-specific part and fragment so that a
   * file Uri maps to its File; a URISyntaxException gives null.
   */
  public static File uriToFile(Uri uri) {
    File file = null;
    try {
      file = new File(new URI(uri.getScheme(), uri.getSchemeSpecificPart(), uri.getFragment()));
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    
    return file;
  }
  
  public static String getRealPathFromUri(Uri contentUri, Context context) {
    Cursor cursor = null;
    try {
      String[] proj = { MediaStore.Images.Media.DATA };
      cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
      if (cursor != null) {
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
      } else {
        return contentUri.toString().substring("file://".length());
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
  
  /**
   * Get the folder size in bytes
   */
  public static long getFolderSize(File dir) {
    // Sums file lengths, recursing into subfolders; a dir that does not exist gives 0.
    long size = 0;
    if (dir.exists()) {
      
      File[] files = dir.listFiles();
      for (int i = 0; i < files.length; i++) {
        if (files[i].isDirectory()) {
          size += getFolderSize(files[i]);
        } else {
          size += files[i].length();
        }
      }
    }
    
    return size;
  }
  
  /**
   * Children are removed before the folder itself because File.delete fails on a non-empty
   * directory.
   */
  public static void deleteRecursively(File d) {
    if (d.isDirectory()) {
      for (File child : d.listFiles())
        deleteRecursively(child);
    }
    d.delete();
  }
  
  /**
   * Below 1024 bytes the fraction of a KB is rounded by the # pattern, so 300 bytes gives 0 KB and
   * 600 bytes gives 1 KB. Below 1 MB integer division truncates, so 1536 bytes gives 1 KB. MB and
   * GB values are rounded to whole numbers.
   */
  public static String formatFileSize(long size) {
    if (size < 1024) {
      return sizeFormat.format(size / 1024.0f) + " KB";
    }
    if (size < (1024 * 1024)) {
      return ((int) size) / 1024 + " KB";
    }
    if (size < (1024 * 1024 * 1024)) {
      return sizeFormat.format(((float) size) / (1024 * 1024)) + " MB";
    }
    return sizeFormat.format(((float) size) / (1024 * 1024 * 1024)) + " GB";
  }
  
  /**
   * The name is appended directly, so folderPath must end with a separator: a/b/ gives
   * a/b/.nomedia.
   */
  public static void createNoMediaFile(String folderPath) {
    createFile(folderPath + ".nomedia", false);
  }
}
