package com.example.logel.xnjk_student.base;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts JSON to the server. The call is asynchronous: the callback runs on OkHttp's worker thread,
 * so callers move their UI work to the main thread themselves.
 */
public class HttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Every request shares this one client. AppTestBase reads the field by the name "client"
     * through reflection, so renaming it breaks the tests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void postHttpRequest(String url, String json, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, json))
                .build();
        // enqueue returns at once. Network failures arrive through callback.onFailure, never as an
        // exception here.
        client.newCall(request).enqueue(callback);
    }
}
