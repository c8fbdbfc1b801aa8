package com.welleno.network;

import com.welleno.activity.MainActivity;
import com.welleno.prefs.PrefsManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Creates Retrofit services against the company server stored by PrefsManager. Every request
 * carries the same apikey header that InitialFragment sends.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass) {
        String server = new PrefsManager(MainActivity.mContext).getCompanyServer();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .header("apikey", "AoTgPRClwofxqrFzDYZZtA==").build());
                    }
                })
                .build();
        // Scalars first, so that Call<String> reads the body as text and the models go to Gson.
        return new Retrofit.Builder()
                .baseUrl("http://" + server + "/api/Nallinii/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }
}
