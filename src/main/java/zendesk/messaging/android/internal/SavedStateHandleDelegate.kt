/*
 * Keeps a MessagingScreen in a SavedStateHandle as a JSON string under a given key, through a
 * property delegate whose getter decodes the string and whose setter encodes it.
 */
package zendesk.messaging.android.internal

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.serialization.json.Json
import zendesk.android.messaging.MessagingScreen

/**
 * Base class for saved state handle delegates.
 *
 * @param key String used to save the value into the [SavedStateHandle].
 */
internal sealed class SavedStateHandleDelegate(
    val key: String,
) : ReadWriteProperty<SavedStateHandle, MessagingScreen> {

    internal class MessagingScreenDelegate(
        key: String,
        private val defaultValue: MessagingScreen,
    ) : SavedStateHandleDelegate(key) {

        /**
         * Reads the stored string, or uses the encoded default when nothing is stored, then
         * decodes it. Any decoding failure, such as malformed JSON, returns defaultValue instead
         * of throwing.
         */
        override fun getValue(
            thisRef: SavedStateHandle,
            property: KProperty<*>,
        ): MessagingScreen {
            val defaultValueSerialized = Json.encodeToString(
                MessagingScreen.serializer(),
                defaultValue,
            )

            val restoredValueSerialized = thisRef.getLiveData<String>(key)
                .value
                ?: defaultValueSerialized

            return try {
                Json.decodeFromString(
                    deserializer = MessagingScreen.serializer(),
                    string = restoredValueSerialized,
                )
            } catch (e: Exception) {
                defaultValue
            }
        }

        /**
         * The handle holds JSON text, not the object, so getValue must decode it with the same
         * MessagingScreen serializer.
         */
        override fun setValue(
            thisRef: SavedStateHandle,
            property: KProperty<*>,
            value: MessagingScreen,
        ) {
            val valueSerialized = Json.encodeToString(MessagingScreen.serializer(), value)
            thisRef[key] = valueSerialized
        }
    }
}
