/*
 * Maps each create-wallet navigation event to one action: open email verification, show an error
 * pill and go back, offer to save the email and password through the credential manager, or open
 * the PIN screen. Coroutine work runs in the caller's scope, so it ends when that scope does.
 */
package com.blockchain.flowlogin.createwallet.composable

import android.content.Context
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CredentialManager
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.navigation.NavHostController
import com.blockchain.chrome.ChromePill
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.flowlogin.createwallet.CreateWalletNavigation
import com.blockchain.flowlogin.navigation.toEmailVerification
import com.blockchain.stringResources.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Handles navigation events for the create wallet flow.
 */
internal fun handleCreateWalletNavigation(
    event: NavigationEvent,
    navController: NavHostController,
    scope: CoroutineScope,
    onBackPressed: () -> Unit,
    goToPinScreen: () -> Unit,
    chromePillProvider: ChromePill,
    context: Context
) {
    // The event must be a CreateWalletNavigation; any other type makes this cast throw.
    when (val navigation = event as CreateWalletNavigation) {
        is CreateWalletNavigation.EmailVerification -> navController.toEmailVerification(navigation.email)

        CreateWalletNavigation.ReenterRecoveryPhrase -> {
            scope.launch {
                chromePillProvider.show(
                    PillAlert(
                        text = TextValue.IntResValue(R.string.import_wallet_reenter_recovery_phrase),
                        icon = Icons.Filled.Error,
                        type = PillAlertType.Error
                    )
                )
            }
            // Runs at once, without waiting for the pill launched above to finish showing.
            onBackPressed()
        }

        is CreateWalletNavigation.ShowCredentialSavingPrompt -> {
            scope.launch {
                try {
                    // The email is the credential id and the password its secret in the system
                    // save prompt.
                    val credMan = CredentialManager.create(context)
                    val request = CreatePasswordRequest(
                        id = navigation.email,
                        password = navigation.password
                    )
                    // Suspends until the user answers the prompt or the call fails.
                    credMan.createCredential(
                        context = context,
                        request = request
                    )
                } catch (cancel: CreateCredentialCancellationException) {
                    // A dismissed prompt lands here, because this more specific catch is checked
                    // before the general one.
                    Timber.d("User skipped Google credential creation")
                } catch (e: Exception) {
                    Timber.e(e, "Failed to create credential")
                }
                // Reached after a save, a cancellation or any other caught exception, so the flow
                // moves on to the PIN screen in each of those cases.
                goToPinScreen()
            }
        }

        CreateWalletNavigation.PinEntry -> goToPinScreen()
    }
}
