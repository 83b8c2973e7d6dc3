package org.maplibre.compose.mlnffi

/**
 * One frame acquired from a [MlnFfiMapHost], holding the render target it presents.
 */
internal data class MlnFfiMapFrame(val target: MlnFfiRenderTarget)
