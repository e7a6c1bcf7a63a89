package piuk.blockchain.android.ui.deleteaccount.koin

import com.blockchain.api.nabuApi
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import piuk.blockchain.android.ui.deleteaccount.data.DeleteAccountApi
import piuk.blockchain.android.ui.deleteaccount.data.DeleteAccountRepository
import piuk.blockchain.android.ui.deleteaccount.data.DeleteAccountService
import piuk.blockchain.android.ui.deleteaccount.ui.DeleteAccountViewModel
import retrofit2.Retrofit

/** Delete account: the backend call and the processing step's view model. */
val deleteAccountModule = module {
    single { get<Retrofit>(nabuApi).create(DeleteAccountApi::class.java) }

    single<DeleteAccountService> { DeleteAccountRepository(api = get()) }

    viewModel { DeleteAccountViewModel(deleteAccountService = get(), authPrefs = get(), authSnapshot = get()) }
}
