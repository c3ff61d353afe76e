// Stand-in for the media player's live configuration builder (minified name).
package T;

public final class u_2 {
}
