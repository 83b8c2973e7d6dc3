/*
 * Adds a JavaScript to a WebView that runs at the start of each document, through androidx.webkit,
 * and removes it again. The returned ScriptHandler is kept in the view's tag under the Sentry
 * trace-propagation id, so removal needs only the WebView; installing returns false and leaves the
 * tag unchanged when document-start scripts are unsupported.
 */
package io.sentry.android.core;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import androidx.webkit.ScriptHandler;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class AndroidxWebViewScriptInstaller implements WebViewScriptInstaller {

  @Override
  public boolean isDocumentStartScriptSupported() {
    return WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT);
  }

  @Override
  public void removeInstalledScript(@NotNull WebView webView) {
    final Object installedScript = webView.getTag(R.id.sentry_webview_trace_propagation);
    // The tag is cleared before the check, so the stored handler is dropped even when it cannot be
    // removed.
    webView.setTag(R.id.sentry_webview_trace_propagation, null);
    if (installedScript instanceof ScriptHandler
        && WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
      ((ScriptHandler) installedScript).remove();
    }
  }

  /**
   * The lint warning is suppressed because the feature check at the top of the method guards the
   * call.
   */
  @SuppressLint("RequiresFeature")
  @Override
  public boolean installScript(
      @NotNull WebView webView,
      @NotNull String javaScript,
      @NotNull Set<String> allowedOriginRules) {
    if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) {
      return false;
    }
    final ScriptHandler scriptHandler =
        WebViewCompat.addDocumentStartJavaScript(webView, javaScript, allowedOriginRules);
    webView.setTag(R.id.sentry_webview_trace_propagation, scriptHandler);
    return true;
  }
}
