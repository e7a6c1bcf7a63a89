package com.ixrevan.sns.core.data.model

/*
 * Stand-in for the identity-document vendor's SDK (its result types): how the SDK's screen ended.
 */
sealed class SNSCompletionResult {
    /** The user closed the SDK, whatever it got to. */
    data object SuccessTermination : SNSCompletionResult()

    /** The SDK could not go on. */
    data class AbnormalTermination(val exception: Exception?) : SNSCompletionResult()
}

/** Where the applicant stands with the vendor when the SDK closes. */
sealed class SNSSDKState {
    /** Documents still to send. */
    data object Incomplete : SNSSDKState()

    /** Documents sent, in review. */
    data object Pending : SNSSDKState()

    data object Approved : SNSSDKState()

    /** The vendor did not take what was sent. */
    data object FailedAttempt : SNSSDKState()
}
