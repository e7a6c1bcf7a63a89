package piuk.blockchain.android.ui.deleteaccount.ui

import com.blockchain.navigation.ComposeNavigationDestination

/** The steps of [deleteAccountGraph]. */
sealed class DeleteAccountDestination(override val route: String) : ComposeNavigationDestination {
    data object DeleteAccountIntro : DeleteAccountDestination("DELETE_ACCOUNT_INTRO")
    data object DeleteAccountConfirmation : DeleteAccountDestination("DELETE_ACCOUNT_CONFIRMATION")
    data object DeleteAccountProcessing : DeleteAccountDestination("DELETE_ACCOUNT_PROCESSING")
}
