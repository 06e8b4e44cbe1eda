/*
 * Builds one Retrofit proxy of RetrofitInterface over an OkHttp client and hands it out through
 * getInstance(context).getService(). The constructor assembles the whole chain: an interceptor
 * that adds headers to every request, Gson conversion that keeps nulls, and RxJava3 Observables as
 * return types. getService only returns the stored proxy.
 */
package cn.galvedex.caicube.retrofit;

import android.content.Context;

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

public class NewRetrofitManager {
    private static final String TAG = "RetrofitManager";

    private RetrofitInterface service;
    /**
     * Marked volatile so that a thread which sees a non-null instance outside the lock also sees
     * its fully built service.
     */
    private static volatile NewRetrofitManager mInstance = null;

    /**
     * Double-checked: only the first call builds the manager, and the interceptor keeps the
     * Context passed then. Context arguments on later calls are ignored.
     */
    public static NewRetrofitManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NewRetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new NewRetrofitManager(context);
                }
            }
        }
        return mInstance;
    }

    public RetrofitInterface getService() {
        return service;
    }

    public NewRetrofitManager(Context context) {
        // log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Both timeouts are 2 * 60 * 1000 = 120000 ms, which is two minutes.
        OkHttpClient client =
                new OkHttpClient.Builder().readTimeout(2 * 60 * 1000, TimeUnit.MILLISECONDS).connectTimeout(2 * 60 * 1000, TimeUnit.MILLISECONDS).addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Runs on each request, so a token saved later under "identity" is picked
                        // up without rebuilding the client.
                        return chain.proceed(chain.request().newBuilder().addHeader("Client-Info", "andApp_" + SystemUtil.getVersion(context)).addHeader("Access-Token", SPUtils.getInstance().getString("identity")).build());
                    }
                }).build();

        // serializeNulls writes null fields as JSON null instead of dropping them from request
        // bodies.
        Gson gson = new GsonBuilder().serializeNulls().create();
        service = new Retrofit.Builder().baseUrl("https://api.newsapp.example/napi/").addConverterFactory(CustomeGsonFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(client).build().create(RetrofitInterface.class);
    }
}
