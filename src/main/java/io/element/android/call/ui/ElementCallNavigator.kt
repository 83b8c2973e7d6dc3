package io.element.android.call.ui

/**
 * What the call screen asks of the window that hosts it.
 */
interface ElementCallNavigator {
    /** Closes the call screen. */
    fun close()

    /** Shrinks the call into the app, or into Picture-in-Picture. */
    fun minimize()

    /** Asks for the camera; once granted the camera is turned on. */
    fun requestCameraPermission()
    fun openAppSettings()

    /** Asks the user's consent to capture the screen; once given the screen is shared. */
    fun requestScreenCapture()
}
