package io.element.android.call.ui

/**
 * Lets a test harness follow the call stage: the stage reports the display [density] it draws at,
 * so the harness can turn dp into pixels, and publishes its state to [hooks].
 */
class ElementCallStageDriver {
    val hooks = CallStageTestHooks()

    @Volatile
    var density: Float = 1f
        private set

    fun setDensity(density: Float) {
        this.density = density
    }
}
