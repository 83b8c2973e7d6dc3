/*
 * Builds fixed sample data for call screen previews: audio devices, a reaction catalogue, member
 * ids, participants and receive statistics, plus a factory that assembles a complete
 * ElementCallScreenState. Participant lists made by the factory functions go into
 * anElementCallScreenState. That function hands them to previewCallTiles to build the tiles, then
 * derives the spotlight, the local hand state and the extra actions from the same participants.
 * Every top-level declaration is a val or a fun and none holds a var, so previews share no mutable
 * state and the helpers can be called in any order.
 */
package io.element.android.call.ui

import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallHandRequestFailure
import io.element.android.call.api.ElementCallInterruption
import io.element.android.call.api.audio.CallAudioDevice
import io.element.android.call.api.audio.CallAudioDeviceType
import io.element.android.call.api.rtc.MatrixRtcAudioLevel
import io.element.android.call.api.rtc.MatrixRtcConnectionState
import io.element.android.call.api.rtc.MatrixRtcFrameEncryptionState
import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcParticipant
import io.element.android.call.api.rtc.MatrixRtcReactionKind
import io.element.android.call.api.rtc.MatrixRtcReceiveStats
import io.element.android.call.api.rtc.MatrixRtcStreamKind
import io.element.android.call.api.rtc.MatrixRtcStreamRef
import io.element.android.call.api.rtc.MatrixRtcStreamState
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import io.element.android.call.api.rtc.MatrixRtcVideoFrame
import io.element.android.call.api.rtc.id.UserId
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Used as the member id of aStaleParticipant, so maps and sets keyed by member id, such as
 * audioLevels or handRaisedIds, can point at that participant through this constant.
 */
internal const val A_STALE_MEMBER_ID = "867ea783fbb6c0e3356856a6a5db65e4"

/** A remote call-member id for the [index]-th synthetic crowd participant. */
internal fun aCrowdMemberId(index: Int): String =
    String.format("%032x", 0xC0FFEE00L + index)

/**
 * The three sample devices have distinct ids 1, 2 and 3, and only the Bluetooth headset passes a
 * name as the third argument; anElementCallScreenState offers the earpiece and speaker by default
 * and selects the earpiece.
 */
internal val AN_EARPIECE = CallAudioDevice(1, CallAudioDeviceType.EARPIECE, null)
internal val A_SPEAKER = CallAudioDevice(2, CallAudioDeviceType.SPEAKER, null)
/**
 * The headset is not in the default device list, so a preview must pass it in audioDevices, and
 * also as selectedAudioDevice to show it chosen.
 */
internal val A_BLUETOOTH_HEADSET = CallAudioDevice(3, CallAudioDeviceType.BLUETOOTH, "WH-1000XM4")

/**
 * The reactions bar's preview catalogue, fixed and in order.
 */
internal val A_PREVIEW_REACTION_CATALOGUE: ImmutableList<MatrixRtcReactionKind> =
    listOf("👍", "🎉", "👏", "❤️", "😂", "😮", "🤔", "🙌")
        .mapIndexed { index, emoji -> MatrixRtcReactionKind(name = "preview$index", emoji = emoji) }
        .toImmutableList()

/**
 * A fixed sample user id on the example.org domain, the same domain every participant factory here
 * uses.
 */
internal val A_CALLEE = UserId("@paulina:example.org")

/**
 * Copies each argument into an ElementCallScreenState, converting lists and maps to immutable
 * ones, and derives the rest: tiles from participants through previewCallTiles, the spotlight from
 * those tiles, and isHandRaised and the extra actions from participants. The defaults describe a
 * connected video call with no participants, the microphone unmuted, the earpiece selected and the
 * stage chrome visible. memberCount is passed through as given and is never compared with
 * participants.size, so a preview can show a count that differs from the tiles. eventSink defaults
 * to a lambda that drops every event.
 */
