/*
 * Converts XRPLSignTransaction.TakerPays to and from a JSON object with the keys currency, issuer
 * and value, each handled as a nullable string by one shared string adapter. Reading matches each
 * key to an index through the options table and skips any other key; writing emits the three keys
 * in a fixed order.
 */
package com.valtatix.sign.engine.model.tvf

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class XRPLSignTransaction_TakerPaysJsonAdapter(moshi: Moshi) :
    JsonAdapter<XRPLSignTransaction.TakerPays>() {
    /**
     * The order here sets the indexes 0, 1 and 2 that selectName returns in fromJson.
     */
    public val options: JsonReader.Options = JsonReader.Options.of("currency", "issuer", "value")

    public val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "currency")

    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("XRPLSignTransaction.TakerPays").append(')') }

    override fun fromJson(reader: JsonReader): XRPLSignTransaction.TakerPays {
        var currency: String? = null
        var issuer: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1, so an object such as {"amount":"5"} is skipped over
            // whole.
            when (reader.selectName(options)) {
                0 -> currency = nullableStringAdapter.fromJson(reader)
                1 -> issuer = nullableStringAdapter.fromJson(reader)
                2 -> value = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key absent from the input leaves its field null.
        return XRPLSignTransaction.TakerPays(
            currency = currency,
            issuer = issuer,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value_: XRPLSignTransaction.TakerPays?) {
        if (value_ == null) {
            // A null TakerPays is rejected; callers needing nulls must use nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written as currency, issuer, value, matching the options order.
        writer.beginObject()
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value_.currency)
        writer.name("issuer")
        nullableStringAdapter.toJson(writer, value_.issuer)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
