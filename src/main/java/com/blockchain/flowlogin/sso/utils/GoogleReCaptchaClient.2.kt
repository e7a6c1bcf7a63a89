/*
 * Creates a reCAPTCHA client within composition and reuses it across recompositions while the site
 * key and enterprise flag stay the same. It can warm the client up in the background and closes it
 * when the effect leaves composition.
 */
package com.blockchain.flowlogin.sso.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch

@Composable
fun rememberRecaptcha(
    siteKey: String,
    enterprise: Boolean,
    warmUp: Boolean = true
): GoogleReCaptchaClient {
    val context = LocalContext.current
    // The client gets the application context rather than the composition's context. A new siteKey
    // or enterprise value builds a new client.
    val client = remember(siteKey, enterprise) {
        GoogleReCaptchaClient(context.applicationContext, siteKey, enterprise)
    }
    val scope = rememberCoroutineScope()
    // Keyed on client and warmUp, so when either changes, onDispose closes the old client before
    // the effect runs again. A blank siteKey skips warm-up.
    DisposableEffect(client, warmUp) {
        if (warmUp && siteKey.isNotBlank()) {
            scope.launch {
                // Warm-up failures are ignored
                try {
                    client.warmUp()
                } catch (e: Throwable) {
                }
            }
        }
        onDispose { client.close() }
    }
    return client
}