internal fun anElementCallScreenState(
    connection: ElementCallConnection = ElementCallConnection.Connected,
    isAudioCall: Boolean = false,
    memberCount: Int = 0,
    participants: List<MatrixRtcParticipant> = emptyList(),
    audioLevels: Map<String, MatrixRtcAudioLevel> = emptyMap(),
    receiveStats: Map<MatrixRtcStreamRef, MatrixRtcReceiveStats> = emptyMap(),
    frameEncryption: Map<String, MatrixRtcFrameEncryptionState> = emptyMap(),
    activeSpeakerIds: Set<String> = emptySet(),
    handRaisedIds: Set<String> = emptySet(),
    isMicrophoneMuted: Boolean = false,
    isAudioTestToneEnabled: Boolean = false,
    audioDevices: List<CallAudioDevice> = listOf(AN_EARPIECE, A_SPEAKER),
    selectedAudioDevice: CallAudioDevice? = AN_EARPIECE,
    isMicrophonePermissionGranted: Boolean = true,
    isCameraEnabled: Boolean = false,
    isFrontCamera: Boolean = true,
    isCameraPermissionGranted: Boolean = false,
    isScreenShareAvailable: Boolean = false,
    isScreenSharing: Boolean = false,
    isTileStatsVisible: Boolean = false,
    videoFrames: Map<String, Flow<MatrixRtcVideoFrame>> = emptyMap(),
    roomName: String? = "Paulina",
    isDm: Boolean = false,
    connectedAtElapsedMs: Long? = 0L,
    libraryVersion: String = "0.4.0",
    coreVersion: String = "0.3.0",
    fullscreenTileId: String? = null,
    isFullscreenChromeVisible: Boolean = false,
    isStageChromeVisible: Boolean = true,
    isCameraSwitchAvailable: Boolean = true,
    ownTileCorner: ElementCallOwnTileCorner = ElementCallOwnTileCorner.initial,
    handRequestFailure: ElementCallHandRequestFailure? = null,
    isRaiseHandEnabled: Boolean = true,
    isScreenShareStartEnabled: Boolean = true,
    interruptions: List<ElementCallInterruption> = emptyList(),
    reactions: Flow<ElementCallReactionBubbleData> = emptyFlow(),
    settingsSheet: ElementCallSettingsSheet? = null,
    showsReactions: Boolean = true,
    playsReactionSounds: Boolean = true,
    soundEffectsVolume: Float = 0.5f,
    membershipFormat: MatrixRtcMembershipFormat = MatrixRtcMembershipFormat.ROOM_STATE,
    videoCodec: MatrixRtcVideoCodec = MatrixRtcVideoCodec.AUTO,
    videoCodecs: List<MatrixRtcVideoCodec> = listOf(
        MatrixRtcVideoCodec.AUTO,
        MatrixRtcVideoCodec.VP8,
        MatrixRtcVideoCodec.H264,
        MatrixRtcVideoCodec.VP9,
    ),
    joiningFormat: MatrixRtcMembershipFormat? = MatrixRtcMembershipFormat.ROOM_STATE,
    isDeveloperModeEnabled: Boolean = false,
    isReactionControlEnabled: Boolean = true,
    presentedSheet: ElementCallSheet? = null,
    eventSink: (ElementCallScreenEvent) -> Unit = {},
): ElementCallScreenState {
    // Built once and reused for both the tiles field and the spotlight choice, so the spotlight is
    // chosen from exactly the list the screen displays; activeSpeakerIds arrives in
    // previewCallTiles as speakingIds and decides which tiles are marked speaking.
    val tiles: ImmutableList<CallTileData> =
        previewCallTiles(connection, participants, activeSpeakerIds, handRaisedIds, isFrontCamera)
    // The two unnamed arguments after handRequestFailure are positional, so they must stay in the
    // constructor's parameter order at those slots. The spotlight is chosen from the tiles with no
    // pinned tile and no share preference. The raise-hand action needs a local participant plus
    // either at least 3 participants or the local hand already raised, while reactions need a
    // local participant and at least 3 participants. For example, aSmallGroup gives 3 participants
    // with one local, so both actions are offered.
    return ElementCallScreenState(
        connection = connection,
        isAudioCall = isAudioCall,
        memberCount = memberCount,
        audioLevels = audioLevels.toImmutableMap(),
        receiveStats = receiveStats.toImmutableMap(),
        frameEncryption = frameEncryption.toImmutableMap(),
        isMicrophoneMuted = isMicrophoneMuted,
        isAudioTestToneEnabled = isAudioTestToneEnabled,
        audioDevices = audioDevices.toImmutableList(),
        selectedAudioDevice = selectedAudioDevice,
        isMicrophonePermissionGranted = isMicrophonePermissionGranted,
        isCameraEnabled = isCameraEnabled,
        isFrontCamera = isFrontCamera,
        isCameraSwitchAvailable = isCameraSwitchAvailable,
        isCameraPermissionGranted = isCameraPermissionGranted,
        isScreenShareAvailable = isScreenShareAvailable,
        isScreenSharing = isScreenSharing,
        isScreenShareStartEnabled = isScreenShareStartEnabled,
        isTileStatsVisible = isTileStatsVisible,
        videoFrames = videoFrames.toImmutableMap(),
        roomName = roomName,
        isDm = isDm,
        connectedAtElapsedMs = connectedAtElapsedMs,
        tiles = tiles,
        spotlight = CallSpotlight.choose(
            tiles = tiles,
            shownHeroId = null,
            lastSpeakerId = null,
        ),
        fullscreenTileId = fullscreenTileId,
        isFullscreenChromeVisible = isFullscreenChromeVisible,
        isStageChromeVisible = isStageChromeVisible,
        ownTileCorner = ownTileCorner,
        // Whether the local member's hand is raised.
        isHandRaised = participants.any { participant ->
            participant.isLocal && participant.memberId in handRaisedIds
        },
        extraActions = extraActions(
            showsRaiseHand = participants.any { it.isLocal } &&
                (participants.size >= 3 || participants.any { participant ->
                    participant.isLocal && participant.memberId in handRaisedIds
                }),
            showsReactions = participants.any { it.isLocal } && participants.size >= 3,
            showsScreenShare = isScreenShareAvailable,
        ),
        presentedSheet = presentedSheet,
        reactionCatalogue = A_PREVIEW_REACTION_CATALOGUE,
        isReactionControlEnabled = isReactionControlEnabled,
        interruptions = interruptions.toImmutableList(),
        isRaiseHandEnabled = isRaiseHandEnabled,
        handRequestFailure = handRequestFailure,
        null,
        false,
        reactions = reactions,
        settingsSheet = settingsSheet,
        showsReactions = showsReactions,
        playsReactionSounds = playsReactionSounds,
        soundEffectsVolume = soundEffectsVolume,
        membershipFormat = membershipFormat,
        videoCodec = videoCodec,
        videoCodecs = videoCodecs.toImmutableList(),
        joiningFormat = joiningFormat,
        isDeveloperModeEnabled = isDeveloperModeEnabled,
        libraryVersion = libraryVersion,
        coreVersion = coreVersion,
        eventSink = eventSink,
    )
}

