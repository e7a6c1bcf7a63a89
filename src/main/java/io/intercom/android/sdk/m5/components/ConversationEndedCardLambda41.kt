/*
 * Singleton no-argument function object whose invoke does nothing and returns Unit.
 */
package io.intercom.android.sdk.m5.components

object ConversationEndedCardLambda41 : Function0<Unit> {
    override operator fun invoke() {
    }
}
