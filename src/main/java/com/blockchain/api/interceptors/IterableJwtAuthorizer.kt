package com.blockchain.api.interceptors

/**
 * Gives [IterableJwtInterceptor] the Authorization value ("Bearer <jwt>") for api.iterable.com
 * calls. Both calls block; null means no token could be had.
 */
interface IterableJwtAuthorizer {
    fun bearerAuthorizationBlocking(): String?

    fun invalidateBearerAndGetFreshBlocking(): String?
}
