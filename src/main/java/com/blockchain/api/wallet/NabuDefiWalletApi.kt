package com.blockchain.api.wallet

import com.blockchain.api.wallet.data.DefiWalletDetailsDto
import com.blockchain.api.wallet.data.DefiWalletsResponseDto
import com.blockchain.api.wallet.data.GetDefiWalletRequestDto
import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The DeFi wallets of the signed-in user. */
internal interface NabuDefiWalletApi {
    @GET("defi/wallets")
    suspend fun getWallets(): Outcome<Exception, DefiWalletsResponseDto>

    /** The wallet with its payload; a wallet with a second factor needs [GetDefiWalletRequestDto.code]. */
    @POST("defi/wallets/{guidHmac}")
    suspend fun getWallet(
        @Path("guidHmac") guidHmac: String,
        @Body request: GetDefiWalletRequestDto,
    ): Outcome<Exception, DefiWalletDetailsDto>
}
