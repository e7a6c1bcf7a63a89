/*
 * Maps an API code to a signup block type.
 */
package info.blockchain.wallet.exceptions

enum class SignupBlockErrorType {
    June,
    Bcpay,
    GoogleSso,
    AppleSso;

    companion object {
        /**
         * Lowercases first, so "Google-SSO" yields GoogleSso; null or unknown codes give null.
         */
        fun fromApi(code: String?): SignupBlockErrorType? =
            when (code?.lowercase()) {
                "june" -> June
                "bcpay" -> Bcpay
                "google-sso" -> GoogleSso
                "apple-sso" -> AppleSso
                else -> null
            }
    }
}
