/*
 * Assembles the Retrofit client behind ApiService. OkHttp runs AuthInterceptor first, then a
 * logging interceptor set to NONE, so nothing is logged. Retrofit then adapts each call to an
 * RxJava Observable and parses responses with Gson. The constructor is package-private, so
 * ApiServiceHolder is the route to an instance.
 */
package app.network;

import app.interceptor.AuthInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    /**
     * The server the app talks to; the system property walkthedog.baseUrl points it elsewhere, for
     * example at the test server on this machine's loopback.
     */
    public static final String BASE_URL = System.getProperty("walkthedog.baseUrl", "https://api.service.example/");
    /**
     * Built once at class load from BASE_URL, so it follows the same system property; callers fill
     * in #sign and #rule.
     */
    public static final String IMAGE_URL_TEMPLATE = BASE_URL + "v1/image?sign=#sign&rule=#rule";
    static final Gson gson = new GsonBuilder().setLenient().create();
    final ApiService api;

    ServiceFactory(){
        AuthInterceptor authInterceptor=new AuthInterceptor();
        HttpLoggingInterceptor httpLoggingInterceptor=new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Interceptors run in the order added, so anything after AuthInterceptor sees the request
        // already carrying credentials.
        OkHttpClient client=new OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .build();
        // Retrofit requires a base URL ending in "/" and throws IllegalArgumentException
        // otherwise; the relative "v1/..." paths are appended after that slash.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        api=retrofit.create(ApiService.class);
    }

    public ApiService getApi() {
        return api;
    }


}
