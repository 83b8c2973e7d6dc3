package io.element.android.call.impl.audio

/**
 * Catalogue of sounds the call screen can play. [resId] points at the raw audio resource of
 * each sound.
 */
enum class CallSoundEffect(val resId: Int) {
    /**
     * Each constant is bound to one raw resource, so adding a sound needs a matching file under
     * res/raw or the build fails.
     */
    JOIN(io.element.android.call.impl.R.raw.element_call_join_call),
    LEAVE(io.element.android.call.impl.R.raw.element_call_left_call),
    RAISE_HAND(io.element.android.call.impl.R.raw.element_call_raise_hand),
    RINGBACK(io.element.android.call.impl.R.raw.element_call_ringtone),
    DECLINED(io.element.android.call.impl.R.raw.element_call_call_declined),
    TIMEOUT(io.element.android.call.impl.R.raw.element_call_call_timeout),
}
