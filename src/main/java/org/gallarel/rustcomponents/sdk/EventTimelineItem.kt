/*
 * Holds one timeline event as a mutable record: sender and forwarder with their profiles, content,
 * reactions, read receipts, send states for the local send, edit and redaction, and a lazy
 * provider. destroy releases all of these together through Disposable.
 */
package org.gallarel.rustcomponents.sdk

import uniffi.matrix_sdk_ui.EventItemOrigin

data class EventTimelineItem(
    var isRemote: kotlin.Boolean,
    var eventOrTransactionId: EventOrTransactionId,
    var sender: kotlin.String,
    var senderProfile: ProfileDetails,
    var forwarder: kotlin.String?,
    var forwarderProfile: ProfileDetails?,
    var isOwn: kotlin.Boolean,
    var isEditable: kotlin.Boolean,
    var content: TimelineItemContent,
    var reactions: List<Reaction>,
    var eventTypeRaw: kotlin.String?,
    var timestamp: kotlin.ULong,
    var localSendState: EventSendState?,
    var editSendState: EventSendState?,
    var redactionSendState: EventSendState?,
    var redactionReason: kotlin.String?,
    var localCreatedAt: kotlin.ULong?,
    var readReceipts: Map<kotlin.String, Receipt>,
    var origin: EventItemOrigin?,
    var canBeRepliedTo: kotlin.Boolean,
    var lazyProvider: LazyTimelineItemProvider
) : Disposable {
    /**
     * Passes all 21 constructor properties to Disposable.destroy, primitives and nullable ones
     * included, so any property added to the constructor must also be listed here to be released.
     */
    override fun destroy() {
        Disposable.destroy(
            this.isRemote,
            this.eventOrTransactionId,
            this.sender,
            this.senderProfile,
            this.forwarder,
            this.forwarderProfile,
            this.isOwn,
            this.isEditable,
            this.content,
            this.reactions,
            this.eventTypeRaw,
            this.timestamp,
            this.localSendState,
            this.editSendState,
            this.redactionSendState,
            this.redactionReason,
            this.localCreatedAt,
            this.readReceipts,
            this.origin,
            this.canBeRepliedTo,
            this.lazyProvider,
        )
    }

    /**
     * The empty companion lets extension functions be declared on EventTimelineItem.Companion.
     */
    companion object
}
