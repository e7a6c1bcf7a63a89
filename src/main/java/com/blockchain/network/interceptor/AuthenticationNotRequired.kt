package com.blockchain.network.interceptor

/**
 * Marks a Retrofit method that is called without the signed-in session: [AuthInterceptor] sends it
 * without an Authorization header.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AuthenticationNotRequired
