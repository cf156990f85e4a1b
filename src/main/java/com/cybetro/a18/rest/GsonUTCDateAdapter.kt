/*
 * Converts Date values to and from UTC timestamp strings for Gson. serialize always writes the
 * millisecond form, and deserialize normalises the zone suffix and then tries its patterns in
 * turn, so whatever serialize writes reads back unchanged.
 */
package com.cybetro.a18.rest

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Writes dates as UTC "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". Reads that form, the same without
 * milliseconds, and either with a numeric offset (+0300 or +03:00) instead of 'Z'.
 */
class GsonUTCDateAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * A new formatter on every call, as SimpleDateFormat holds mutable parse state; the UTC zone
     * shapes the written text, while parsed text carries its own offset.
     */
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(src))

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date {
        // 'Z' and "+hh:mm" become "+0000" and "+hhmm", the form the Z pattern letter reads
        val text = json.asString
            .replace(Regex("Z$"), "+0000")
            .replace(Regex("([+-]\\d{2}):(\\d{2})$"), "$1$2")

        // Each pattern is tried in turn and a ParseException moves on to the next;
        // "10:15:30+03:00" becomes "10:15:30+0300", fails the first pattern for lack of
        // milliseconds and is read by the second.
        listOf("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ").forEach { pattern ->
            try {
                return format(pattern).parse(text)!!
            } catch (e: ParseException) {
            }
        }
        // The message quotes the text as received, not the rewritten form.
        throw JsonParseException("Unparseable date: \"${json.asString}\"")
    }
}
