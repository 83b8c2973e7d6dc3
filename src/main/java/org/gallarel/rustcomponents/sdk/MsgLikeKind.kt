/*
 * Models the kinds of message-like content as a sealed hierarchy: Message, Sticker, Poll,
 * UnableToDecrypt, Other and LiveLocation carry data, while Redacted carries none. Calling destroy
 * on any instance releases the fields of whichever variant it is.
 */
package org.gallarel.rustcomponents.sdk

import uniffi.ruma_events.MessageLikeEventType

sealed class MsgLikeKind: Disposable {
     override fun destroy() {
         // The when has a branch for every subclass of the sealed class, and each branch passes
         // all of that variant's fields, including plain strings, numbers and the nullable
         // endTime, to Disposable.destroy.
         when(this) {
            is MsgLikeKind.Message -> 
                Disposable.destroy(
                    content,
                )
            is MsgLikeKind.Sticker -> 
                Disposable.destroy(
                    body,
                    info,
                    source,
                )
            is MsgLikeKind.Poll -> 
                Disposable.destroy(
                    question,
                    kind,
                    maxSelections,
                    answers,
                    votes,
                    endTime,
                    hasBeenEdited,
                )
            is MsgLikeKind.Redacted -> {
                // Nothing to destroy
            }
            is MsgLikeKind.UnableToDecrypt -> 
                Disposable.destroy(
                    msg,
                )
            is MsgLikeKind.Other -> 
                Disposable.destroy(
                    eventType,
                )
            is MsgLikeKind.LiveLocation -> 
                Disposable.destroy(
                    content,
                )
        }
     }

    
    data class Message(
        val content: MessageContent
    ) : MsgLikeKind() {
        companion object
    }
    
    data class Sticker(
        val body: kotlin.String, 
        val info: ImageInfo, 
        val source: MediaSource
    ) : MsgLikeKind() {
        companion object
    }
    
    data class Poll(
        val question: kotlin.String, 
        val kind: PollKind, 
        val maxSelections: kotlin.ULong, 
        val answers: List<PollAnswer>, 
        val votes: kotlin.collections.Map<kotlin.String, List<kotlin.String>>, 
        val endTime: kotlin.ULong?, 
        val hasBeenEdited: kotlin.Boolean
    ) : MsgLikeKind() {
        companion object
    }
    
    /**
     * A singleton with no fields, so its destroy branch passes nothing on.
     */
    object Redacted : MsgLikeKind()
    
    data class UnableToDecrypt(
        val msg: EncryptedMessage
    ) : MsgLikeKind() {
        companion object
    }
    
    data class Other(
        val eventType: MessageLikeEventType
    ) : MsgLikeKind() {
        companion object
    }
    
    data class LiveLocation(
        val content: LiveLocationContent
    ) : MsgLikeKind() {
        companion object
    }
    
    
    /**
     * Empty companion objects here and on each data variant give the type a receiver that
     * extension functions can be declared on.
     */
    companion object
}