/**
 * bytesReceived is 120 bytes per packet, so the default 1,500 packets give 180,000 bytes. All
 * concealed samples count as silent, and any non-zero concealment counts as exactly one event.
 * Jitter is fixed at 0.004 whatever the arguments.
 */
internal fun aReceiveStats(
    packetsReceived: Long = 1_500L,
    concealedSamples: Long = 0L,
    totalSamplesReceived: Long = 48_000L,
): MatrixRtcReceiveStats = MatrixRtcReceiveStats(
    packetsReceived = packetsReceived,
    packetsLost = 0L,
    bytesReceived = packetsReceived * 120L,
    jitter = 0.004,
    framesDecoded = 0L,
    framesDropped = 0L,
    totalSamplesReceived = totalSamplesReceived,
    concealedSamples = concealedSamples,
    silentConcealedSamples = concealedSamples,
    concealmentEvents = if (concealedSamples > 0L) 1L else 0L,
)

/** A small group call: the local device, one remote member and one crowd member. */
internal fun aSmallGroup(): List<MatrixRtcParticipant> = listOf(
    aLocalParticipant(),
    aRemoteParticipant(),
    aCrowdParticipant(1),
)

/**
 * Same remote member as aRemoteParticipant, with its streams replaced by a microphone, a camera
 * and a screen-share stream, each built with false as its second argument. The copy keeps every
 * other field, so this participant shares aRemoteParticipant's member id.
 */
