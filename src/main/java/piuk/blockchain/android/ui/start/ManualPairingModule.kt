package piuk.blockchain.android.ui.start

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val manualPairingModule = module {
    viewModel { (prefilledGuid: String) ->
        ManualPairingViewModel(
            prefilledGuid = prefilledGuid,
            authDataManager = get(),
            payloadDataManager = get(),
            authPrefs = get(),
            loginService = get(),
        )
    }
}
