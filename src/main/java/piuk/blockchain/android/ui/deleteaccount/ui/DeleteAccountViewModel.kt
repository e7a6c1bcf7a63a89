package piuk.blockchain.android.ui.deleteaccount.ui

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.outcome.Outcome
import com.blockchain.preferences.AuthPrefs
import com.blockchain.preferences.AuthSnapshot
import com.blockchain.preferences.forgetWallet
import piuk.blockchain.android.ui.deleteaccount.data.DeleteAccountService

enum class DeleteAccountStatus { Processing, Deactivated, Failed }

data class DeleteAccountModelState(val status: DeleteAccountStatus = DeleteAccountStatus.Processing) : ModelState

data class DeleteAccountViewState(val status: DeleteAccountStatus) : ViewState

sealed interface DeleteAccountIntent : Intent<DeleteAccountModelState> {
    data object Deactivate : DeleteAccountIntent
}

sealed interface DeleteAccountNavigation : NavigationEvent

/**
 * The processing step: asks the backend to close the account as soon as the step shows; once it
 * is closed, forgets the wallet's credentials and PIN on this device, as logout does.
 */
class DeleteAccountViewModel(
    private val deleteAccountService: DeleteAccountService,
    private val authPrefs: AuthPrefs,
    private val authSnapshot: AuthSnapshot,
) : MviViewModel<DeleteAccountIntent, DeleteAccountViewState, DeleteAccountModelState, DeleteAccountNavigation,
    ModelConfigArgs.NoArgs>(DeleteAccountModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(DeleteAccountIntent.Deactivate)
    }

    override fun DeleteAccountModelState.reduce() = DeleteAccountViewState(status)

    override suspend fun handleIntent(modelState: DeleteAccountModelState, intent: DeleteAccountIntent) {
        when (intent) {
            DeleteAccountIntent.Deactivate -> {
                updateState { it.copy(status = DeleteAccountStatus.Processing) }
                when (deleteAccountService.deactivateAccount()) {
                    is Outcome.Success -> {
                        authPrefs.forgetWallet(authSnapshot)
                        updateState { it.copy(status = DeleteAccountStatus.Deactivated) }
                    }
                    is Outcome.Failure -> updateState { it.copy(status = DeleteAccountStatus.Failed) }
                }
            }
        }
    }
}
