package com.blockchain.coincore.eth.abi

import com.blockchain.coincore.EvmContractCallAddressRole
import com.blockchain.coincore.EvmContractCallKind
import com.blockchain.coincore.TxConfirmationValue
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money
import java.math.BigInteger

/**
 * Builds the [TxConfirmationValue.EvmContractCall] row for an EVM contract-call
 * confirmation by running [Erc20CalldataDecoder.decode] and mapping the decoded result onto
 * the row's value object.
 */
internal object EvmContractCallConfirmationFactory {

    /**
     * Decodes [calldata] (ABI-encoded, `0x`-prefixed or bare hex — whatever
     * [Erc20CalldataDecoder.decode] accepts). Returns `null` when there is no calldata at all
     * ([DecodedEvmCall.None]). Any present but unparseable/unknown calldata still yields a row,
     * with [TxConfirmationValue.EvmContractCall.isUnrecognized] set. When the token at
     * [targetAddress] can't be resolved on [chainTicker]'s chain, the amount and ticker are null.
     */
    fun build(
        calldata: String?,
        targetAddress: String?,
        chainTicker: String,
        assetCatalogue: AssetCatalogue,
    ): TxConfirmationValue.EvmContractCall? {
        // The decoder decides the row shape. Only None suppresses the row entirely.
        val decoded = Erc20CalldataDecoder.decode(calldata)
        // Unrecognized calldata still gets a row, showing the called contract (blank becomes null)
        // and its ticker if known, but never an amount. TransferFrom reports only its to address
        // as the recipient, and its from address is not shown.
        return when (decoded) {
            // A null return means no contract-call row is shown, which happens only when there is
            // no calldata at all.
            DecodedEvmCall.None -> null
            is DecodedEvmCall.Unrecognized -> TxConfirmationValue.EvmContractCall(
                kind = EvmContractCallKind.UNRECOGNIZED,
                relatedAddressRole = EvmContractCallAddressRole.NONE,
                relatedAddress = targetAddress?.takeIf { it.isNotBlank() },
                approvedAmount = null,
                approvedAssetTicker = resolveToken(targetAddress, chainTicker, assetCatalogue)?.displayTicker,
                isUnlimitedApproval = false,
                isUnrecognized = true,
            )
            is DecodedEvmCall.Approve -> confirmation(
                EvmContractCallKind.APPROVE,
                EvmContractCallAddressRole.SPENDER,
                decoded.spender,
                decoded.amount,
                decoded.isUnlimited,
                targetAddress,
                chainTicker,
                assetCatalogue,
            )
            is DecodedEvmCall.IncreaseAllowance -> confirmation(
                EvmContractCallKind.INCREASE_ALLOWANCE,
                EvmContractCallAddressRole.SPENDER,
                decoded.spender,
                decoded.addedValue,
                decoded.isUnlimited,
                targetAddress,
                chainTicker,
                assetCatalogue,
            )
            is DecodedEvmCall.Transfer -> confirmation(
                EvmContractCallKind.TRANSFER,
                EvmContractCallAddressRole.RECIPIENT,
                decoded.recipient,
                decoded.amount,
                decoded.isUnlimited,
                targetAddress,
                chainTicker,
                assetCatalogue,
            )
            is DecodedEvmCall.TransferFrom -> confirmation(
                EvmContractCallKind.TRANSFER_FROM,
                EvmContractCallAddressRole.RECIPIENT,
                decoded.to,
                decoded.amount,
                decoded.isUnlimited,
                targetAddress,
                chainTicker,
                assetCatalogue,
            )
            is DecodedEvmCall.Permit -> confirmation(
                EvmContractCallKind.PERMIT,
                EvmContractCallAddressRole.SPENDER,
                decoded.spender,
                decoded.value,
                decoded.isUnlimited,
                targetAddress,
                chainTicker,
                assetCatalogue,
            )
        }
    }

    /**
     * Builds a recognised row. If the token can't be resolved, the amount and ticker are null, but
     * the kind, address and unlimited flag are still set.
     */
    fun confirmation(
        kind: EvmContractCallKind,
        role: EvmContractCallAddressRole,
        relatedAddress: String,
        amount: BigInteger,
        isUnlimited: Boolean,
        targetAddress: String?,
        chainTicker: String,
        assetCatalogue: AssetCatalogue,
    ): TxConfirmationValue.EvmContractCall {
        val token = resolveToken(targetAddress, chainTicker, assetCatalogue)
        // The raw uint256 is treated as the token's smallest unit. Without a resolved token there
        // is no way to scale it, so no Money is built.
        val money = token?.let { Money.fromMinor(it, amount) }
        // isUnlimitedApproval comes from the decoder for every kind, including transfers, not only
        // approvals.
        return TxConfirmationValue.EvmContractCall(
            kind = kind,
            relatedAddressRole = role,
            relatedAddress = relatedAddress,
            approvedAmount = money,
            approvedAssetTicker = token?.displayTicker,
            isUnlimitedApproval = isUnlimited,
            isUnrecognized = false,
        )
    }

    /**
     * Resolves the asset whose contract address is [targetAddress] on [chainTicker]'s L1
     * chain. Returns null when [targetAddress] is missing or blank, or the catalogue has no
     * asset at that address on that chain.
     */
    fun resolveToken(targetAddress: String?, chainTicker: String, assetCatalogue: AssetCatalogue): AssetInfo? {
        // A missing or blank target returns null before the catalogue lookup is made.
        if (targetAddress.isNullOrBlank()) return null
        return assetCatalogue.assetFromL1ChainByContractAddress(chainTicker, targetAddress)
    }
}
