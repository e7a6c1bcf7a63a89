package piuk.blockchain.android.ui.settings.security.pin

import com.blockchain.commonarch.presentation.mviv2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.preferences.AuthPrefs
import com.blockchain.utils.awaitOutcome
import retrofit2.HttpException
import timber.log.Timber

/**
 * Sets a new PIN (typed twice) for the wallet just opened, or takes the stored PIN and opens the
 * paired wallet with the password kept under it.
 */
class PinViewModel(
    isValidating: Boolean,
    private val authDataManager: AuthDataManager,
    private val payloadDataManager: PayloadDataManager,
    private val authPrefs: AuthPrefs,
) : MviViewModel<PinIntent, PinViewState, PinModelState, EmptyNavEvent, ModelConfigArgs.NoArgs>(
    PinModelState(stage = if (isValidating) PinStage.ENTER else PinStage.CREATE)
) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun PinModelState.reduce() = PinViewState(stage = stage, isLoading = isLoading, error = error, validatedPin = validatedPin)

    override suspend fun handleIntent(modelState: PinModelState, intent: PinIntent) {
        when (intent) {
            is PinIntent.PinEntered -> when (modelState.stage) {
                PinStage.CREATE -> updateState { copy(stage = PinStage.CONFIRM, firstPin = intent.pin, error = null) }
                PinStage.CONFIRM ->
                    if (intent.pin == modelState.firstPin) {
                        createPin(intent.pin)
                    } else {
                        updateState { copy(stage = PinStage.CREATE, firstPin = null, error = PinError.MISMATCH) }
                    }
                PinStage.ENTER -> unlock(intent.pin)
                PinStage.UNLOCKED -> Unit
            }
        }
    }

    private suspend fun createPin(pin: String) {
        updateState { copy(isLoading = true, error = null) }
        authDataManager.createPin(payloadDataManager.tempPassword, pin).awaitOutcome()
            .doOnSuccess { onUnlocked() }
            .doOnFailure { e ->
                Timber.e(e, "Failed to set the PIN")
                updateState { copy(stage = PinStage.CREATE, firstPin = null, isLoading = false, error = PinError.FAILED) }
            }
    }

    private suspend fun unlock(pin: String) {
        updateState { copy(isLoading = true, error = null) }
        authDataManager.getPinEncryptionKey(pin)
            .flatMap { encryptionKey -> openWallet(encryptionKey) }
            .doOnSuccess { onUnlocked(validatedPin = pin) }
            .doOnFailure { e ->
                Timber.e(e, "Failed to unlock with the PIN")
                val error = if ((e as? HttpException)?.code() == HTTP_UNAUTHORIZED) PinError.INCORRECT_PIN else PinError.FAILED
                updateState { copy(isLoading = false, error = error) }
            }
    }

    /**
     * A wallet signed in through a third party keeps no password (until its DeFi wallet is made),
     * so the right PIN is all there is to check.
     */
    private suspend fun openWallet(encryptionKey: String): Outcome<Exception, Unit> =
        if (authPrefs.encryptedPassword.isEmpty()) {
            Outcome.Success(Unit)
        } else {
            try {
                payloadDataManager.initializeAndDecrypt(
                    sharedKey = authPrefs.sharedKey,
                    guid = authPrefs.walletGuid,
                    password = authDataManager.decryptPassword(encryptionKey),
                ).awaitOutcome()
            } catch (e: Exception) {
                Outcome.Failure(e)
            }
        }

    private fun onUnlocked(validatedPin: String? = null) {
        authPrefs.pinValidated = true
        updateState { copy(stage = PinStage.UNLOCKED, isLoading = false, validatedPin = validatedPin) }
    }

    private companion object {
        const val HTTP_UNAUTHORIZED = 401
    }
}
