@file:JvmName("CallSoundEffectRendererKt")

package io.element.android.call.impl.audio

/**
 * Key of the generic reaction sound.
 */
const val GENERIC_REACTION_SOUND = "generic"
