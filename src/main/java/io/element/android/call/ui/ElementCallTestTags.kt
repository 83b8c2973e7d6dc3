package io.element.android.call.ui

import io.element.android.call.api.rtc.MatrixRtcMembershipFormat
import io.element.android.call.api.rtc.MatrixRtcVideoCodec
import java.util.Locale

/**
 * The test tags for the call screen, shared between the composables that attach them and the tests that
 * look the elements up.
 */
object ElementCallTestTags {
    /**
     * Tests match these values verbatim, so changing a value breaks lookups even when the constant
     * name stays the same.
     */
    const val SCREEN_SHARE = "screenShare"
    const val MORE_SHEET = "moreSheet"
    const val DEVELOPER_OPTIONS_SHEET = "element_call_developer_options_sheet"
    /** The action that opens the developer-options sheet. */
    const val DEVELOPER_OPTIONS = "element_call_developer_options"
    /** The action that opens the call-settings (preferences) sheet. */
    const val SETTINGS = "element_call_settings"
    const val PREFERENCES_SHEET = "element_call_preferences_sheet"
    /** The "show reactions" preference row. */
    const val PREFERENCES_SHOW_REACTIONS = "element_call_preferences_show_reactions"
    /** The "play reaction sounds" preference row. */
    const val PREFERENCES_PLAY_REACTION_SOUNDS = "element_call_preferences_play_reaction_sounds"
    /** The sound-effects volume preference row. */
    const val PREFERENCES_SOUND_EFFECTS_VOLUME = "element_call_preferences_sound_effects_volume"
    /** The version preference row. */
    const val PREFERENCES_VERSION = "element_call_preferences_version"
    /** The failure sheet's "use room state" action. */
    const val FAILURE_USE_ROOM_STATE = "element_call_failure_use_room_state"
    /**
     * These older tags are short camelCase values without the element_call_ prefix that the others
     * use.
     */
    const val REACTION_SHEET = "reactionSheet"
    const val CONTROLS_MORE = "controlsMore"
    const val RAISED_HAND = "raisedHand"
    const val LOWER_HAND = "lowerHand"
    const val REACTIONS = "reactions"
    /** Returns the test tag of the call-stage tile with the given [tileId]. */
    fun tile(tileId: String): String = "element_call_tile_$tileId"

    /**
     * This differs from PREFERENCES_SHEET and SETTINGS; a tag shared by several nodes makes a
     * single-node lookup fail.
     */
    const val PREFERENCES = "element_call_preferences"

    /** The membership-format option of the developer options, keyed by the [format]'s name in lower case. */
    fun developerOptionsMembershipFormat(format: MatrixRtcMembershipFormat): String =
        "element_call_developer_options_membership_format_${format.name.lowercase(Locale.ROOT)}"

    /** The video-codec option of the developer options, keyed by the [codec]'s name in lower case. */
    fun developerOptionsVideoCodec(codec: MatrixRtcVideoCodec): String =
        "element_call_developer_options_video_codec_${codec.name.lowercase(Locale.ROOT)}"

    /** The developer-options tile-stats toggle. */
    const val DEVELOPER_OPTIONS_TILE_STATS = "element_call_developer_options_tile_stats"
    /** The control that leaves fullscreen. */
    const val EXIT_FULLSCREEN = "element_call_exit_fullscreen"
    /** The hero next / previous controls and the hero indicator. */
    const val HERO_NEXT = "element_call_hero_next"
    /**
     * HERO_NEXT's comment also covers this tag and HERO_INDICATOR.
     */
    const val HERO_PREVIOUS = "element_call_hero_previous"
    const val HERO_INDICATOR = "element_call_hero_indicator"

    /** Returns the test tag of the reaction with the given [name]. */
    fun reaction(name: String): String = "reaction.$name"
}
