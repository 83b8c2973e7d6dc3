/*
 * Checks the mapping between the engine's FFI types and the call API's types. Unsigned engine
 * counters become signed API fields without losing value, video constraints become FFI details,
 * and engine join errors are sorted into the API's join exceptions or passed through unchanged.
 */
package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcCallEvent
import io.element.android.call.api.rtc.MatrixRtcCallStatus
import io.element.android.call.api.rtc.MatrixRtcJoinException
import io.element.android.call.api.rtc.MatrixRtcReceiveStats
import io.element.android.call.api.rtc.MatrixRtcVideoConstraints
import io.element.android.call.api.rtc.id.UserId
import org.gallarel.rtc.FfiCallEvent
import org.gallarel.rtc.FfiCallStatus
import org.gallarel.rtc.FfiReceiveStats
import org.gallarel.rtc.FfiVideoDetail
import org.gallarel.rtc.MatrixRtcFfiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class CallEventMapperTest {
    @Test
    fun `unsigned engine values keep their value in the API's signed fields`() {
        // Above the Int range but within Long, so a conversion through Int would change it.
        val big = 5_000_000_000uL
        // The -3 is already signed and keeps its sign; the small unsigned values fit in Int.
        val stats = FfiReceiveStats(big, -3, big, 0.5, 7u, 1u, big, 2u, 1u, 4u).map()
        assertEquals(MatrixRtcReceiveStats(5_000_000_000L, -3, 5_000_000_000L, 0.5, 7, 1, 5_000_000_000L, 2, 1, 4), stats)
        // The user id string is wrapped in UserId and the unsigned 3u becomes 3.
        assertEquals(
            MatrixRtcCallEvent.ParticipantJoined("m", UserId("@bob:localhost"), 3),
            FfiCallEvent.ParticipantJoined("m", "@bob:localhost", 3u).map(),
        )
        assertEquals(MatrixRtcCallStatus.Connected(sinceMs = big.toLong(), degraded = false), FfiCallStatus.Connected(big, false).map())
    }

    @Test
    fun `video constraints without a size leave the detail to the engine`() {
        assertEquals(FfiVideoDetail.Dimensions(640u, 360u), MatrixRtcVideoConstraints.live(640, 360).map().detail)
        // A negative width counts as no size and gives Auto, as does Paused.
        assertEquals(FfiVideoDetail.Auto, MatrixRtcVideoConstraints.live(-1, 360).map().detail)
        assertEquals(FfiVideoDetail.Auto, MatrixRtcVideoConstraints.Paused.map().detail)
    }

    @Test
    fun `join failures that analytics tell apart become join exceptions, others stay`() {
        // A refused join keeps the server's error code.
        val refused = MatrixRtcFfiException.JoinRefused("M_FORBIDDEN", "banned").toJoinException()
        assertEquals("M_FORBIDDEN", (refused as MatrixRtcJoinException.Refused).errcode)
        assertTrue(MatrixRtcFfiException.JoinTimedOut().toJoinException() is MatrixRtcJoinException.TimedOut)
        val backend = MatrixRtcFfiException.Backend("down")
        // A failure with no join meaning is returned as the same instance, not wrapped.
        assertSame(backend, backend.toJoinException())
    }
}
