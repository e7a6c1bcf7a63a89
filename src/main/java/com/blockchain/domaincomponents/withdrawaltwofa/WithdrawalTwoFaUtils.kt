package com.blockchain.domaincomponents.withdrawaltwofa

import com.blockchain.domain.paymentmethods.model.withdraw.WithdrawalTwoFaType

object WithdrawalTwoFaUtils {
    /** The length of a complete code, or null where a code has no fixed length. */
    fun codeLength(type: WithdrawalTwoFaType): Int? = when (type) {
        WithdrawalTwoFaType.SMS, WithdrawalTwoFaType.EMAIL, WithdrawalTwoFaType.GOOGLE_AUTH -> 6
        WithdrawalTwoFaType.YUBIKEY, WithdrawalTwoFaType.YUBIKEY_MTGOX, WithdrawalTwoFaType.UNKNOWN -> null
    }

    /** The code without blanks, cut to its length. */
    fun formatCode(type: WithdrawalTwoFaType, code: String): String =
        code.filterNot { it.isWhitespace() }.let { trimmed -> codeLength(type)?.let { trimmed.take(it) } ?: trimmed }
}
