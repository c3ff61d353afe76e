// Stand-in for the media player's transfer listener (minified name).
package Z;

public interface G_2 {
}
