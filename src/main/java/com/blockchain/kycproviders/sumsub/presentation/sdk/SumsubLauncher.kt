package com.blockchain.kycproviders.sumsub.presentation.sdk

import android.app.Activity
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.core.data.model.SNSSDKState

/** Opens the identity-document vendor's SDK with the backend's token. */
class SumsubLauncher(
    private val vendorBaseUrl: String,
) {
    fun launchSdk(
        activity: Activity,
        token: String,
        email: String?,
        onTokenExpired: () -> Unit,
        onComplete: (SNSCompletionResult, SNSSDKState) -> Unit,
    ) {
        SNSMobileSDK.Builder(activity)
            .withBaseUrl(vendorBaseUrl)
            .withAccessToken(token) { onTokenExpired(); null }
            .withConf(email)
            .withCompleteListener(onComplete)
            .build()
            .launch()
    }
}
