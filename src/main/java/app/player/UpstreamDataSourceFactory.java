package app.player;

/** Upstream of the cache in cache-only play mode: every read from it fails. */
public final class UpstreamDataSourceFactory implements Z.g_2 {
    @Override
    public final Z.h_2 a() {
        return new CacheOnlyDataSource();
    }
}
