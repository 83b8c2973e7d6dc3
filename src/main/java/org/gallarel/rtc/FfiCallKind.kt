package org.gallarel.rtc

/**
 * Each kind holds exactly one nullable setting: Direct a ring config, Group a notify setting.
 */
sealed class FfiCallKind {
    /**
     * A 1:1 call.
     *
     * @param ring How the callee is prompted; may be `null`.
     */
    data class Direct(
        val ring: FfiRingConfig?,
    ) : FfiCallKind() {
        companion object
    }

    /**
     * A group call.
     *
     * @param notify How members are notified; may be `null`.
     */
    data class Group(
        val notify: FfiGroupNotify?,
    ) : FfiCallKind() {
        companion object
    }

    companion object
}
