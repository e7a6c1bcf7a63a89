/*
 * Caches one Iterable JWT in memory, with the cache tied to logout, login and email-update events.
 * On a fetch, the feature flag picks the JWT version, the token comes from NabuUserService, and
 * its exp claim is read from the base64url payload. Tokens with no readable exp, or expiring
 * within EXPIRY_BUFFER_SECONDS, become failures; others are cached as IterableJwtToken.
 * IterableJwtExpiryMediator then refetches once the cached token enters that same buffer, so
 * fetcher and mediator share one expiry rule.
 */
package com.blockchain.marketing.iterable

import com.blockchain.api.marketing.IterableJwtVersion
import com.blockchain.api.services.NabuUserService
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.data.FreshnessStrategy
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.logging.Logger
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.outcome.noCoFlatMap
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.CachedData
import com.blockchain.store.Fetcher
import com.blockchain.store.Mediator
import com.blockchain.store.Store
import com.blockchain.utils.CurrentTimeProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.util.Base64
import kotlin.text.Charsets

class IterableJwtStore(
    private val nabuUserService: NabuUserService,
    private val newIterableProjectFF: FeatureFlag
) : Store by InMemoryCacheStoreBuilder().build(
    cacheKey = "IterableJwtStore",
    cacheConfig = CacheConfiguration.on(
        NotificationEvent.Logout,
        NotificationEvent.Login,
        NotificationEvent.EmailUpdated
    ),
    fetcher = Fetcher.ofOutcome {
        val version = selectedIterableVersion(newIterableProjectFF.coEnabled())

        nabuUserService.getIterableJwt(version)
            .map { it.token }
            .noCoFlatMap { token ->
                val expEpochSeconds = parseJwtExpEpochSeconds(token)
                when {
                    expEpochSeconds == null -> {
                        Logger.w("IterableJwtStore: unable to parse exp claim from Iterable JWT")
                        Outcome.Failure(IllegalStateException("Iterable JWT is missing a valid exp claim"))
                    }
                    // A token is rejected if exp is at or before now plus 60 seconds: with now 940
                    // and exp 1000, 1000 <= 1000 fails, matching the mediator, which would refetch
                    // it at once.
                    expEpochSeconds <= CurrentTimeProvider.currentTimeMillis() / 1000 + IterableJwtExpiryMediator.EXPIRY_BUFFER_SECONDS -> {
                        Logger.w("IterableJwtStore: fetched Iterable JWT is expired or too close to expiry")
                        Outcome.Failure(IllegalStateException("Iterable JWT is expired or too close to expiry"))
                    }
                    else -> Outcome.Success(IterableJwtToken(rawJwt = token, expEpochSeconds = expEpochSeconds))
                }
            }
    },
    mediator = IterableJwtExpiryMediator
) {
    private companion object {
        // Selects which Iterable project to request a JWT for based on the feature flag.
        internal fun selectedIterableVersion(newIterableProjectFlagEnabled: Boolean): IterableJwtVersion =
            if (newIterableProjectFlagEnabled) IterableJwtVersion.V2 else IterableJwtVersion.V1

        // Parses the `exp` (expiry) claim from a JWT's payload segment.
        // Returns the expiry as seconds since epoch, or null for any malformed input.
        internal fun parseJwtExpEpochSeconds(token: String): Long? {
            // The payload is the second dot-separated segment; a token with no dot gives null
            // here.
            val payloadB64 = token.split(".").getOrNull(1) ?: return null
            val json = decodeBase64Url(payloadB64) ?: return null
            return runCatching {
                // A payload that isn't a JSON object throws and is caught; an exp that isn't an
                // integer gives null.
                Json.parseToJsonElement(json).jsonObject["exp"]?.jsonPrimitive?.longOrNull
            }.getOrNull()
        }

        internal fun decodeBase64Url(b64: String): String? {
            // Restores the padding base64url drops: a 22-character segment gets 22 % 4 = 2, so (4
            // - 2) % 4 = 2 '=' characters; a multiple of four gets none.
            val padded = b64 + "=".repeat((4 - b64.length % 4) % 4)
            return runCatching {
                // Invalid base64url characters make decode throw, which becomes null.
                Base64.getUrlDecoder().decode(padded).toString(Charsets.UTF_8)
            }.getOrNull()
        }

        object IterableJwtExpiryMediator : Mediator {
            const val EXPIRY_BUFFER_SECONDS = 60L // seconds

            override fun shouldFetch(data: CachedData?): Boolean {
                val token = data?.data as? IterableJwtToken ?: return true
                val nowEpochSeconds = CurrentTimeProvider.currentTimeMillis() / 1000
                // Refetches when nothing is cached or now is within 60 seconds of exp: exp 1000
                // triggers a fetch from second 940 on.
                return nowEpochSeconds >= token.expEpochSeconds - EXPIRY_BUFFER_SECONDS
            }
        }
    }
}
