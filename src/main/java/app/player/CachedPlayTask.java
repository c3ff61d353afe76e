/*
 * Carries out one play request against an ExoPlayerHost. It logs and reports how much of the URL
 * the host cache holds. If the host has no player yet, it creates the player and a full-size
 * TextureView inside the container. It then installs the new PlayCallback, rebuilds the player's
 * media from the URL and starts playback. With cacheOnly set, the source comes from the host's
 * cacheOnlySourceFactory, wrapped in m0.g_2 when durationMs is positive; otherwise the player's
 * own factory converts the media item. The host fields player, textureView and playCallback are
 * shared with PlayerListener, which shows the view on state 3 and completes the callback on state
 * 4 or an error.
 */
package app.player;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import app.core.Analytics;
import app.media.ExoPlayerHost;

import io.obnotro.player.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/** Starts playback of a URL on the host's player, creating the player and its texture view on first use. */
public final class CachedPlayTask implements Runnable {
    public final ExoPlayerHost holder;
    public final String url;
    /**
     * Values above zero limit playback: through the media item's clip end outside cache-only mode,
     * and through a wrapper given durationMs * 1000 in cache-only mode; zero or less plays the
     * whole item.
     */
    public final long durationMs;
    public final boolean cacheOnly;
    public final FrameLayout container;
    /**
     * Becomes host.playCallback for this request; PlayerListener later calls it with null on state
     * 4 or with a reason string on an error.
     */
    public final PlayCallback callback;

