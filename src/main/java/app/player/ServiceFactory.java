/*
 * Builds one of several player components on demand, and factoryId picks which one invoke()
 * returns. Case 0 creates the media cache once and keeps it in ShellHelper.mediaCache, so later
 * case-0 calls from any ServiceFactory instance return that same object. Cases 1 to 3 fill a fresh
 * a0.d_2 with owner.getCache() plus an upstream factory. Case 4 and the default branch force other
 * lazies held by the owner, so those lazies must be set up before invoke() runs for those ids.
 */
package app.player;

import android.content.Context;

import app.media.ExoPlayerHost;
import io.obnotro.player.MainActivity;

import java.io.File;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * Lazy initialisers for the host's media components; factoryId selects which
 * one invoke() builds.
 */
public final class ServiceFactory implements Function0 {

    /**
     * Values 0 to 4 select a specific builder in invoke(); every other value, negatives included,
     * goes to the default branch.
     */
    public final int factoryId;
    public final ExoPlayerHost owner;

    public ServiceFactory(ExoPlayerHost host, int factoryId) {
        this.factoryId = factoryId;
        this.owner = host;
    }

    @Override
    public final Object invoke() {
        switch (this.factoryId) {
            case 0:
                // Single process-wide media cache, created on first use.
                Context appContext = ((MainActivity) this.owner.activity).getApplicationContext();
                // The shared static is checked first, so only the first case-0 call constructs
                // anything.
                a0.v_2 cache = ShellHelper.mediaCache;
                if (cache == null) {
                    File rootDir = appContext.getFilesDir();
                    // The cache directory sits under getFilesDir(), the app's private storage, not
                    // under the cache directory that the system may clear.
                    File cacheDir = new File(rootDir, "exoplayer-cache");
                    a0.s_2 evictor = new a0.s_2();
                    Context context = appContext.getApplicationContext();
                    Y.b_2 dbProvider = new Y.b_2(context, "exoplayer_internal.db", null, 1);
                    cache = new a0.v_2(cacheDir, evictor, dbProvider);
                    // The field is set only after construction succeeds; if a constructor throws,
                    // it stays null and the next call tries again.
                    ShellHelper.mediaCache = cache;
                }

                return cache;
            case 1:
                // Cache-backed data source factory with flags set to 2.
                a0.d_2 factory = new a0.d_2();
                // Case 1 differs from case 2 only by setting d to 2; the upstream comes from the
                // owner's HTTP factory lazy, which is built on its first getValue().
                factory.a = this.owner.getCache();
                factory.c = (Z.o_2) ((Lazy) this.owner.httpDataSourceFactory).getValue();
                factory.d = 2;
                return factory;
            case 2:
                // Cache-backed data source factory with default flags.
                a0.d_2 factoryWithoutFlags = new a0.d_2();
                factoryWithoutFlags.a = this.owner.getCache();
                factoryWithoutFlags.c = (Z.o_2) ((Lazy) this.owner.httpDataSourceFactory).getValue();
                return factoryWithoutFlags;
            case 3:
                // Case 3 uses a new UpstreamDataSourceFactory as upstream instead of the owner's
                // HTTP factory.
                UpstreamDataSourceFactory upstream = new UpstreamDataSourceFactory();
                a0.d_2 df = new a0.d_2();
                df.a = this.owner.getCache();
                df.c = upstream;
                return df;
            case 4:
                // This forces the owner's cacheOnlyDataSourceFactory lazy, and the cast throws
                // ClassCastException unless it yields a Z.g_2.
                Object cacheValue = ((Lazy) this.owner.cacheOnlyDataSourceFactory).getValue();
                Z.g_2 sourceFactory = (Z.g_2) cacheValue;
                t0.l_2 extractor = new t0.l_2();
                return new m0.O_2(sourceFactory, extractor);
            default:
                // Every other factoryId builds the factory from a new Z.m_2 over the activity and
                // a new t0.l_2, then points it at the owner's cacheDataSourceFactory.
                MainActivity mainActivity = (MainActivity) this.owner.activity;
                Z.m_2 defaultDataSource = new Z.m_2(mainActivity);
                t0.l_2 extractors = new t0.l_2();
                m0.n_2 mediaSourceFactory = new m0.n_2(defaultDataSource, extractors);
                Object dataSourceValue = ((Lazy) this.owner.cacheDataSourceFactory).getValue();
                Z.g_2 dataSourceFactory = (Z.g_2) dataSourceValue;
                mediaSourceFactory.b = dataSourceFactory;
                c.n_2 delegate = mediaSourceFactory.a;
                // The delegate's e is replaced only when it differs, and replacing it also empties
                // c_3 and d; if the same object is already set, both are left untouched.
                if (dataSourceFactory != delegate.e) {
                    delegate.e = dataSourceFactory;
                    delegate.c_3.clear();
                    delegate.d.clear();
                }
                return mediaSourceFactory;
        }
    }
}
