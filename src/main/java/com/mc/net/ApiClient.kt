/*
 * Builds a single McApi on first use, with Gson conversion and an interceptor that adds three
 * fixed headers to every request. launcherApiSafe runs one call and returns only its data, or null
 * when the call throws.
 */
package com.mc.net

import com.lantavel.main.MainSdk
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * MainSdk.hostUrl is read only once, on first access, so later changes to it are not picked up.
 */
val mcApi: McApi by lazy {
    Retrofit.Builder()
        .baseUrl(MainSdk.hostUrl)
        .client(
            OkHttpClient.Builder()
                .addInterceptor { chain ->
                    chain.proceed(
                        chain.request().newBuilder()
                            .apply {
                                addHeader("token", "YOUR_TOKEN")
                                addHeader("uid", "YOUR_UID")
                                // The template "${1}" gives the string "1".
                                addHeader("isdebug", "${1}")
                            }.build()
                    )
                }
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(McApi::class.java)
}

/**
 * Null comes back both when the call fails and when data is absent, so callers cannot tell these
 * apart.
 */
suspend fun <T> launcherApiSafe(block: suspend () -> Res<T>): T? {
    return try {
        block().data
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
