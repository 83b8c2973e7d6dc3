/*
 * Converts the platform's graphics context handles into the native render descriptors, wrapping
 * each raw address in a NativePointer. Vulkan handles map field by field, while OpenGL handles are
 * split into EGL and WGL. Under DEDICATED ownership the share context becomes a null pointer, so
 * nothing is shared; other ownership modes pass the given share context through.
 */
package org.maplibre.compose.map

import org.maplibre.compose.mlnffi.EglContextHandles
import org.maplibre.compose.mlnffi.OpenGlContextHandles
import org.maplibre.compose.mlnffi.VulkanContextHandles
import org.maplibre.compose.mlnffi.WglContextHandles
import org.maplibre.nativeffi.render.EglContextDescriptor
import org.maplibre.nativeffi.render.NativePointer
import org.maplibre.nativeffi.render.OpenGLClientApi
import org.maplibre.nativeffi.render.OpenGLContextDescriptor
import org.maplibre.nativeffi.render.OpenGLContextOwnership
import org.maplibre.nativeffi.render.VulkanContextDescriptor
import org.maplibre.nativeffi.render.WglContextDescriptor

/**
 * Each address is wrapped unchanged; the queue family index passes as a plain number.
 */
private fun VulkanContextHandles.toFfi(): VulkanContextDescriptor =
    VulkanContextDescriptor(
        instance = NativePointer.ofAddress(instance),
        physicalDevice = NativePointer.ofAddress(physicalDevice),
        device = NativePointer.ofAddress(device),
        graphicsQueue = NativePointer.ofAddress(graphicsQueue),
        graphicsQueueFamilyIndex = graphicsQueueFamilyIndex,
        getInstanceProcAddr = NativePointer.ofAddress(getInstanceProcAddr),
        getDeviceProcAddr = NativePointer.ofAddress(getDeviceProcAddr),
    )

/**
 * Used as an expression without else, so it must cover every subtype of OpenGlContextHandles.
 */
private fun OpenGlContextHandles.toFfi(): OpenGLContextDescriptor =
    when (this) {
        is EglContextHandles -> toFfi()
        is WglContextHandles -> toFfi()
    }

private fun EglContextHandles.toFfi(): EglContextDescriptor {
    // A dedicated context shares nothing and falls back to GLES when no client API is given.
    val inferredClientApi =
        if (clientApi == OpenGLClientApi.UNSPECIFIED) {
            OpenGLClientApi.GLES
        } else {
            clientApi
        }
    // Outside DEDICATED ownership the client API passes through as given, even UNSPECIFIED.
    return EglContextDescriptor(
        display = NativePointer.ofAddress(display),
        config = NativePointer.ofAddress(config),
        shareContext =
            if (ownership == OpenGLContextOwnership.DEDICATED) {
                NativePointer.NULL_POINTER
            } else {
                NativePointer.ofAddress(shareContext)
            },
        getProcAddress = NativePointer.ofAddress(getProcAddress),
        clientApi = if (ownership == OpenGLContextOwnership.DEDICATED) inferredClientApi else clientApi,
        ownership = ownership,
    )
}

/**
 * WGL has no client API field; the share context goes into shareRenderingContext.
 */
private fun WglContextHandles.toFfi(): WglContextDescriptor =
    WglContextDescriptor(
        deviceContext = NativePointer.ofAddress(deviceContext),
        shareRenderingContext =
            if (ownership == OpenGLContextOwnership.DEDICATED) {
                NativePointer.NULL_POINTER
            } else {
                NativePointer.ofAddress(shareContext)
            },
        getProcAddress = NativePointer.ofAddress(getProcAddress),
        ownership = ownership,
    )
