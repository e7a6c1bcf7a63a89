package com.blockchain.walletconnect.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blockchain.walletconnect.domain.WalletConnectDappEvent
import com.valtatix.walletkit.client.Wallet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The WalletConnect v2 service: its pairing, relay and reply handlers live in the files beside it as
 * extension functions.
 */
class WalletConnectV2ServiceImpl(
    private val context: Context,
    internal val scope: CoroutineScope
) {
    internal val _walletEvents = MutableSharedFlow<WalletConnectDappEvent>(extraBufferCapacity = 16)

    internal var walletConnectInitialised: Boolean = false

    /** The last auth request of a dapp with the auth objects signed for it, kept for the reply. */
    internal var lastSeassionAuthSignature: Pair<Wallet.Model.SessionAuthenticate, List<Wallet.Model>>? = null

    /** Opens the dapp's redirect link, back to the dapp. */
    internal fun redirectToDapp(redirectUrl: String) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
