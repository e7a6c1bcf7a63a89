package com.blockchain.internalnotifications

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** Something one part of the app tells the others, so they refresh or move on. */
enum class NotificationEvent {
    MainDashboardPullToRefresh,
    PredictionsActivitiesPullToRefresh,
    PositionOrdersUpdated,
    DisplayCurrencyUpdated,
    TradingCurrencyUpdated,
    PredictionsOrderPlaced,
    MarketResolved,
    LoanUpdated,
    CollateralUpdated,
    LtvHealthChanged,
    Lending,
    KycStatusChanged,
    QuestionnaireCompleted,
    ExternalMigrationStatusChanged,
    CardAdded,
    CardDeleted,
    CardPaymentFailed,
    BankAdded,
    FiatDeposit,
    TradingTransaction,
    AdvancedTradingOrderUpdate,
    WealthExperienceOptInStatusUpdate,
    VipModalDisplayed,
    WalletUnlocked,
    Login,
    Logout,
    EmailUpdated,
    EmailVerified,
    AiChatDeleted,
    MidnightRedeemSubmitted,
}

interface NotificationTransmitter {
    fun postEvent(event: NotificationEvent)
}

interface NotificationReceiver {
    val events: Flow<NotificationEvent>
}

/** Hands each posted event to everyone listening at that moment. */
class InternalNotifications : NotificationTransmitter, NotificationReceiver {
    private val flow = MutableSharedFlow<NotificationEvent>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val events: Flow<NotificationEvent> = flow

    override fun postEvent(event: NotificationEvent) {
        flow.tryEmit(event)
    }
}
