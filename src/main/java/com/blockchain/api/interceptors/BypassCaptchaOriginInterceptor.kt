/*
 * OkHttp interceptor that sets the Origin header to its configured value only for Retrofit calls
 * whose service method carries BypassCaptchaOrigin; every other request passes through unchanged.
 */
package com.blockchain.api.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

class BypassCaptchaOriginInterceptor(
    private val origin: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requests not built by Retrofit have no Invocation tag, so they proceed untouched.
        val invocation = request.tag(Invocation::class.java)
            ?: return chain.proceed(request)

        if (!invocation.method().isAnnotationPresent(BypassCaptchaOrigin::class.java)) {
            return chain.proceed(request)
        }

        val newRequest = request.newBuilder()
            .header("Origin", origin)
            .build()
        return chain.proceed(newRequest)
    }
}
