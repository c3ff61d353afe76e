/*
 * Receives player callbacks for one ExoPlayerHost and turns them into log lines, analytics events,
 * view visibility changes and PlayCallback results. On state changes, state 3 shows the host's
 * texture view, while state 4 hides it, calls the pending callback with null and clears it. A new
 * video size is stored on the host before updateLayout runs. Errors are named for the log and
 * reduced to a short reason for analytics and the callback; they also hide the view and clear the
 * callback. The host fields textureView and playCallback are shared with CachedPlayTask, which
 * creates the view and installs each callback.
 */
package app.player;

import android.util.Log;
import android.view.TextureView;
import android.view.View;

import app.core.Analytics;
import app.media.ExoPlayerHost;
import T.K_2;
import T.c0_2;
import c0.m_2;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/** Player-state listener and error reporter for an {@link ExoPlayerHost}. */
public final class PlayerListener implements K_2 {
    /**
     * The host whose analytics, texture view, callback and video size this listener reads and
     * writes.
     */
    public final ExoPlayerHost holder;

    public PlayerListener(ExoPlayerHost holder) {
        this.holder = holder;
    }

    /**
     * State codes follow the mapping in the log text: 1 IDLE, 2 BUFFERING, 3 READY, 4 ENDED.
     */
    @Override // T.K_2
    public final void c(int state) {
        Log.d("SampleExoCache", "onPlaybackStateChanged: state=" + state + " (1=IDLE, 2=BUFFERING, 3=READY, 4=ENDED)");
        ExoPlayerHost host = this.holder;
        // Analytics is optional; when host.analytics is null, only the log line is written.
        Analytics analytics = (Analytics) host.analytics;
        if (analytics != null) {
            // The nested conditional maps the code to its name, and any other value is named
            // UNKNOWN; for example, 2 gives BUFFERING and 7 gives UNKNOWN.
            analytics.logEvent("playback_state", "state=" + state, MapsKt.mapOf(new Pair("stateName", state != 1 ? state != 2 ? state != 3 ? state != 4 ? "UNKNOWN" : "ENDED" : "READY" : "BUFFERING" : "IDLE")));
        }
        // On state 3 the view, which CachedPlayTask hides at every play, becomes visible; nothing
        // happens if the host has no view yet.
        if (state == 3) {
            View textureView = (TextureView) host.textureView;
            if (textureView != null) {
                textureView.setVisibility(View.VISIBLE);
            }
        }
        // State 4 hides the view and finishes the request with a null result.
        if (state == 4) {
            View textureView = (TextureView) host.textureView;
            if (textureView != null) {
                textureView.setVisibility(View.GONE);
            }
            PlayCallback callback = (PlayCallback) host.playCallback;
            if (callback != null) {
                callback.onResult(null);
            }
            // The callback is cleared even when it was already null, so a later error or a
            // repeated state 4 does not call it again.
            host.playCallback = null;
        }
    }

    @Override // T.K_2
    public final void h(c0_2 videoSize) {
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        ExoPlayerHost host = this.holder;
        // The size is stored first, so updateLayout runs with the new value already on the host.
        host.videoSize = videoSize;
        host.updateLayout();
    }

