// Stand-in for the media player's progressive extractor factory (minified name).
package G;

public final class b_2 {
}
