package com.blockchain.api

/** Marks an API call that needs the signed-in user's session; the client's auth header goes with every call. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequiresAuth
