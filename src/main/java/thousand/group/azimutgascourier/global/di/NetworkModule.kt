/*
 * Builds the networking stack as Koin singletons: one shared Gson, an OkHttp client that adds the
 * stored token to requests, and a Retrofit on top of both from which the API interfaces are
 * created. Declaration order does not matter, because each get() is resolved only when its single
 * is first requested.
 */
package thousand.group.azimutgascourier.global.di

import com.google.gson.Gson

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import thousand.group.atlas.global.service.ServerService
import thousand.group.azimutgas.global.services.api_services.UtilServerService
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage

/**
 * One Retrofit on the server_url setting serves both the REST API and the directions service.
 */
val networkModule = module {
    single { Gson() }

    single {
        val storage: LocaleStorage = get()
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                // The token is read for every request, so signing in or out takes effect at once.
                val token = storage.getAccessToken()
                // With no stored token the request goes out untouched rather than with an empty
                // Bearer header.
                val request = if (token.isNotEmpty()) {
                    chain.request().newBuilder()
                        .header("Authorization", "Bearer $token")
                        .build()
                } else {
                    chain.request()
                }
                chain.proceed(request)
            }
            .build()
    }

    single {
        // The same Gson singleton feeds the converter, and the RxJava2 adapter lets interface
        // methods return Single.
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.server_url))
            .client(get())
            .addConverterFactory(GsonConverterFactory.create(get()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    single<ServerService> { get<Retrofit>().create(ServerService::class.java) }

    single<UtilServerService> { get<Retrofit>().create(UtilServerService::class.java) }
}
