package com.blockchain.nabu.datamanagers

import info.blockchain.wallet.api.WalletEndpoints
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

/** The health the wallet service reports. */
class WalletServiceStatus(private val endpoints: WalletEndpoints) : ApiStatus {
    override fun isHealthy(): Single<Boolean> = rxSingle { endpoints.status().healthy }
}
