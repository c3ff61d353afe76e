/*
 * Forwards each WebView console message to logcat at debug level under one tag, formatted as
 * level, text and source location.
 */
package app.player;

/**
 * Pipes WebView console messages to logcat.
 */
public final class ConsoleLogChromeClient extends android.webkit.WebChromeClient {

    @Override
    public final boolean onConsoleMessage(android.webkit.ConsoleMessage msg) {
        android.webkit.ConsoleMessage.MessageLevel level = msg != null ? msg.messageLevel() : null;
        String message = msg != null ? msg.message() : null;
        String sourceId = msg != null ? msg.sourceId() : null;
        // When msg is null, the level, text, source and line number all print as "null" rather
        // than throwing.
        Integer lineNumber = msg != null ? Integer.valueOf(msg.lineNumber()) : null;
        android.util.Log.d("LumoWebView", "[" + level + "] " + message + " (" + sourceId + ":" + lineNumber + ")");
        // Returning true marks the message as handled, so WebChromeClient's default console
        // handling is skipped.
        return true;
    }
}
