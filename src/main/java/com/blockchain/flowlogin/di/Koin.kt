/*
 * Registers the flow-login presentation objects with Koin. Validators and default labels are
 * app-wide singletons. The view models and AuthFlowStore live in the payload scope, where each
 * view model request builds a new instance but the store is shared. ExternalApprovalViewModel sits
 * outside that scope and takes its auth data manager from payloadScope explicitly.
 */
package com.blockchain.flowlogin.di

import com.blockchain.flowlogin.AuthFlowStore
import com.blockchain.flowlogin.AuthInfo
import com.blockchain.flowlogin.auth.AuthViewModel
import com.blockchain.flowlogin.authenticator2fa.viewmodel.VerifyAuthenticator2FAViewModel
import com.blockchain.flowlogin.createwallet.CreateWalletViewModel
import com.blockchain.flowlogin.emailverify.VerifyEmail2FAViewModel
import com.blockchain.flowlogin.externalapproval.ExternalApprovalViewModel
import com.blockchain.flowlogin.login.LoginViewModel
import com.blockchain.flowlogin.securitykey2fa.viewmodel.VerifySecurityKey2FAViewModel
import com.blockchain.flowlogin.sms2fa.viewmodel.VerifySms2FAViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.passwordvalidation.PasswordValidation
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.wallet.DefaultLabels
import com.blockchain.wallet.ResourceDefaultLabels
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val flowLoginPresentationModule = module {

    single { PasswordValidation() }

    single { InputFormatChecker() }

    // The labels are read from the Android context's resources, so androidContext must be set when
    // Koin starts.
    single<DefaultLabels> { ResourceDefaultLabels(androidContext().resources) }

    // The definitions in this block resolve only inside a scope opened with payloadScopeQualifier.
    scope(payloadScopeQualifier) {
        // Because it is scoped, the auth, email-verify, create-wallet and login view models
        // resolved from one payload scope share this store and its state.
        scoped { AuthFlowStore() }
        factory {
            VerifySms2FAViewModel(
                authDataManager = get(),
                prefs = get()
            )
        }

        factory {
            VerifyAuthenticator2FAViewModel(
                authDataManager = get()
            )
        }

        // Its one dependency is passed by position and resolved by its type.
        factory {
            VerifySecurityKey2FAViewModel(
                get()
            )
        }

        factory {
            AuthViewModel(
                apiStatus = get(),
                environmentConfig = get(),
                authDataManager = get(),
                authFlowStore = get(),
                loginService = get(),
                deepLinkAnalytics = get()
            )
        }

        factory {
            VerifyEmail2FAViewModel(
                authDataManager = get(),
                authFlowStore = get(),
                captchaService = get()
            )
        }

        // The parameters are matched by position, so callers must pass the email and then
        // isImportWalletFlow.
        factory { (email: String?, isImportWalletFlow: Boolean) ->
            CreateWalletViewModel(
                email = email,
                isImportWalletFlow = isImportWalletFlow,
                defaultLabels = get(),
                passwordValidation = get(),
                walletStatusPrefs = get(),
                formatChecker = get(),
                payloadDataManager = get(),
                defiWalletService = get(),
                loginService = get(),
                specificAnalytics = get(),
                deepLinkAnalytics = get(),
                authFlowStore = get(),
                captchaService = get()
            )
        }

        // Callers must supply the LoginAuthInfo as a parameter, because it is not looked up in the
        // container.
        factory { (loginAuthInfo: AuthInfo.LoginAuthInfo) ->
            LoginViewModel(
                walletInfo = loginAuthInfo,
                authDataManager = get(),
                payloadDataManager = get(),
                authPrefs = get(),
                fraudService = get(),
                remoteLogger = get(),
                authFlowStore = get()
            )
        }
    }

    // This is registered at module level, not in the payload scope, so its auth data manager is
    // fetched from payloadScope directly. That scope must exist when this factory runs.
    factory {
        ExternalApprovalViewModel(
            authDataManager = payloadScope.get(),
            toastService = get(),
            applicationContext = get()
        )
    }
}