    public CachedPlayTask(ExoPlayerHost holder, String url, long durationMs, boolean cacheOnly, FrameLayout container, PlayCallback callback) {
        this.holder = holder;
        this.url = url;
        this.durationMs = durationMs;
        this.cacheOnly = cacheOnly;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ExoPlayerHost host = this.holder;
        String url = this.url;
        long durationMs = this.durationMs;
        boolean cacheOnly = this.cacheOnly;
        FrameLayout container = this.container;
        PlayCallback newCallback = this.callback;
        // metaLen comes from the cache entry for url; the cache is asked for cachedLen, with 0 and
        // metaLen, only when metaLen is positive, so zero or negative metaLen logs cachedLen 0.
        long metaLen = host.getCache().h(url).b();
        long cachedLen = 0L;
        if (metaLen > 0) {
            cachedLen = host.getCache().g(0L, metaLen, url);
        }
        StringBuilder logLine = new StringBuilder().append("play() url=").append(url).append(" durationMs=").append(durationMs).append(" cacheOnly=").append(cacheOnly).append(" metaLen=").append(metaLen).append(" cachedLen=").append(cachedLen).append(" cacheSpace=");
        a0.v_2 cache1 = host.getCache();
        long cacheSpace;
        // Field i is read while holding the cache object's monitor rather than directly.
        synchronized (cache1) {
            cacheSpace = cache1.i;
        }
        Log.d("SampleExoCache", logLine.append(cacheSpace).toString());
        Analytics analytics = (Analytics) host.analytics;
        if (analytics != null) {
            // The cache space is read again for the event
            a0.v_2 cache2 = host.getCache();
            long cacheSpace2;
            synchronized (cache2) {
                cacheSpace2 = cache2.i;
            }
            analytics.logEvent("play_called", "url=" + url + " cacheOnly=" + cacheOnly, MapsKt.mapOf(new kotlin.Pair("metaLen", metaLen), new kotlin.Pair("cachedLen", cachedLen), new kotlin.Pair("cacheSpace", cacheSpace2), new kotlin.Pair("durationMs", durationMs), new kotlin.Pair("cacheOnly", Boolean.valueOf(cacheOnly))));
        }
        // Setup runs only while host.player is null; on later runs the existing player and texture
        // view are reused, and only the media and callback change.
        if (host.player == null) {
            MainActivity context = (MainActivity) host.activity;
            c0.q_2 builder = new c0.q_2(context);
            Object factoryValue = ((Lazy) host.mediaSourceFactory).getValue();
            Intrinsics.checkNotNullExpressionValue(factoryValue, "getValue(...)");
            m0.y_2 mediaSourceFactory = (m0.y_2) factoryValue;
            // Each builder change is preceded by a check on !builder.q, and q is set only after
            // the host's lazily created media source factory is installed, so that factory is in
            // place when the player is built.
            W.b_2.i(!builder.q);
            builder.d = new c0.n_2(mediaSourceFactory, 0);
            W.b_2.i(!builder.q);
            builder.q = true;
            c0.E_2 player = new c0.E_2(builder);
            PlayerListener listener = new PlayerListener(host);
            W.m_2 listeners = player.k;
            listeners.a(listener);
            host.player = player;
            player.F();
            // The result is applied only if it differs from player.R: the field is updated, y
            // receives it multiplied by player.x.f, and listeners get event 22.
            float volume = W.w_2.i(0.0f, 0.0f, 1.0f);
            if (player.R != volume) {
                player.R = volume;
                player.y(1, 2, Float.valueOf(player.x.f * volume));
                listeners.e(22, new c0.u_2(volume));
            }
            View textureView = new TextureView(context);
            // The view stays hidden until PlayerListener sees state 3 (READY).
            textureView.setVisibility(View.GONE);
            host.textureView = textureView;
            textureView.addOnLayoutChangeListener(new TextureLayoutListener(host));
            // The video view fills the container.
            container.addView((TextureView) host.textureView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            c0.E_2 player2 = (c0.E_2) host.player;
            Intrinsics.checkNotNull(player2);
            // host.textureView was assigned just above, so the else branch is the one taken on
            // this path.
            TextureView videoView = (TextureView) host.textureView;
            player2.F();
            if (videoView == null) {
                player2.F();
                player2.x();
                player2.A(null);
                player2.v(0, 0);
            } else {
                player2.x();
                player2.M = videoView;
                if (videoView.getSurfaceTextureListener() != null) {
                    W.b_2.y("ExoPlayerImpl", "Replacing existing SurfaceTextureListener.");
                }
                videoView.setSurfaceTextureListener(player2.u);
                SurfaceTexture surfaceTexture;
                // A Surface is created only if the view's texture is already available; otherwise
                // A(null) and v(0, 0) run instead.
                if (videoView.isAvailable()) {
                    surfaceTexture = videoView.getSurfaceTexture();
                } else {
                    surfaceTexture = null;
                }
                if (surfaceTexture == null) {
                    player2.A(null);
                    player2.v(0, 0);
                } else {
                    Surface surface = new Surface(surfaceTexture);
                    player2.A(surface);
                    // The surface is both handed to A and kept in player2.L, and v gets the view's
                    // current width and height in pixels.
                    player2.L = surface;
                    player2.v(videoView.getWidth(), videoView.getHeight());
                }
            }
        }
        // The previous callback is set aside and called only at the very end, after the new one is
        // installed and the new media is prepared.
        PlayCallback previousCallback = (PlayCallback) host.playCallback;
        host.playCallback = newCallback;
        c0.E_2 player3 = (c0.E_2) host.player;
        Intrinsics.checkNotNull(player3);
        player3.F();
        player3.x.c(1, player3.q());
        player3.B(null);
        I1.Y_2 emptyList = I1.Y_2.n;
        c0.E_2 player4 = (c0.E_2) host.player;
        Intrinsics.checkNotNull(player4);
        player4.F();
        // Runs only when player4.n has entries; min always equals size because Math.min with
        // Integer.MAX_VALUE cannot lower an int. With three entries, w(3) runs and a new f0_2 is
        // built from player4.n and F.
        ArrayList playlist = player4.n;
        int size = playlist.size();
        int min = Math.min(Integer.MAX_VALUE, size);
        if (size > 0 && min != 0) {
            c0.a0_2 oldState = player4.X;
            int currentIndex = player4.p(oldState);
            long positionMs = player4.i(oldState);
            int size2 = playlist.size();
            player4.B++;
            player4.w(min);
            c0.f0_2 newTimeline = new c0.f0_2(player4.n, player4.F);
            T.S_2 timeline = oldState.a;
            Pair pair;
            // When both timelines are non-empty, the old period's uid is looked up in the new
            // timeline. If found, the old pair is kept; otherwise c0.J_2.G picks an index whose
            // window value l is used, or -1 with Long.MIN_VALUE + 1 if none is found.
            if (!timeline.p() && !newTimeline.p()) {
                long positionUs = W.w_2.K(positionMs);
                pair = timeline.i(player4.a, player4.m, currentIndex, positionUs);
                Object periodUid = pair.first;
                if (newTimeline.b(periodUid) == -1) {
                    int newIndex = c0.J_2.G(player4.a, player4.m, 0, false, periodUid, timeline, newTimeline);
                    if (newIndex != -1) {
                        T.Q_2 window = player4.a;
                        newTimeline.m(newIndex, window, 0L);
                        pair = player4.u(newTimeline, newIndex, W.w_2.U(window.l));
                    } else {
                        pair = player4.u(newTimeline, -1, -9223372036854775807L);
                    }
                }
            } else {
                // becameEmpty holds when the old timeline had content and the new one has none;
                // then index -1 and Long.MIN_VALUE + 1 are used, otherwise the old index and
                // position pass through unchanged.
                boolean becameEmpty = !timeline.p() && newTimeline.p();
                pair = player4.u(newTimeline, becameEmpty ? -1 : currentIndex, becameEmpty ? -9223372036854775807L : positionMs);
            }
            c0.a0_2 newState = player4.t(oldState, newTimeline, pair);
            int newStateCode = newState.e;
            // Unless the state is already 1 or 4, it becomes 4 when min covered every old entry
            // and currentIndex is not below newState.a.o(); for example, size2 3, min 3,
            // currentIndex 0 and o() returning 0 gives state 4.
            if (newStateCode != 1 && newStateCode != 4 && min > 0 && min == size2 && currentIndex >= newState.a.o()) {
                newState = newState.f(4);
            }
            m0.Y_2 shuffleOrder = player4.F;
            W.u_2 handler = player4.j.q;
            handler.getClass();
            W.t_2 message = W.u_2.b();
            // Message 20 carries min as its second int and the shuffle order as its object, and it
            // is sent through player4.j's handler before D publishes newState.
            message.a = handler.a.obtainMessage(20, 0, min, shuffleOrder);
            message.b();
            // The third argument to D is true only when newState's period uid differs from that of
            // the current state X.
            player4.D(newState, 0, !newState.b.a.equals(player4.X.b.a), 4, player4.n(newState));
        }
        T.z_2 mediaItem;
        // A positive durationMs gives the item a clip end of W.w_2.K(durationMs), which must be
        // Long.MIN_VALUE or non-negative; otherwise the item has no clip settings.
        if (durationMs > 0L) {
            List list = Collections.emptyList();
            T.u_2 settingsBuilder = new T.u_2();
            T.x_2 defaults = T.x_2.a;
            Uri uri;
            if (url == null) {
                uri = null;
            } else {
                uri = Uri.parse(url);
            }
            T.r_2 clipBuilder = new T.r_2();
            long clipEnd = W.w_2.K(durationMs);
            W.b_2.d(clipEnd == Long.MIN_VALUE || clipEnd >= 0L);
            clipBuilder.a = clipEnd;
            T.s_2 clip = new T.s_2(clipBuilder);
            T.r_2 clipBuilder2 = new T.r_2(0);
            clipBuilder2.a = clip.a;
            T.w_2 uriConfig = uri != null ? new T.w_2(uri, null, null, list, emptyList, -9223372036854775807L) : null;
            T.t_2 clipProps = new T.t_2(clipBuilder2);
            T.v_2 settings = new T.v_2(settingsBuilder);
            T.C_2 emptyInfo = T.C_2.y;
            mediaItem = new T.z_2("", clipProps, uriConfig, settings, emptyInfo, defaults);
        } else {
            T.r_2 clipBuilder = new T.r_2();
            List list = Collections.emptyList();
            T.u_2 settingsBuilder = new T.u_2();
            T.x_2 defaults = T.x_2.a;
            Uri uri;
            if (url == null) {
                uri = null;
            } else {
                uri = Uri.parse(url);
            }
            T.w_2 uriConfig = uri != null ? new T.w_2(uri, null, null, list, emptyList, -9223372036854775807L) : null;
            T.t_2 clipProps = new T.t_2(clipBuilder);
            T.v_2 settings = new T.v_2(settingsBuilder);
            T.C_2 emptyInfo = T.C_2.y;
            mediaItem = new T.z_2("", clipProps, uriConfig, settings, emptyInfo, defaults);
        }
        // This path builds its own item, mediaItem3, without a clip, so mediaItem is not used
        // here; the duration limit comes from the m0.g_2 wrapper instead.
        if (cacheOnly) {
            m0.O_2 factory = (m0.O_2) ((Lazy) host.cacheOnlySourceFactory).getValue();
            T.r_2 clipBuilder = new T.r_2();
            List list = Collections.emptyList();
            T.u_2 settingsBuilder = new T.u_2();
            T.x_2 defaults = T.x_2.a;
            Uri uri;
            if (url == null) {
                uri = null;
            } else {
                uri = Uri.parse(url);
            }
            T.w_2 uriConfig = null;
            if (uri != null) {
                uriConfig = new T.w_2(uri, null, null, list, emptyList, -9223372036854775807L);
            }
            T.t_2 clipProps = new T.t_2(clipBuilder);
            T.v_2 settings = new T.v_2(settingsBuilder);
            T.C_2 emptyInfo = T.C_2.y;
            T.z_2 mediaItem3 = new T.z_2("", clipProps, uriConfig, settings, emptyInfo, defaults);
            factory.getClass();
            // uriConfig.getClass() throws NullPointerException when url is null, so this path
            // needs a non-null url.
            uriConfig.getClass();
            // The source is assembled directly from the factory's fields a, b, d and e, plus the
            // DRM session manager that factory.c returns for mediaItem3.
            f0.i_2 drmSessionManager = factory.c.b(mediaItem3);
            f1.J_2 loadErrorHandlingPolicy = factory.d;
            int loadSetting = factory.e;
            Z.g_2 upstreamFactory = factory.a;
            G.b_2 factoryConfig = factory.b;
            m0.a_2 source = new m0.P_2(mediaItem3, upstreamFactory, factoryConfig, drmSessionManager, loadErrorHandlingPolicy, loadSetting);
            if (durationMs > 0) {
                // durationMs is multiplied by 1000 for the wrapper, so 5000 ms becomes 5000000.
                source = new m0.g_2(source, durationMs * 1000, true);
            }
            c0.E_2 player5 = (c0.E_2) host.player;
            Intrinsics.checkNotNull(player5);
            player5.F();
            List<m0.a_2> singletonList = Collections.singletonList(source);
            player5.F();
            player5.z(singletonList);
        } else {
            c0.E_2 player6 = (c0.E_2) host.player;
            Intrinsics.checkNotNull(player6);
            // The single item is wrapped in a list, and each entry is turned into a source by
            // player6.p.c before z installs the list.
            I1.Y_2 items = I1.G_2.p(mediaItem);
            player6.F();
            ArrayList mediaSources = new ArrayList();
            for (int index = 0; index < items.m; index++) {
                mediaSources.add(player6.p.c((T.z_2) items.get(index)));
            }
            player6.z(mediaSources);
        }
        c0.E_2 player7 = (c0.E_2) host.player;
        Intrinsics.checkNotNull(player7);
        player7.F();
        // The value from q() goes to audio focus c together with 2; a result of -1 makes C's
        // second argument 2, and any other result makes it 1.
        boolean playWhenReady = player7.q();
        c0.d_2 audioFocus = player7.x;
        int focusResult = audioFocus.c(2, playWhenReady);
        player7.C(focusResult, focusResult == -1 ? 2 : 1, playWhenReady);
        c0.a0_2 state2 = player7.X;
        // Preparation runs only from state 1 (IDLE): the error is cleared with e(null), the state
        // becomes 4 if the timeline is empty or 2 otherwise, and message 29 is posted.
        if (state2.e == 1) {
            c0.a0_2 clearedState = state2.e(null);
            c0.a0_2 preparedState = clearedState.f(clearedState.a.p() ? 4 : 2);
            player7.B++;
            W.u_2 handler2 = player7.j.q;
            handler2.getClass();
            W.t_2 message2 = W.u_2.b();
            message2.a = handler2.a.obtainMessage(29);
            message2.b();
            player7.D(preparedState, 1, false, 5, -9223372036854775807L);
        }
        c0.E_2 player8 = (c0.E_2) host.player;
        Intrinsics.checkNotNull(player8);
        player8.F();
        c0.d_2 audioFocus2 = player8.x;
        player8.F();
        // This time C is called with true and audio focus receives the current state, so C gets
        // true whatever q() returned earlier.
        int focusResult2 = audioFocus2.c(player8.X.e, true);
        player8.C(focusResult2, focusResult2 != -1 ? 1 : 2, true);
        // The view is hidden on every run, including when it is reused, and stays GONE until
        // PlayerListener sees state 3; checkNotNull fails if the host has a player but no view.
        View textureView = (TextureView) host.textureView;
        Intrinsics.checkNotNull(textureView);
        textureView.setVisibility(View.GONE);
        // The replaced callback gets onResult(null) last, once the new request is fully set up.
        if (previousCallback != null) {
            previousCallback.onResult(null);
        }
    }
}
