/*
 * Replacement of OkGo 2.x (com.lzy.okgo.OkGo, not served by any registry): entry point that hands every request
 * on to okhttp3. Only the members the app calls: init, getInstance, the fluent settings, post, cancelTag.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private static Application context;

    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;
    private int retryCount;
    private boolean logException;
    private Logger logger;
    private Level logLevel;

    private OkGo() {
    }

    public static void init(Application app) {
        context = app;
    }

    /**
     * When init has not been called this stub returns null, which FileCallback and
     * PersistentCookieStore then work around; OkGo itself throws an IllegalStateException here
     * instead.
     */
    public static Context getContext() {
        return context;
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** 打印请求日志：请求方法、地址、响应码和耗时 */
    public OkGo debug(String tag, Level level, boolean isLogException) {
        logException = isLogException;
        logLevel = level;
        if (logger == null) {
            // Logs only the method, address, response code and time taken. OkGo's own debug
            // installs its logging interceptor, which also prints headers and bodies.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    long start = System.nanoTime();
                    logger.log(logLevel, "--> " + request.method() + " " + request.url());
                    Response response = chain.proceed(request);
                    logger.log(logLevel, "<-- " + response.code() + " " + request.url() + " ("
                            + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) + "ms)");
                    return response;
                }
            });
        }
        logger = Logger.getLogger(tag);
        return rebuild();
    }

    public OkGo setReadTimeOut(long readTimeOut) {
        builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return rebuild();
    }

    public OkGo setConnectTimeout(long connectTimeout) {
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return rebuild();
    }

    public OkGo setWriteTimeOut(long writeTimeout) {
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return rebuild();
    }

    public OkGo setRetryCount(int retryCount) {
        // A negative count is turned into 0 here, while OkGo rejects it with an
        // IllegalArgumentException.
        this.retryCount = Math.max(0, retryCount);
        return this;
    }

    public OkGo setCookieStore(final CookieStore cookieStore) {
        builder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.saveCookies(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = cookieStore.loadCookies(url);
                return cookies == null ? new ArrayList<Cookie>() : cookies;
            }
        });
        return rebuild();
    }

    /** 取消所有带此 tag 的请求（排队中的和进行中的），被取消的请求不再回调 */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient c = getOkHttpClient();
        for (Call call : c.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : c.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    /** 主线程 Handler，回调都经它投递 */
    public Handler getDelivery() {
        // A new Handler on the main looper is made on each call, where OkGo keeps a single one;
        // callbacks still run on the main thread either way.
        return new Handler(Looper.getMainLooper());
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isLogException() {
        return logException;
    }

    private synchronized OkGo rebuild() {
        client = null;
        return this;
    }
}
