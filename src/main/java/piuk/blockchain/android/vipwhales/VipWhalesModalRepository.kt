package piuk.blockchain.android.vipwhales

import com.blockchain.api.services.WalletPublicKeyService
import com.blockchain.data.firstOutcome
import com.blockchain.domain.vipwhales.VipWhalesModalService
import com.blockchain.outcome.getOrDefault

/**
 * The VIP prompt's service: whether to show it comes from the display store, and what the user did
 * with it goes to the self-custody service, which then stops offering it.
 */
internal class VipWhalesModalRepository(
    private val displayStore: VipWhalesModalDisplayStore,
    private val walletPublicKeyService: WalletPublicKeyService,
) : VipWhalesModalService {

    override suspend fun shouldPrompt(): Boolean =
        displayStore.stream().firstOutcome().getOrDefault(null)?.shouldDisplay == true

    override suspend fun promptCompleted() = respond("DISPLAYED")

    override suspend fun accept() = respond("ACCEPTED")

    override suspend fun reject() = respond("REJECTED")

    private suspend fun respond(response: String) {
        walletPublicKeyService.vipModalResponse(response)
        displayStore.markAsStale()
    }
}
