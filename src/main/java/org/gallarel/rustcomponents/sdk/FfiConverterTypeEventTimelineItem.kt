/*
 * Converts EventTimelineItem to and from bytes by encoding its 21 fields back to back, each
 * through the converter for that field's type. The encoding has no field names or separators, so
 * only position shows which bytes belong to which field. For that reason read, allocationSize and
 * write must all walk the fields in the same order. allocationSize gives the exact byte count that
 * write produces. Nested values such as content, reactions and read receipts are handled entirely
 * by their own converters.
 */
package org.gallarel.rustcomponents.sdk

import java.nio.ByteBuffer

object FfiConverterTypeEventTimelineItem: FfiConverterRustBuffer<EventTimelineItem> {
    override fun read(buf: ByteBuffer): EventTimelineItem {
        // Constructor arguments are positional, so each read must match both EventTimelineItem's
        // parameter order and write. Some neighbouring fields share a type, such as isOwn and
        // isEditable or the three send states. A swap among those would still decode without error
        // but would fill the wrong fields.
        return EventTimelineItem(
            FfiConverterBoolean.read(buf),
            FfiConverterTypeEventOrTransactionId.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeProfileDetails.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeProfileDetails.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeTimelineItemContent.read(buf),
            FfiConverterSequenceTypeReaction.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterOptionalTypeEventSendState.read(buf),
            FfiConverterOptionalTypeEventSendState.read(buf),
            FfiConverterOptionalTypeEventSendState.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterMapStringTypeReceipt.read(buf),
            FfiConverterOptionalTypeEventItemOrigin.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeLazyTimelineItemProvider.read(buf),
        )
    }

    /**
     * The total is the plain sum of every field's encoded size, with no header or padding, so it
     * must list exactly the fields that write emits.
     */
    override fun allocationSize(value: EventTimelineItem): ULong = (
            FfiConverterBoolean.allocationSize(value.isRemote) +
            FfiConverterTypeEventOrTransactionId.allocationSize(value.eventOrTransactionId) +
            FfiConverterString.allocationSize(value.sender) +
            FfiConverterTypeProfileDetails.allocationSize(value.senderProfile) +
            FfiConverterOptionalString.allocationSize(value.forwarder) +
            FfiConverterOptionalTypeProfileDetails.allocationSize(value.forwarderProfile) +
            FfiConverterBoolean.allocationSize(value.isOwn) +
            FfiConverterBoolean.allocationSize(value.isEditable) +
            FfiConverterTypeTimelineItemContent.allocationSize(value.content) +
            FfiConverterSequenceTypeReaction.allocationSize(value.reactions) +
            FfiConverterOptionalString.allocationSize(value.eventTypeRaw) +
            FfiConverterULong.allocationSize(value.timestamp) +
            FfiConverterOptionalTypeEventSendState.allocationSize(value.localSendState) +
            FfiConverterOptionalTypeEventSendState.allocationSize(value.editSendState) +
            FfiConverterOptionalTypeEventSendState.allocationSize(value.redactionSendState) +
            FfiConverterOptionalString.allocationSize(value.redactionReason) +
            FfiConverterOptionalULong.allocationSize(value.localCreatedAt) +
            FfiConverterMapStringTypeReceipt.allocationSize(value.readReceipts) +
            FfiConverterOptionalTypeEventItemOrigin.allocationSize(value.origin) +
            FfiConverterBoolean.allocationSize(value.canBeRepliedTo) +
            FfiConverterTypeLazyTimelineItemProvider.allocationSize(value.lazyProvider))

    /**
     * Writes the fields in turn from buf's current position, in the same order that read consumes
     * them.
     */
    override fun write(value: EventTimelineItem, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.isRemote, buf)
        FfiConverterTypeEventOrTransactionId.write(value.eventOrTransactionId, buf)
        FfiConverterString.write(value.sender, buf)
        FfiConverterTypeProfileDetails.write(value.senderProfile, buf)
        FfiConverterOptionalString.write(value.forwarder, buf)
        FfiConverterOptionalTypeProfileDetails.write(value.forwarderProfile, buf)
        FfiConverterBoolean.write(value.isOwn, buf)
        FfiConverterBoolean.write(value.isEditable, buf)
        FfiConverterTypeTimelineItemContent.write(value.content, buf)
        FfiConverterSequenceTypeReaction.write(value.reactions, buf)
        FfiConverterOptionalString.write(value.eventTypeRaw, buf)
        FfiConverterULong.write(value.timestamp, buf)
        // localSendState, editSendState and redactionSendState share one converter, so only this
        // order tells them apart when read rebuilds the item.
        FfiConverterOptionalTypeEventSendState.write(value.localSendState, buf)
        FfiConverterOptionalTypeEventSendState.write(value.editSendState, buf)
        FfiConverterOptionalTypeEventSendState.write(value.redactionSendState, buf)
        FfiConverterOptionalString.write(value.redactionReason, buf)
        FfiConverterOptionalULong.write(value.localCreatedAt, buf)
        FfiConverterMapStringTypeReceipt.write(value.readReceipts, buf)
        FfiConverterOptionalTypeEventItemOrigin.write(value.origin, buf)
        FfiConverterBoolean.write(value.canBeRepliedTo, buf)
        FfiConverterTypeLazyTimelineItemProvider.write(value.lazyProvider, buf)
    }
}
