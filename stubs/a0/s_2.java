// Stand-in for the media player's cache evictor (NoOpCacheEvictor-shaped, minified name): nothing is evicted.
package a0;

public final class s_2 {
}
