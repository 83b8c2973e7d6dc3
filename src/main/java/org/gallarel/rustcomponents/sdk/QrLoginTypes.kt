package org.gallarel.rustcomponents.sdk

/**
 * A part of the QR-code login and verification flows; no caller in this slice reads it.
 */
class QrCodeData

/**
 * A part of the QR-code login and verification flows; no caller in this slice reads it.
 */
class CheckCodeSender

/**
 * A part of the QR-code login and verification flows; no caller in this slice reads it.
 */
class ContinuationMessageSender

/**
 * A part of the QR-code login and verification flows; no caller in this slice reads it.
 */
class GrantLoginWithQrCodeTask

/**
 * A part of the QR-code login and verification flows; no caller in this slice reads it.
 */
class SessionVerificationCancelInfo
