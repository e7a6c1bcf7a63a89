package com.blockchain.passwordvalidation

/**
 * The rules a new wallet password must meet.
 */
class PasswordValidation {

    enum class PasswordValidationResults(val isMetBy: (String) -> Boolean) {
        MIN_LENGTH({ it.length >= MIN_PASSWORD_LENGTH }),
        UPPERCASE_LETTER({ password -> password.any { it.isUpperCase() } }),
        LOWERCASE_LETTER({ password -> password.any { it.isLowerCase() } }),
        NUMBER({ password -> password.any { it.isDigit() } }),
        SPECIAL_CHARACTER({ password -> password.any { !it.isLetterOrDigit() } }),
    }

    /** The rules [password] breaks; none for a good password. */
    fun errors(password: String): List<PasswordValidationResults> =
        PasswordValidationResults.entries.filterNot { it.isMetBy(password) }

    private companion object {
        const val MIN_PASSWORD_LENGTH = 8
    }
}