internal fun aRemoteSharingParticipant(): MatrixRtcParticipant = aRemoteParticipant().copy(
    streams = persistentListOf(
        MatrixRtcStreamState(MatrixRtcStreamKind.MICROPHONE, false),
        MatrixRtcStreamState(MatrixRtcStreamKind.CAMERA, false),
        MatrixRtcStreamState(MatrixRtcStreamKind.SCREEN_SHARE, false),
    ),
)

internal fun aCrowdParticipant(index: Int): MatrixRtcParticipant = MatrixRtcParticipant(
    memberId = aCrowdMemberId(index),
    userId = UserId("@member$index:example.org"),
    deviceId = "DEVICE$index",
    isLocal = false,
    connection = MatrixRtcConnectionState.CONNECTED,
    unableToDecrypt = null,
    streams = listOf(MatrixRtcStreamState(MatrixRtcStreamKind.MICROPHONE, index % 3 == 0)),
)

/** A participant without a device id and without streams. */
internal fun aStaleParticipant(): MatrixRtcParticipant = MatrixRtcParticipant(
    memberId = A_STALE_MEMBER_ID,
    userId = UserId("@carol:example.org"),
    deviceId = null,
    isLocal = false,
    connection = MatrixRtcConnectionState.CONNECTED,
    unableToDecrypt = null,
    streams = emptyList(),
)

/**
 * Builds the preview's call tiles for [participants].
 */
private fun previewCallTiles(
    connection: ElementCallConnection,
    participants: List<MatrixRtcParticipant>,
    speakingIds: Set<String>,
    handRaisedIds: Set<String>,
    isFrontCamera: Boolean,
): ImmutableList<CallTileData> {
    // When previewOwnTile returns a tile, it is marked speaking if its member id is in
    // speakingIds. A null result is dropped by listOfNotNull below, and a present tile always
    // comes before the other tiles.
    val me = previewOwnTile(
        participants = participants,
    )?.let { tile -> tile.copy(isSpeaking = tile.id.memberId in speakingIds) }
    // The steps run in this order. First, each tile gets handRaisedAtMs 1 when its member id is in
    // handRaisedIds and null otherwise, so every raised hand carries the same time when
    // withHandQueue runs. Next, each tile is converted, with isLocal looked up through first,
    // which throws NoSuchElementException if a tile's member id matches no participant. The
    // ringing callee is appended only after conversion, so it needs no participant entry. Finally,
    // showingHands receives the negation of SmallCallLayout.isFullBleed, computed over the final
    // list including that callee.
    return (listOfNotNull(me) + previewTiles(participants = participants, activeSpeakerIds = speakingIds))
        .map { tile -> tile.copy(handRaisedAtMs = 1L.takeIf { tile.id.memberId in handRaisedIds }) }
        .withHandQueue()
        .map { tile ->
            tile.toCallTileData(
                emptyMap(),
                isLocal = participants.first { it.memberId == tile.id.memberId }.isLocal,
                isFrontCamera = isFrontCamera,
            )
        }
        // Append the ringing callee, if there is one.
        .plus(listOfNotNull(ringingCallee(connection, emptyMap())))
        .let { tiles -> tiles.showingHands(!SmallCallLayout.isFullBleed(tiles)) }
        .toImmutableList()
}
