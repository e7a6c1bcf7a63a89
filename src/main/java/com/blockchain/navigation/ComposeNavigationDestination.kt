package com.blockchain.navigation

/**
 * A screen of a compose navigation graph. Its [route] names its arguments as `{name}` (see
 * [wrappedArg]); [com.blockchain.commonarch.presentation.mviv2.compose.navigateTo] fills them in.
 */
interface ComposeNavigationDestination {
    val route: String

    /**
     * The route without its arguments.
     */
    val routeHost: String
        get() = route.substringBefore('/').substringBefore('?')
}

/**
 * The placeholder for the argument [name] in a route: `{name}`.
 */
fun wrappedArg(name: String): String = "{$name}"

@JvmName("wrappedArgOf")
fun String.wrappedArg(): String = wrappedArg(this)
