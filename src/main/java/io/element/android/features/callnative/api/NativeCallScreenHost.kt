package io.element.android.features.callnative.api

import io.element.android.call.ui.ElementCallActivity

/**
 * Allows its implementers to display a native Element Call screen.
 */
interface NativeCallScreenHost : ElementCallActivity.Host
