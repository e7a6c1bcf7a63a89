/*
 * Turns a place-order request into a signed, submitted order and returns every failure as an
 * Outcome instead of throwing. placeOrder looks up the wallet address and provider together, asks
 * the wallet API to build the order, then passes the build response to signAndPush. signAndPush
 * checks the response, signs the typed data and pushes it. A failure at any step stops the chain.
 * A notification is posted only after the push reports success.
 */
package com.blockchain.predictions.data.trade

import com.blockchain.api.predictions.generated.api.WalletApi
import com.blockchain.api.predictions.generated.model.BuildTxRequest
import com.blockchain.api.predictions.generated.model.BuildTxResponse
import com.blockchain.api.predictions.generated.model.PushTxRequest
import com.blockchain.api.predictions.generated.model.PushTxRequestPushTx
import com.blockchain.core.chains.ethereum.EthMessageSigner
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.markets.data.eip712.appendEip712DomainIfNeeded
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import com.blockchain.api.predictions.generated.model.OrderResultResponse
import com.blockchain.outcome.zipOutcomes
import com.blockchain.predictions.domain.providers.ProvidersService
import com.blockchain.predictions.domain.trade.OrderResult
import com.blockchain.predictions.domain.trade.PlaceOrderRequest
import com.blockchain.predictions.domain.trade.PredictionsOrderService
import com.blockchain.utils.awaitOutcome
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Places prediction orders in two phases:
 *
 *  1. `buildTx` (CREATE_ORDER) -- the backend builds the order for the user's wallet address and
 *     the current provider.
 *  2. the returned `payloadToSign` is signed as EIP-712 typed data and submitted with the signature
 *     through `pushTx`.
 *
 * A successfully placed order posts [NotificationEvent.PredictionsOrderPlaced].
 */
internal class PredictionsOrderRepository(
    private val walletApi: WalletApi,
    private val providersService: ProvidersService,
    private val evmWalletAddress: EvmWalletAddress,
    private val ethMessageSigner: EthMessageSigner,
    private val notificationTransmitter: NotificationTransmitter
) : PredictionsOrderService {

    /**
     * Both the address lookup and the provider lookup must succeed before anything is sent. A
     * non-Exception error is wrapped in IllegalStateException so that the result keeps Exception
     * as its error type. toPlainString writes the collateral without an exponent, for example
     * 0.0000001 rather than 1E-7.
     */
    override suspend fun placeOrder(request: PlaceOrderRequest): Outcome<Exception, OrderResult> =
        evmWalletAddress.walletAddress()
            .zipOutcomes(providersService.provider()) { walletAddress, provider -> walletAddress to provider }
            .mapError { it as? Exception ?: IllegalStateException(it) }
            .flatMap { (walletAddress, provider) ->
                val buildRequest = BuildTxRequest(
                    provider = provider.id,
                    intent = "CREATE_ORDER",
                    userAddress = walletAddress.address,
                    outcomeId = request.outcomeId,
                    conditionId = request.conditionId,
                    orderSide = request.side.name,
                    orderType = request.orderType,
                    collateralAmount = request.collateralAmount.toBigDecimal().toPlainString(),
                    outcomeTokenAmount = request.outcomeTokenAmount
                )
                // The same provider id and wallet address used for the build are passed on, so the
                // push names the same provider and user.
                walletApi.buildTx(buildRequest).flatMap { buildResp ->
                    signAndPush(
                        provider = provider.id,
                        userAddress = walletAddress.address,
                        buildResp = buildResp
                    )
                }
            }.doOnSuccess {
                // only notify when the order was placed successfully
                if (it.success) {
                    // doOnSuccess also runs when the backend answered with success false, which is
                    // why the flag is checked here. A failed build, signing or push posts nothing.
                    notificationTransmitter.postEvent(NotificationEvent.PredictionsOrderPlaced)
                }
            }

    private suspend fun signAndPush(
        provider: String,
        userAddress: String,
        buildResp: BuildTxResponse
    ): Outcome<Exception, OrderResult> {
        val signatureSchema = buildResp.signatureSchema
        // Any schema other than exactly "EIP1271", including null, fails before a signature is
        // requested.
        if (signatureSchema != "EIP1271") {
            return Outcome.Failure(
                IllegalStateException(
                    "Unsupported signature schema: " +
                        "$signatureSchema"
                )
            )
        }

        // Both fields are required. payloadToSign is signed and pushed, while payload is only
        // forwarded to pushTx.
        val payloadToSign = buildResp.payloadToSign
            ?: return Outcome.Failure(IllegalStateException("buildTx returned no payloadToSign"))
        val payload = buildResp.payload
            ?: return Outcome.Failure(IllegalStateException("buildTx returned no payload"))

        // Sign the payload as EIP-712 typed data, adding the EIP712Domain to it if needed.
        val typedDataJson = Json.encodeToString(
            JsonElement.serializer(),
            appendEip712DomainIfNeeded(payloadToSign)
        )
        // The signer's result is awaited as an Outcome, and its raw bytes are hex-encoded with a
        // 0x prefix before the push.
        return ethMessageSigner.signEthTypedMessage(typedDataJson).awaitOutcome()
            .flatMap { rawSignature ->
                val signature = "0x${rawSignature.toHexString()}"
                // The payloadToSign is pushed as buildTx returned it, without the domain added for
                // signing.
                val pushRequest = PushTxRequest(
                    provider = provider,
                    intent = "CREATE_ORDER",
                    userAddress = userAddress,
                    pushTx = PushTxRequestPushTx(
                        payloadToSign = payloadToSign,
                        payload = payload,
                        signature = signature
                    )
                )
                // A missing success flag becomes false in toOrderResult. Such a response is still
                // a successful Outcome, but it triggers no notification.
                walletApi.pushTx(pushRequest).map { it.toOrderResult() }
            }
    }

    companion object
}

/**
 * A response without a success flag counts as not placed.
 */
private fun OrderResultResponse.toOrderResult() = OrderResult(
    success = success ?: false,
    orderId = orderId,
    status = status,
    errorMsg = errorMsg,
)
