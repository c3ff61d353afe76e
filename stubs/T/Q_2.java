// Stand-in for the media player's timeline window (minified name).
package T;

public final class Q_2 {
    public Object uid;
    public long l; // default position in microseconds
}
