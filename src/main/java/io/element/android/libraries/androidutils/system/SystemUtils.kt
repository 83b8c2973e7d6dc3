package io.element.android.libraries.androidutils.system

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat

/**
 * The version code of the installed app, as its manifest gives it.
 */
fun Context.getVersionCodeFromManifest(): Long =
    PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))

/**
 * Opens the system's settings page of this app. NEW_TASK lets an application Context start it.
 */
fun Context.openAppSettingsPage() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/**
 * Opens the system's notification settings of this app; before Android 8, which has no such
 * page, the app's settings page.
 */
fun Context.startNotificationSettingsIntent() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return openAppSettingsPage()
    startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
