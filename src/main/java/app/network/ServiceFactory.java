package app.network;

import app.interceptor.AuthInterceptor;

import bp.k_2;
import bp.q_2;

import ea.an_2;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    public static final String BASE_URL = "https://api.service.example/";
    /**
     * The query holds the literal tokens #sign and #rule, which must be replaced before the URL is
     * used.
     */
    public static final String IMAGE_URL_TEMPLATE = BASE_URL + "v1/image?sign=#sign&rule=#rule";
    static final k_2 gson = new q_2().c().i();
    final ApiService api;

    ServiceFactory(){
        AuthInterceptor authInterceptor=new AuthInterceptor();
        eg.a_2 httpLoggingInterceptor=new eg.a_2();
        httpLoggingInterceptor.a(eg.a_2.a_3.NONE);
        an_2 client=new an_2.a_2()
                .a(authInterceptor)
                .a(httpLoggingInterceptor)
                .c();
        // BASE_URL ends in "/", which Retrofit requires so relative paths like "v1/init" resolve
        // beneath it.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // Built once per ServiceFactory. ApiServiceHolder keeps a single instance.
        api=retrofit.create(ApiService.class);
    }

    public ApiService getApi() {
        return api;
    }


}
