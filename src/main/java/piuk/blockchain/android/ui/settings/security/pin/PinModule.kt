package piuk.blockchain.android.ui.settings.security.pin

import com.blockchain.home.presentation.navigation.PinNavigator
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

    // The PIN asked for by a flow that needs it (the DeFi wallet's unlock and creation).
    single<PinNavigator> {
        object : PinNavigator {
            override fun navigateToPinValidation(context: android.content.Context) =
                PinActivity.newIntent(context, isValidating = true).putExtra(PinActivity.KEY_RETURN_PIN, true)
        }
    }
}
