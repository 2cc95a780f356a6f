// Small replacement for the com.jylib HTTP helper: posts an HttpInfo's params as a form with OkHttp and answers on the main thread.
package com.jylib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jylib.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    private static final OkHttpClient client = new OkHttpClient();
    private final Object tag;

    private OkHttpUtil(Object tag) {
        this.tag = tag;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        public OkHttpUtil build(Object requestTag) {
            return new OkHttpUtil(requestTag);
        }
    }

    public void doPostAsync(final HttpInfo info, final Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : info.params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(info.url).post(form.build()).tag(tag);
        for (Map.Entry<String, String> e : info.heads.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        client.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(info, callback, false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body().string();
                    answer(info, callback, r.isSuccessful(), r.isSuccessful() ? body : "HTTP " + r.code() + " " + r.message());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static void answer(final HttpInfo info, final Callback callback, final boolean ok, String text) {
        info.retDetail = text;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (ok) {
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(info);
                }
            } catch (Exception e) {
                Log.e("OkHttpUtil", "callback failed: " + info, e);
            }
        });
    }
}
