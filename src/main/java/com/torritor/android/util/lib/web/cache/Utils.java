/*
 * Shared helpers for the web cache. They provide an MD5 key for a string, a blocking HTTP GET
 * through OkHttp, JSON encoding through one shared Gson, and writing text or a stream's bytes to a
 * file.
 */
package com.torritor.android.util.lib.web.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Utils {
    /**
     * serializeNulls writes null fields into the JSON as explicit nulls instead of leaving them
     * out.
     */
    public static final Gson gson = new GsonBuilder()
            .serializeNulls()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    /**
     * Returns an empty string instead of throwing when hashing fails, so callers must expect "" as
     * a possible key; on success, an MD5 result is 32 lowercase hex characters.
     */
    public static String md5(final String text) {
        try {
            return Safe.calculate(text, Safe.Type.MD5);
        } catch (CalculateException e) {
            return "";
        }
    }

    /**
     * Runs synchronously on the calling thread with a new client each call; the caller must close
     * the returned Response.
     */
    public static Response download(String url) throws IOException {
        final Request request = new Request.Builder().url(url).get().build();
        return new OkHttpClient().newCall(request).execute();
    }

    public static String toJson(final Object object) {
        return gson.toJson(object);
    }

    /**
     * Write errors are only printed, so the caller cannot tell whether the file holds the text.
     */
    public static void write(File file, String text) {
        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(text);
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The inner try closes the given input stream as well as the file; errors are printed and then
     * rethrown.
     */
    public static void write(InputStream inputStream, File file) throws IOException {
        try (FileOutputStream fileWriter = new FileOutputStream(file)) {
            try (InputStream reader = inputStream) {
                int len;
                final byte[] chars = new byte[2048];
                while ((len = reader.read(chars)) != -1) {
                    fileWriter.write(chars, 0, len);
                    fileWriter.flush();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
