// Stand-in for the media player's media item (MediaItem-shaped, minified name).
package T;

public final class z_2 {
    public final s_2 clip;
    public final w_2 local; // null when the item has no URI

    public z_2(String id, t_2 clip, w_2 local, v_2 live, C_2 metadata, x_2 request) {
        this.clip = clip;
        this.local = local;
    }
}
