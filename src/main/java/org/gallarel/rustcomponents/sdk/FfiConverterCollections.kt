/*
 * Supplies generic converters for optional values, lists and durations, plus fixed instances for
 * concrete element types, a String-to-Receipt map and the EventItemOrigin enum. Each one builds on
 * an inner converter's read, write and allocationSize. A nested value such as an optional list of
 * strings is written tag first, then the count, then each string. Sizes are added up in the same
 * order the bytes are written.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer
import java.time.Duration
import uniffi.matrix_sdk_ui.EventItemOrigin

/** An optional value crosses as a tag byte (0 absent, 1 present) and then the value. */
public open class FfiConverterOptional<T>(private val inner: FfiConverter<T, *>) : FfiConverterRustBuffer<T?> {
    /**
     * Any nonzero tag is read as present.
     */
    override fun read(buf: ByteBuffer): T? = if (buf.get().toInt() == 0) null else inner.read(buf)

    /**
     * Example: a 3-character string reserves 1 + 4 + 9 = 14 bytes, while null reserves only the 1
     * tag byte.
     */
    override fun allocationSize(value: T?): ULong = if (value == null) 1UL else 1UL + inner.allocationSize(value)

    override fun write(value: T?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            inner.write(value, buf)
        }
    }
}

/** A list crosses as its Int size and then its items. */
public open class FfiConverterSequence<T>(private val inner: FfiConverter<T, *>) : FfiConverterRustBuffer<List<T>> {
    /**
     * List(size) calls the lambda in index order, so items come back in the order they were
     * written, and a negative count makes List throw.
     */
    override fun read(buf: ByteBuffer): List<T> = List(buf.getInt()) { inner.read(buf) }

    override fun allocationSize(value: List<T>): ULong = 4UL + value.sumOf { inner.allocationSize(it) }

    override fun write(value: List<T>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { inner.write(it, buf) }
    }
}

/** A duration crosses as its whole seconds (ULong) and then its nanoseconds (UInt). */
public object FfiConverterDuration : FfiConverterRustBuffer<Duration> {
    /**
     * The nano Int is widened through UInt so a value with the top bit set is not read as
     * negative.
     */
    override fun read(buf: ByteBuffer): Duration = Duration.ofSeconds(buf.getLong(), buf.getInt().toUInt().toLong())

    override fun allocationSize(value: Duration) = 12UL

    override fun write(value: Duration, buf: ByteBuffer) {
        // seconds is signed, and nano from Duration lies between 0 and 999,999,999, so it fits in
        // an Int.
        buf.putLong(value.seconds)
        buf.putInt(value.nano)
    }
}

public object FfiConverterOptionalULong : FfiConverterOptional<ULong>(FfiConverterULong)

public object FfiConverterOptionalDuration : FfiConverterOptional<Duration>(FfiConverterDuration)

public object FfiConverterSequenceString : FfiConverterSequence<String>(FfiConverterString)

public object FfiConverterOptionalSequenceString : FfiConverterOptional<List<String>>(FfiConverterSequenceString)

public object FfiConverterSequenceTypeRoom : FfiConverterSequence<Room>(FfiConverterTypeRoom)

public object FfiConverterSequenceTypeReaction : FfiConverterSequence<Reaction>(FfiConverterTypeReaction)

public object FfiConverterOptionalTypeEventItemOrigin : FfiConverterOptional<EventItemOrigin>(FfiConverterTypeEventItemOrigin)

/** A map crosses as its Int size and then each key before its value. */
public object FfiConverterMapStringTypeReceipt : FfiConverterRustBuffer<Map<String, Receipt>> {
    override fun read(buf: ByteBuffer): Map<String, Receipt> =
        buildMap { repeat(buf.getInt()) { put(FfiConverterString.read(buf), FfiConverterTypeReceipt.read(buf)) } }

    override fun allocationSize(value: Map<String, Receipt>): ULong =
        4UL + value.entries.sumOf { FfiConverterString.allocationSize(it.key) + FfiConverterTypeReceipt.allocationSize(it.value) }

    override fun write(value: Map<String, Receipt>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (key, receipt) ->
            FfiConverterString.write(key, buf)
            FfiConverterTypeReceipt.write(receipt, buf)
        }
    }
}

public object FfiConverterTypeEventItemOrigin : FfiConverterRustBuffer<EventItemOrigin> {
    override fun read(buf: ByteBuffer): EventItemOrigin = try {
        // Tags start at 1, so tag 0 or one past the last constant falls out of range and is
        // rethrown as a RuntimeException.
        EventItemOrigin.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: EventItemOrigin) = 4UL

    override fun write(value: EventItemOrigin, buf: ByteBuffer) {
        // ordinal + 1 mirrors read, so reordering the enum's constants changes their wire values.
        buf.putInt(value.ordinal + 1)
    }
}
