/*
 * Runs a reset-password screen: Submit validates the typed password and keeps it in model state
 * with any rule failures, which reduce copies straight into the view state. Confirm sends the
 * stored password, guid and shared key to the reset service, then navigates to success or error.
 */
package com.blockchain.recovery.resetpassword

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlin.collections.emptyList
import com.blockchain.passwordvalidation.PasswordValidation
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import com.blockchain.outcome.onFailureSuspend
import com.blockchain.outcome.onSuccessSuspend

internal class ResetPasswordViewModel(
    private val guid:  String,
    private val sharedKey: String,
    private val passwordValidation: PasswordValidation,
    private val resetPasswordService: ResetPasswordService
) : MviViewModel<ResetPasswordIntent, ResetPasswordViewState, ResetPasswordModelState,
        ResetPasswordNavigation, ViewArgs>(ResetPasswordModelState("", emptyList(), false)) {

    override fun viewCreated(args: ViewArgs) {
    }

    override suspend fun handleIntent(modelState: ResetPasswordModelState, intent: ResetPasswordIntent) {
        when (intent) {
            is ResetPasswordIntent.Submit -> {
                val validate = mutableListOf<PasswordValidation.PasswordValidationResults>()
                val psw = intent.password
                // An empty password skips validation, so it gets an empty result list rather than
                // errors.
                if (psw.isNotEmpty()) validate.addAll(passwordValidation.errors(psw))
                // isLoading is only carried over, never changed here.
                updateState { ResetPasswordModelState(intent.password, validate, it.isLoading) }
            }
            is ResetPasswordIntent.Confirm -> {
                // Reads the password saved by the last Submit, not anything in Confirm; with no
                // prior Submit it sends the empty initial password.
                val outcome = resetPasswordService.reset(modelState.password, guid, sharedKey)
                outcome.onSuccessSuspend {
                    navigate(ResetPasswordNavigation.Success)
                }.onFailureSuspend {
                    navigate(ResetPasswordNavigation.Error)
                }
            }
        }
    }

    override fun ResetPasswordModelState.reduce(): ResetPasswordViewState =
        ResetPasswordViewState(password, passwordValidationResults, isLoading)
}
