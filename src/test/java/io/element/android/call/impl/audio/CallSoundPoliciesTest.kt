package io.element.android.call.impl.audio

import org.junit.Assert.assertEquals
import org.junit.Test

/** When the join, leave and raised-hand sounds play. */
class CallSoundPoliciesTest {
    @Test
    fun `join and leave sounds stop above the participant cap, and each repeats only after its throttle`() {
        val policy = JoinLeaveSoundPolicy(participantCap = 8)

        // The count includes the one joining: the eighth one still sounds, the ninth does not.
        assertEquals(true, policy.shouldPlay(CallSoundEffect.JOIN, participantCount = 8, atMs = 1_000))
        assertEquals(false, policy.shouldPlay(CallSoundEffect.JOIN, participantCount = 9, atMs = 5_000))
        // Per sound: a second join within the throttle is dropped, a leave is not.
        assertEquals(false, policy.shouldPlay(CallSoundEffect.JOIN, participantCount = 3, atMs = 1_499))
        assertEquals(true, policy.shouldPlay(CallSoundEffect.LEAVE, participantCount = 2, atMs = 1_200))
        assertEquals(true, policy.shouldPlay(CallSoundEffect.JOIN, participantCount = 3, atMs = 1_500))

        policy.silence()
        assertEquals(false, policy.shouldPlay(CallSoundEffect.LEAVE, participantCount = 2, atMs = 10_000))
    }

    @Test
    fun `the raised-hand sound never plays one-to-one and once per its length`() {
        val policy = RaisedHandSoundPolicy()

        assertEquals(false, policy.shouldPlay(isOneToOne = true, atMs = 1_000))
        assertEquals(true, policy.shouldPlay(isOneToOne = false, atMs = 1_000))
        assertEquals(false, policy.shouldPlay(isOneToOne = false, atMs = 1_000 + RaisedHandSoundPolicy.SOUND_LENGTH_MS - 1))
        assertEquals(true, policy.shouldPlay(isOneToOne = false, atMs = 1_000 + RaisedHandSoundPolicy.SOUND_LENGTH_MS))

        policy.silence()
        assertEquals(false, policy.shouldPlay(isOneToOne = false, atMs = 10_000))
    }
}
