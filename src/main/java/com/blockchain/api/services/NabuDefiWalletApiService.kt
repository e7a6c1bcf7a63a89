package com.blockchain.api.services

import com.blockchain.api.wallet.NabuDefiWalletApi
import com.blockchain.api.wallet.data.DefiWalletDetailsDto
import com.blockchain.api.wallet.data.DefiWalletSummaryDto
import com.blockchain.api.wallet.data.GetDefiWalletRequestDto
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

class NabuDefiWalletApiService internal constructor(private val api: NabuDefiWalletApi) {

    suspend fun getWallets(): Outcome<Exception, List<DefiWalletSummaryDto>> = api.getWallets().map { it.wallets }

    /** Without [twoFaCode], a wallet with SMS verification has a code sent. */
    suspend fun getWallet(guidHmac: String, twoFaCode: String?): Outcome<Exception, DefiWalletDetailsDto> =
        api.getWallet(guidHmac, GetDefiWalletRequestDto(code = twoFaCode))
}
