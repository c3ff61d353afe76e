// Stand-in for the media player's load error handling policy (minified name).
package f1;

public final class J_2 {
}
