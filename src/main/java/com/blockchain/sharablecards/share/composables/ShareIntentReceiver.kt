/*
 * Listens, while this composable stays in composition, for a broadcast naming the app the user
 * picked from a share chooser, and passes that app's ComponentName to the caller's callback. A
 * DisposableEffect keyed on the context registers a non-exported receiver and unregisters it on
 * dispose, so a new context causes re-registration.
 */
package com.blockchain.sharablecards.share.composables

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import timber.log.Timber

@Composable
fun ShareIntentReceiver(
    onComponentReceived: (componentName: ComponentName) -> Unit
) {
    fun getComponentName(intent: Intent?): ComponentName? {
        // On API 33 and newer the typed getParcelableExtra is used; older versions fall back to
        // the deprecated untyped overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                Intent.EXTRA_CHOSEN_COMPONENT,
                ComponentName::class.java
            )
        } else @Suppress("DEPRECATION") {
            intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
        }
    }

    val context = LocalContext.current

    // Store the callback as a latest ref. We do this instead of closing over the variable
    // to avoid re-registering the receiver whenever the callback changes.
    val currentOnComponentReceived by rememberUpdatedState(onComponentReceived)
    DisposableEffect(context) {
        // Only broadcasts carrying exactly this action reach onReceive.
        val filter = IntentFilter("com.blockchain.ACTION_CHOOSER_APP_SELECTED")
        val broadcast = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val componentName = getComponentName(intent)
                Timber.d(("share package selected: ${componentName?.packageName}"))
                // A broadcast without the chosen-component extra is only logged and never reaches
                // the callback.
                if (componentName != null) {
                    currentOnComponentReceived(componentName)
                }
            }
        }
        // RECEIVER_NOT_EXPORTED stops other apps from delivering this action to the receiver.
        ContextCompat.registerReceiver(
            context,
            broadcast,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        onDispose {
            context.unregisterReceiver(broadcast)
        }
    }
}
