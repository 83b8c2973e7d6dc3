package io.element.android.call.ui.video

import io.element.android.call.api.rtc.MatrixRtcVideoFrame

/**
 * Hands frames from the collector to the [CallTextureView] while one is attached: frames that
 * come before [attach] or after [release] are dropped.
 */
internal class RendererHandle {
    @Volatile
    private var view: CallTextureView? = null

    fun attach(view: CallTextureView) {
        this.view = view
    }

    fun render(frame: MatrixRtcVideoFrame) {
        view?.render(frame)
    }

    /** Draws the last frame again, for example at the view's new size. */
    fun rerender() {
        view?.redraw()
    }

    fun release() {
        view = null
    }
}
