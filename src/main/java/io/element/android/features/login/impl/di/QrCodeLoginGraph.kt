package io.element.android.features.login.impl.di

/**
 * The graph of the QR code sign-in, whose screens lie outside this slice; the app graph is its
 * factory.
 */
interface QrCodeLoginGraph {
    interface Factory
}
