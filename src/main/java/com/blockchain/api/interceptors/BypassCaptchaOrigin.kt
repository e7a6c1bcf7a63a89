/*
 * Runtime-retained marker for functions, read reflectively by BypassCaptchaOriginInterceptor.
 */
package com.blockchain.api.interceptors

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class BypassCaptchaOrigin
