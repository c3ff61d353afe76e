// Stand-in for the media player's media source factory interface (minified name).
package m0;

public interface y_2 {
    a_2 c(T.z_2 item);
}
