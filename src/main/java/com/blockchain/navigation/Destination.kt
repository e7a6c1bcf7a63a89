package com.blockchain.navigation

/**
 * The screens of sign-in and sign-up. The arguments go in the route, as the `to…` helpers of the
 * login graph fill them.
 */
enum class Destination(override val route: String) : ComposeNavigationDestination {
    AUTH_MAIN("AUTH_MAIN"),
    EMAIL_VERIFICATION("EMAIL_VERIFICATION/${wrappedArg("ARG_EMAIL")}"),
    SECOND_PASSWORD("SECOND_PASSWORD"),
    CREATE_WALLET(
        "CREATE_WALLET?ARG_EMAIL=${wrappedArg("ARG_EMAIL")}" +
            "&ARG_HAS_NABU_ID=${wrappedArg("ARG_HAS_NABU_ID")}" +
            "&ARG_IMPORT_WALLET_FLOW=${wrappedArg("ARG_IMPORT_WALLET_FLOW")}"
    ),
    LOGIN("LOGIN/${wrappedArg("ARG_WALLET_INFO")}"),
    SMS("SMS/${wrappedArg("ARG_RECOVERY_GUID")}/${wrappedArg("ARG_PAYLOAD")}"),
    GOOGLE_AUTHENTICATOR("GOOGLE_AUTHENTICATOR/${wrappedArg("ARG_RECOVERY_GUID")}/${wrappedArg("ARG_PAYLOAD")}"),
    YUBIKEY("YUBIKEY/${wrappedArg("ARG_RECOVERY_GUID")}/${wrappedArg("ARG_PAYLOAD")}"),
    IMPORT_SEED_PHRASE("WALLET_IMPORT_PHRASE"),
}
