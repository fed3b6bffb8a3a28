/*
 * Routes every navigation in an ad WebView instead of letting the WebView load it. A URL that
 * UrlUtil recognises as a gmsg or amsg becomes a message name and a parameter map, which go to the
 * GmsgHandler stored under that name in adResponses. Any other URL becomes an "intent" open action
 * or only a warning, depending on openIntents and useIntentLaunch. Page callbacks keep loading
 * current and consume two one-shot flags. pendingHtmlFinish notifies the AdLoader, and showPending
 * dispatches an onshow event. create chooses the Honeycomb subclass when sdkVersion is 11 or
 * higher.
 */
package ads.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class AdWebViewClient extends WebViewClient {
  public AdController adManager;
  /**
   * When true, non-message URLs are opened as intent actions; this branch is tested before
   * useIntentLaunch, so it takes precedence.
   */
  public boolean openIntents;
  public boolean ready;

  public AdWebViewClient(
      AdController adManager,
      Map<String, GmsgHandler> adResponses,
      boolean useIntentLaunch,
      boolean openIntents) {
    this.adManager = adManager;
    this.adResponses = adResponses;
    this.useIntentLaunch = useIntentLaunch;
    this.openIntents = openIntents;
    // Both one-shot flags start cleared, so onPageFinished does nothing extra until other code
    // sets them.
    this.ready = false;
    this.pendingHtmlFinish = false;
    this.showPending = false;
  }

  public static AdWebViewClient create(
      AdController adManager,
      Map<String, GmsgHandler> adResponses,
      boolean useIntentLaunch,
      boolean openIntents) {
    AdWebViewClient adWebViewClient;

    // Version 11 and above gets HoneycombAdWebViewClient with the same four arguments; lower
    // versions get this base class.
    if (MessageUtil.sdkVersion >= 11) {
      adWebViewClient =
          new HoneycombAdWebViewClient(adManager, adResponses, useIntentLaunch, openIntents);
    } else {
      adWebViewClient = new AdWebViewClient(adManager, adResponses, useIntentLaunch, openIntents);
    }

    return adWebViewClient;
  }

  static {
    // Runs once when the class loads, before any instance can call UrlUtil.isGmsg or isAmsg.
    UrlUtil.init();
  }

  /**
   * Keyed by message path, for example "/open" or "/close", as built in shouldOverrideUrlLoading.
   */
  private final Map<String, GmsgHandler> adResponses;
  private final boolean useIntentLaunch;

  boolean pendingHtmlFinish;
  public boolean showPending;
  /**
   * True from onPageStarted until onPageFinished or onReceivedError.
   */
  boolean loading;

  /**
   * Returns true on every path except pass-through, so the WebView loads nothing itself; any
   * Throwable is caught and logged and true is still returned.
   */
  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    try {
      ErrorLog.info("shouldOverrideUrlLoading(\"" + url + "\")");

      Uri requestUri = Uri.parse(url);
      // Opaque URIs such as "mailto:x" fail isHierarchical and fall through to the intent or
      // warning branches.
      if ((requestUri != null && requestUri.isHierarchical())
          && (UrlUtil.isGmsg(requestUri) || UrlUtil.isAmsg(requestUri))) {

        String message = null;
        HashMap<String, String> parameters = MessageUtil.parseParams(requestUri);
        if (parameters == null) {
          ErrorLog.warning("An error occurred while parsing the message parameters.");
        } else {
          if (UrlUtil.isAmsg(requestUri)) {
            String host = requestUri.getHost();
            if (host == null) {
              ErrorLog.warning("An error occurred while parsing the AMSG parameters.");
            } else if (host.equals("launch")) {
              message = "/open";
              parameters.put("a", "intent");
              parameters.put("u", parameters.get("url"));
              parameters.remove("url");
            } else if (host.equals("closecanvas")) {
              message = "/close";
            } else if (host.equals("log")) {
              message = "/log";
            } else {
              ErrorLog.warning("An error occurred while parsing the AMSG: " + requestUri.toString());
            }
          } else if (UrlUtil.isGmsg(requestUri)) {
            // For a gmsg the URI path is the handler key, so path "/open" selects
            // adResponses.get("/open").
            message = requestUri.getPath();
          } else {
            ErrorLog.warning("Message was neither a GMSG nor an AMSG.");
          }

          // message stays null for an amsg with a missing or unknown host, so nothing is
          // dispatched.
          if (message == null) {
            ErrorLog.warning("An error occurred while parsing the message.");
          } else {
            GmsgHandler adResponse = adResponses.get(message);
            if (adResponse == null) {
              ErrorLog.warning("No AdResponse found, <message: " + message +">");
            } else {
              adResponse.handleGmsg(adManager, parameters, webView);
            }
          }
        }
      } else if (openIntents) {
        // Pass-through defers to the WebViewClient default, which returns false and lets the
        // WebView load the URL.
        if (MessageUtil.shouldPassThrough(requestUri)) {
          return super.shouldOverrideUrlLoading(webView, url);
        }

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("u", url);
        GmsgActions.Factory.open(adManager, new GmsgAction("intent", parameters));

      } else if (useIntentLaunch) {
        // A UrlAppendException is logged, and requestUri keeps its parsed value for the open
        // action below.
        try {
          ComponentLocator adComponents = adManager.components;
          Context context = adComponents.contextProvider.get();
          UrlAppender urlAppender = adComponents.appenderProvider.get();
          if (urlAppender != null && urlAppender.canAppend(requestUri)) {
            requestUri = urlAppender.appendParams(requestUri, context);
          }
        } catch (UrlAppendException e) {
          ErrorLog.warning("Unable to append parameter to URL: " + url);
        }

        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("u", requestUri.toString());
        GmsgActions.Factory.open(adManager, new GmsgAction("intent", parameters));
      } else {
        ErrorLog.warning("URL is not a GMSG and can't handle URL: " + url);
      }
    } catch (Throwable th) {
      ErrorLog.error("An unknown error occurred in shouldOverrideUrlLoading.", th);
    }

    return true;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    this.loading = true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    this.loading = false;

    // The flag is cleared even when the loader is null, so each request is attempted only once.
    if (this.pendingHtmlFinish) {
      final AdLoader loader = adManager.getAdLoader();
      if (loader != null) {
          loader.onHtmlFinished();
      } else{
          ErrorLog.info(
                  "adLoader was null while trying to setFinishedLoadingHtml().");
      }
      this.pendingHtmlFinish = false;
    }
    // Sends onshow once with a fixed version payload, then clears the flag.
    if (this.showPending) {
      UrlUtil.dispatchEvent(view, "onshow", "{'version': 'afma-sdk-a-v6.4.1'}");
      this.showPending = false;
    }
  }

  @Override
  public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    // Only loading is reset here; pending flags stay set for a later onPageFinished.
    this.loading = false;
    AdLoader loader = adManager.getAdLoader();
    if (loader != null) {
      loader.onError(AdStatus.ErrorCode.NETWORK_ERROR);
    }
  }
}