    @Override // T.K_2
    public final void p(m_2 error) {
        Intrinsics.checkNotNullParameter(error, "error");
        String name;
        // Every later decision in this method branches on this code.
        int errorCode = error.j;
        // The switches are nested by range, and each inner one runs only from the outer default;
        // the name they produce is used only in the log line below. This first switch covers -110
        // through -102, so -101 has no case and falls inward.
        switch (errorCode) {
            case -110:
                name = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                break;
            case -109:
                name = "ERROR_CODE_END_OF_PLAYLIST";
                break;
            case -108:
                name = "ERROR_CODE_SETUP_REQUIRED";
                break;
            case -107:
                name = "ERROR_CODE_SKIP_LIMIT_REACHED";
                break;
            case -106:
                name = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                break;
            case -105:
                name = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                break;
            case -104:
                name = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                break;
            case -103:
                name = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                break;
            case -102:
                name = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                break;
            default:
                // Covers -100, -6, -4, -3 and -2; -5 and -1 have no case and continue inward.
                switch (errorCode) {
                    case -100:
                        name = "ERROR_CODE_DISCONNECTED";
                        break;
                    case -6:
                        name = "ERROR_CODE_NOT_SUPPORTED";
                        break;
                    case -4:
                        name = "ERROR_CODE_PERMISSION_DENIED";
                        break;
                    case -3:
                        name = "ERROR_CODE_BAD_VALUE";
                        break;
                    case -2:
                        name = "ERROR_CODE_INVALID_STATE";
                        break;
                    default:
                        // Covers 1000 through 1004.
                        switch (errorCode) {
                            case 1000:
                                name = "ERROR_CODE_UNSPECIFIED";
                                break;
                            case 1001:
                                name = "ERROR_CODE_REMOTE_ERROR";
                                break;
                            case 1002:
                                name = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                                break;
                            case 1003:
                                name = "ERROR_CODE_TIMEOUT";
                                break;
                            case 1004:
                                name = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                                break;
                            default:
                                // Covers 2000 through 2008; 2009 continues inward.
                                switch (errorCode) {
                                    case 2000:
                                        name = "ERROR_CODE_IO_UNSPECIFIED";
                                        break;
                                    case 2001:
                                        name = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                                        break;
                                    case 2002:
                                        name = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                                        break;
                                    case 2003:
                                        name = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                                        break;
                                    case 2004:
                                        name = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                                        break;
                                    case 2005:
                                        name = "ERROR_CODE_IO_FILE_NOT_FOUND";
                                        break;
                                    case 2006:
                                        name = "ERROR_CODE_IO_NO_PERMISSION";
                                        break;
                                    case 2007:
                                        name = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                                        break;
                                    case 2008:
                                        name = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                                        break;
                                    default:
                                        // Covers 3001 through 3004, so 3000 is not named here.
                                        switch (errorCode) {
                                            case 3001:
                                                name = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                                break;
                                            case 3002:
                                                name = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                                break;
                                            case 3003:
                                                name = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                                break;
                                            case 3004:
                                                name = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                                break;
                                            default:
                                                // Covers 4001 through 4006.
                                                switch (errorCode) {
                                                    case 4001:
                                                        name = "ERROR_CODE_DECODER_INIT_FAILED";
                                                        break;
                                                    case 4002:
                                                        name = "ERROR_CODE_DECODER_QUERY_FAILED";
                                                        break;
                                                    case 4003:
                                                        name = "ERROR_CODE_DECODING_FAILED";
                                                        break;
                                                    case 4004:
                                                        name = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                                        break;
                                                    case 4005:
                                                        name = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                                        break;
                                                    case 4006:
                                                        name = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                                                        break;
                                                    default:
                                                        // Covers 5001 through 5004.
                                                        switch (errorCode) {
                                                            case 5001:
                                                                name = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                                break;
                                                            case 5002:
                                                                name = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                                break;
                                                            case 5003:
                                                                name = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                                                                break;
                                                            case 5004:
                                                                name = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                                                                break;
                                                            default:
                                                                // Covers 6000 through 6008.
                                                                switch (errorCode) {
                                                                    case 6000:
                                                                        name = "ERROR_CODE_DRM_UNSPECIFIED";
                                                                        break;
                                                                    case 6001:
                                                                        name = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                                        break;
                                                                    case 6002:
                                                                        name = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                                        break;
                                                                    case 6003:
                                                                        name = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                                        break;
                                                                    case 6004:
                                                                        name = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                                        break;
                                                                    case 6005:
                                                                        name = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                                        break;
                                                                    case 6006:
                                                                        name = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                                        break;
                                                                    case 6007:
                                                                        name = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                                        break;
                                                                    case 6008:
                                                                        name = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                                        break;
                                                                    default:
                                                                        // Covers only 7000 and 7001.
                                                                        switch (errorCode) {
                                                                            case 7000:
                                                                                name = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                                                                                break;
                                                                            case 7001:
                                                                                name = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                                                                                break;
                                                                            default:
                                                                                // Codes that no case lists end here: 1000000 and
                                                                                // above count as custom, and all others as invalid,
                                                                                // for example -101, -1, 3000 and 2009.
                                                                                name = errorCode >= 1000000 ? "custom error code" : "invalid error code";
                                                                                break;
                                                                        }
                                                                        break;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
        }
        // getMessage() may return null here; string concatenation then prints it as null.
        Log.d("SampleExoCache", "onPlayerError: errorCode=" + errorCode + " errorCodeName=" + name + " message=" + error.getMessage());
        ExoPlayerHost host = this.holder;
        View textureView = (TextureView) host.textureView;
        // Any error hides the view, whatever its code.
        if (textureView != null) {
            textureView.setVisibility(View.GONE);
        }
        String reason;
        // The reason groups codes for analytics and the callback: 2001, 2002 and 2006 give
        // network; 2004 and 2005 give not_found; 4003 gives decode; any other code, such as 2000
        // or 4001, gives unknown.
        if (errorCode != 2001) {
            if (errorCode != 2002) {
                if (errorCode != 4003) {
                    if (errorCode != 2004 && errorCode != 2005) {
                        if (errorCode != 2006) {
                            reason = "unknown";
                        } else {
                            reason = "network";
                        }
                    } else {
                        reason = "not_found";
                    }
                } else {
                    reason = "decode";
                }
            } else {
                reason = "network";
            }
        } else {
            reason = "network";
        }
        Analytics analytics = (Analytics) host.analytics;
        if (analytics != null) {
            // The raw code is sent alongside the reason, so codes that share a reason can still be
            // told apart in the event.
            Pair rawErrorCode = new Pair("rawErrorCode", Integer.valueOf(errorCode));
            String message = error.getMessage();
            // A null message is replaced by the empty string before it goes into the map.
            if (message == null) {
                message = "";
            }
            analytics.logError("play_error", reason, MapsKt.mapOf(rawErrorCode, new Pair("message", message)));
        }
        // Unlike the state-4 path, the pending callback here receives a non-null reason string.
        PlayCallback callback = (PlayCallback) host.playCallback;
        if (callback != null) {
            callback.onResult(reason);
        }
        // Clearing the callback after an error keeps a later state 4 from calling it again with
        // null.
        host.playCallback = null;
    }
}
