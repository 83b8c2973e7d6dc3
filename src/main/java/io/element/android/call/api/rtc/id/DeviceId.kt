package io.element.android.call.api.rtc.id

import java.io.Serializable

/**
 * Identifies the device a membership belongs to inside a given MatrixRTC room.
 */
@JvmInline
public value class DeviceId(public val value: String) : Serializable
