/*
 * Gives out a RetrofitInterface proxy built the same way as NewRetrofitManager's, with the same
 * base path, converter, call adapter and two-minute timeouts, but its interceptor also sets a
 * User-Agent header. Callers use getInstance(context).getService(). The constructor wires the
 * client and Retrofit together. The interceptor reads the app version, the stored token and the
 * WebView user agent each time a request goes out.
 */
package cn.galvedex.caicube.retrofit;

import android.content.Context;
import android.webkit.WebSettings;

import cn.galvedex.caicube.utils.SystemUtil;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class RetrofitManager {
    private static final String TAG = "RetrofitManager";

    private RetrofitInterface service;
    private static RetrofitManager mInstance = null;

    /**
     * Only the first call creates the manager, and the Context passed then is the one every later
     * request uses.
     */
    public static RetrofitManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager(context);
                }
            }
        }
        return mInstance;
    }

    public RetrofitInterface getService() {
        return service;
    }

    public RetrofitManager(Context context) {
        // log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Both timeouts are 2 * 60 * 1000 = 120000 ms, or two minutes.
        OkHttpClient client =
                new OkHttpClient.Builder().readTimeout(2 * 60 * 1000, TimeUnit.MILLISECONDS).connectTimeout(2 * 60 * 1000, TimeUnit.MILLISECONDS).addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // This fallback is kept when the default user agent cannot be read, so the
                        // header is sent on every request.
                        String userAgent = ";dhclfApp";
                        try {
                            // Appends a suffix to mark app traffic: the device's default WebView
                            // agent string is sent with ";dhclfApp" added after it.
                            userAgent = WebSettings.getDefaultUserAgent(context) + ";dhclfApp";
                        } catch (Exception e) {
                            // 获取失败时使用默认值
                        }
                        // OkHttp adds its own User-Agent only when a request has none, so this
                        // value is the one the server receives.
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("User-Agent", userAgent)
                                .addHeader("Client-Info", "andApp_" + SystemUtil.getVersion(context))
                                .addHeader("Access-Token", SPUtils.getInstance().getString("identity")).build());
                    }
                }).build();

        Gson gson = new GsonBuilder().serializeNulls().create();
        // Same base URL, converter and call adapter as NewRetrofitManager, so proxies from either
        // manager hit the same endpoints; they differ only in the User-Agent header.
        service = new Retrofit.Builder().baseUrl("https://api.newsapp.example/napi/").addConverterFactory(CustomeGsonFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(client).build().create(RetrofitInterface.class);
    }
}
