package com.blockchain.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

/**
 * The signed-in session's Authorization value ("Bearer <token>"), or null while there is none.
 * The part that signs the user in binds it in Koin.
 */
fun interface AuthHeaderProvider {
    fun authHeader(): String?
}

/**
 * Adds the session's Authorization header to every call of the authenticated client, except
 * Retrofit methods marked [AuthenticationNotRequired] and requests that already carry one. With no
 * session the call goes out as it is and the server answers for it.
 */
class AuthInterceptor(private val authHeader: () -> String?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val method = request.tag(Invocation::class.java)?.method()
        if (method?.isAnnotationPresent(AuthenticationNotRequired::class.java) == true ||
            request.header(AUTHORIZATION) != null
        ) {
            return chain.proceed(request)
        }
        val header = authHeader() ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().header(AUTHORIZATION, header).build())
    }

    private companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
