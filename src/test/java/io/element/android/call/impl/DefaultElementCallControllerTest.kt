/*
 * Drives the controller from the call stack's own wiring through whole call lifecycles: starting,
 * granting or refusing the microphone, muting, reacting, hanging up, and the timing of the
 * missing-keys mark. Each test starts a call in a room of its own, then waits on the controller's
 * state flow for a matching snapshot under a ten-second timeout on real dispatchers; only the key
 * test runs on virtual time. End reasons are collected by the lifecycle listener, and the stack is
 * closed after each test.
 */
package io.element.android.call.impl

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallData
import io.element.android.call.api.ElementCallDispatchers
import io.element.android.call.api.ElementCallEndReason
import io.element.android.call.api.ElementCallFailure
import io.element.android.call.api.ElementCallLifecycleListener
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.id.RoomId
import io.element.android.call.api.rtc.id.UserId
import io.element.android.call.impl.rtc.RustMatrixRtcClient
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeout
import org.gallarel.rtc.RtcBindingsTest.RecordingBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Calls joined through the controller, as the app builds it, on the engine's stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DefaultElementCallControllerTest {
    /**
     * Field initialisers run in order, so the membership format is stored before the stack below
     * is built from this context.
     */
    private val context: Context = ApplicationProvider.getApplicationContext<Context>().also {
        // The recording backend takes no state events: memberships go as sticky events.
        DefaultElementCallPreferencesStore(it).membershipFormat = MatrixRtcMembershipFormat.MSC
    }

    // The test holds the main looper, so the call runs on the other dispatchers.
    private val dispatchers = ElementCallDispatchers(Dispatchers.IO, Dispatchers.Default, Dispatchers.Default)
    /**
     * Filled by onCallEnded in the order calls end; the hang-up test expects exactly one entry.
     */
    private val ended = mutableListOf<ElementCallEndReason>()
    /**
     * Reports the app always in the foreground and ignores joins and starts; only ends are
     * recorded.
     */
    private val listener = object : ElementCallLifecycleListener {
        override fun isAppInForeground(): Flow<Boolean> = flowOf(true)
        override fun onCallJoined(callData: ElementCallData) = Unit
        override fun onCallStarted(callData: ElementCallData) = Unit
        override fun onCallEnded(callData: ElementCallData, reason: ElementCallEndReason) {
            ended += reason
        }
    }
    /**
     * The real client over the recording backend shares the test's dispatchers, and the controller
     * under test is the one the stack exposes.
     */
    private val stack = ElementCallStack(
        context = context,
        rtcClient = RustMatrixRtcClient(RecordingBackend(), context, dispatchers),
        lifecycleListener = listener,
        dispatchers = dispatchers,
    )
    private val controller = stack.controller
    private val alice = UserId("@alice:localhost")

    /**
     * Closing the stack after every test keeps one test's call from running on into the next.
     */
    @After
    fun close() = stack.close()

    /**
     * An audio call that joins rather than starts; callers pass a different room id in each test.
     */
    private fun start(roomId: String) = controller.startCall(ElementCallData(RoomId(roomId), isAudioCall = true, isStartingCall = false))

    /**
     * Starts, grants the microphone, then suspends until the state shows Connected with the local
     * tile present, and returns that snapshot.
     */
    private suspend fun joined(roomId: String): ElementCallSnapshot {
        start(roomId)
        controller.setMicrophonePermissionGranted(true)
        return controller.state.filterNotNull().first { it.connection == ElementCallConnection.Connected && it.ownTile != null }
    }

    @Test
    fun `joining after the microphone is granted connects with the local tile`() = runBlocking {
        withTimeout(10_000) {
            start("!join:localhost")
            // The state is read without waiting, so startCall must publish RequestingPermission
            // before it returns.
            assertEquals(ElementCallConnection.RequestingPermission, controller.state.value?.connection)
            controller.setMicrophonePermissionGranted(true)

            val call = controller.state.filterNotNull().first { it.connection == ElementCallConnection.Connected && it.ownTile != null }
            assertEquals(alice, call.ownTile?.userId)
            // A newly joined call is maximised and has its connection time set.
            assertTrue(call.isMaximized)
            assertTrue(call.connectedAtElapsedMs != null)
        }
    }

    @Test
    fun `muting and unmuting the microphone show in the state`() = runBlocking<Unit> {
        withTimeout(10_000) {
            joined("!mute:localhost")
            // The microphone is published unmuted.
            controller.state.first { it?.ownTile?.isMicrophoneMuted == false }

            controller.setMicrophoneMuted(true)
            // Each step waits until the controller's flag and the local tile's flag agree before
            // the next change.
            controller.state.first { it?.isMicrophoneMuted == true && it.ownTile?.isMicrophoneMuted == true }
            controller.setMicrophoneMuted(false)
            controller.state.first { it?.isMicrophoneMuted == false && it.ownTile?.isMicrophoneMuted == false }
        }
    }

    @Test
    fun `hanging up ends the call as left`() = runBlocking {
        withTimeout(10_000) {
            joined("!hangup:localhost")

            // The state is read at once after hangUp, so hanging up must clear it before
            // returning, and it reports a single LEFT end.
            controller.hangUp()
            assertNull(controller.state.value)
            assertEquals(listOf(ElementCallEndReason.LEFT), ended)
        }
    }

    @Test
    fun `a reaction sent comes back as the local member's`() = runBlocking {
        withTimeout(10_000) {
            val call = joined("!react:localhost")

            // The first reaction is awaited in async so the send below can run meanwhile.
            val reaction = async { controller.reactions.first() }
            controller.sendReaction(MatrixRtcReactionKind(name = "clap", emoji = "👏"))
            with(reaction.await()) {
                assertEquals("👏", emoji)
                assertEquals(alice, userId)
                // The echoed reaction carries the local user and the same member id as the local
                // tile.
                assertEquals(call.ownTile?.id?.memberId, memberId)
            }
        }
    }

    @Test
    fun `a refused microphone fails the call until it is hung up`() = runBlocking {
        withTimeout(10_000) {
            start("!refused:localhost")
            // Refusing gives Failed with MicrophoneRefused, which stays in the state until hangUp
            // clears it.
            controller.setMicrophonePermissionGranted(false)

            val failed = controller.state.first { it?.connection is ElementCallConnection.Failed }
            assertEquals(ElementCallConnection.Failed(ElementCallFailure.MicrophoneRefused), failed?.connection)
            controller.hangUp()
            assertNull(controller.state.value)
        }
    }

    @Test
    fun `members are marked missing keys only once theirs stay away long enough`() = runTest {
        // reconcileKeySpells is reached only through the concrete class, hence the cast.
        val controller = controller as DefaultElementCallController
        start("!keys:localhost")
        // The delay after which a member still in the awaited set is marked missing keys.
        val wait = DefaultElementCallController.KEYS_MISSING_AFTER

        // The test scope is passed in, so the timers run on virtual time that advanceTimeBy moves.
        controller.reconcileKeySpells(this, setOf("a", "b"))
        advanceTimeBy(wait - 1.milliseconds)
        // b's keys come in time: b is no longer awaited.
        controller.reconcileKeySpells(this, setOf("a"))
        // At wait minus 1 ms nothing is marked and b leaves the set; 2 ms later, at wait plus 1
        // ms, a has been awaited the full wait and alone is marked.
        advanceTimeBy(2.milliseconds)
        assertEquals(setOf("a"), controller.state.value?.membersMissingKeys)

        // a's keys come at last: the mark goes.
        controller.reconcileKeySpells(this, emptySet())
        // runCurrent lets the removal apply without advancing the clock, so clearing needs no
        // wait.
        runCurrent()
        assertEquals(emptySet<String>(), controller.state.value?.membersMissingKeys)
    }
}
