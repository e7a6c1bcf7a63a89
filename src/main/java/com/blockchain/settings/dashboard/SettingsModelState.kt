/*
 * Holds the settings dashboard's screen state as one immutable value that serves as the ModelState
 * of an MVI screen. Each separately loaded piece of data is wrapped in a DataResource so it can be
 * in a loading state on its own, while local switches and flags are plain values. One derived
 * getter merges two of those resources into a single answer, so callers don't have to combine them
 * themselves.
 */
package com.blockchain.settings.dashboard

import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.nabu.BasicProfileInfo
import com.blockchain.settings.Settings
import com.blockchain.theme.Theme
import com.blockchain.unstoppabledomains.domain.DomainClaimState
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.FiatCurrency

/**
 * A fresh instance starts with every DataResource field as Loading, every Boolean flag false,
 * lastFreshDataTime at 0 and the nullable fields null. New states should come from copy(), so that
 * unchanged fields keep their values.
 */
data class SettingsModelState(
    val lastFreshDataTime: Long = 0L,
    val walletMode: WalletMode? = null,
    val userProfile: DataResource<BasicProfileInfo> = DataResource.Loading,
    val userEligibleForCustodialAccount: DataResource<Boolean> = DataResource.Loading,
    val userEligibleForExternalAccount: DataResource<Boolean> = DataResource.Loading,
    val userSettings: DataResource<Settings> = DataResource.Loading,
    val tradingCurrency: DataResource<FiatCurrency> = DataResource.Loading,
    val appTheme: DataResource<Theme> = DataResource.Loading,
    val paymentMethods: DataResource<List<PaymentMethod>> = DataResource.Loading,
    val supportedPaymentMethodTypes: DataResource<List<PaymentMethodType>> = DataResource.Loading,
    val isEligibleForKyc: DataResource<Boolean> = DataResource.Loading,
    val isKycVerified: DataResource<Boolean> = DataResource.Loading,
    val isBackedUp: DataResource<Boolean> = DataResource.Loading,
    val domainsState: DataResource<DomainClaimState> = DataResource.Loading,
    val cloudBackupState: DataResource<Boolean> = DataResource.Loading,
    val isBiometricsEnabled: DataResource<Boolean> = DataResource.Loading,
    val screenshotsEnabled: DataResource<Boolean> = DataResource.Loading,
    val logoutInProgress: Boolean = false,
    val isSsoEnabled: Boolean = false,
    val isReferralProgramEnabled: Boolean = false,
    val aiHistoryState: AiChatsHistory = AiChatsHistory.Unvailable,
    val versionInfo: SettingsAppVersionInfo? = null,
    val isReferralCodeApplied: Boolean = false,
    val showDebugMenu: Boolean = false,
    val isDefiWalletUnlocked: Boolean = false,
    val airdropState: com.blockchain.airdrops.domain.AirdropState? = null
) : ModelState {

    // Passes both eligibility resources to combineDataResources, and the lambda gives true only
    // when the user is eligible for neither kind of account. For example, custodial false and
    // external false give true, while custodial true with external false gives false.
    fun getUserIdDefiOnly(): DataResource<Boolean> =
        combineDataResources(
            userEligibleForCustodialAccount,
            userEligibleForExternalAccount
        ) { eligibleForCustodial, eligibleForExternal ->

            !eligibleForCustodial && !eligibleForExternal
        }
}
