package com.blockchain.home.presentation.onboarding.defi.select.viewmodel

import com.blockchain.data.DataResource
import com.blockchain.utils.abbreviate

/**
 * Password and 2FA code print only as empty or not, loaded wallets only as a count, and the guid
 * shortened by abbreviate(4, 4); a null selection prints null.
 */
private fun DefiWalletSelectionModelState.dumpState(): String = """
    DefiWalletSelectionModelState(
      wallets=${
        when (wallets) {
            is DataResource.Data -> "DataResource.Data(${wallets.data.size} items)"
            else -> wallets
        }
    },
      selectedWallet=${selectedWallet?.guid?.abbreviate(4, 4)},
      step=$step,
      isRefreshing=$isRefreshing,
      password=${
        when {
            password.isEmpty() -> "<empty>"
            else -> "<redacted_but_not_empty>"
        }
    },
      isUnlocking=$isUnlocking,
      twoFactorCode=${
        when {
            twoFactorCode.isEmpty() -> "<empty>"
            else -> "<redacted_but_not_empty>"
        }
    },
      last4PhoneNumber=$last4PhoneNumber,
      isVerifying=$isVerifying,
      smsResendAllowed=$smsResendAllowed,
      secondsLeftToResend=$secondsLeftToResend,
      error=$error
    )
""".trimIndent()
