/*
 * Captures how the user logged in and whether the DeFi wallet is unlocked, then derives whether
 * metadata must be loaded during bootstrap.
 */
package piuk.blockchain.android.ui.launcher.bootstrap

import com.blockchain.core.auth.model.LoginMethod
import com.blockchain.flowlogin.domain.DefiWalletService

data class BootstrapContext(
    val loginMethod: LoginMethod?,
    val isDefiWalletUnlocked: Boolean,
) {
    /**
     * A null login method counts as not passwordless.
     */
    val isPasswordlessLogin: Boolean =
        loginMethod != null && loginMethod.isPasswordless()
    /**
     * Metadata is skipped only for a passwordless login with a locked DeFi wallet. For example,
     * passwordless and locked gives false, while a password login gives true.
     */
    val needsMetadata: Boolean =
        !isPasswordlessLogin || isDefiWalletUnlocked

    companion object {
        /**
         * Suspends while asking the service for the DeFi wallet lock state.
         */
        suspend fun from(
            loginMethod: LoginMethod,
            defiWalletService: DefiWalletService
        ): BootstrapContext =
            BootstrapContext(
                loginMethod = loginMethod,
                isDefiWalletUnlocked = defiWalletService.isDefiWalletUnlocked()
            )
    }
}
