// Stand-in for the media player's extractors factory (minified name); nothing is extracted here.
package t0;

public final class l_2 {
}
