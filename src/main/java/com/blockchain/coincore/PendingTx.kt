package com.blockchain.coincore

import info.blockchain.balance.Money

enum class ValidationState {
    CAN_EXECUTE,
    UNINITIALISED,
    INSUFFICIENT_FUNDS,
    INSUFFICIENT_GAS,
    UNDER_MIN_LIMIT,
    OVER_SILVER_TIER_LIMIT,
    OVER_GOLD_TIER_LIMIT
}

data class TxLimit(val amount: Money)

data class TxLimits(
    val min: TxLimit?,
    val maxAmount: Money?
)

data class PendingTx(
    val amount: Money,
    val availableBalance: Money,
    val validationState: ValidationState = ValidationState.UNINITIALISED,
    val limits: TxLimits? = null,
    /** What the network or the backend takes for sending the amount, on top of it. */
    val feeAmount: Money? = null
)

sealed class TxResult {
    abstract val amount: Money

    data class HashedTxResult(val txId: String, override val amount: Money) : TxResult()

    data class UnHashedTxResult(override val amount: Money, val orderId: String? = null) : TxResult()
}

enum class FeeLevel {
    None,
    Regular,
    Priority,
    Custom
}

enum class EvmContractCallKind {
    APPROVE,
    INCREASE_ALLOWANCE,
    PERMIT,
    TRANSFER,
    TRANSFER_FROM,
    UNRECOGNIZED
}

enum class EvmContractCallAddressRole {
    SPENDER,
    RECIPIENT,
    NONE
}

sealed class TxConfirmationValue {
    data object InstantProcessingTime : TxConfirmationValue()

    data class ErrorNotice(val status: ValidationState, val money: Money? = null) : TxConfirmationValue()

    data class EvmContractCall(
        val kind: EvmContractCallKind,
        val relatedAddressRole: EvmContractCallAddressRole,
        val relatedAddress: String?,
        val approvedAmount: Money?,
        val approvedAssetTicker: String?,
        val isUnlimitedApproval: Boolean,
        val isUnrecognized: Boolean
    ) : TxConfirmationValue()
}
