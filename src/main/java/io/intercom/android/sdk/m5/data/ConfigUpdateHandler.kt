/*
 * Forwards each app config given to invoke straight to the wrapped callback.
 */
package io.intercom.android.sdk.m5.data

import io.intercom.android.sdk.identity.AppConfig

internal class ConfigUpdateHandler(private val onNewAppConfig: (AppConfig) -> Unit) {
    suspend operator fun invoke(config: AppConfig) {
        onNewAppConfig(config)
    }
}
