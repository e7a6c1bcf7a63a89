package piuk.blockchain.android.ui.settings.security.pin

import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val pinModule = module {
    viewModel { (isValidating: Boolean) ->
        PinViewModel(
            isValidating = isValidating,
            authDataManager = get(),
            payloadDataManager = get(),
            authPrefs = get(),
        )
    }
}
