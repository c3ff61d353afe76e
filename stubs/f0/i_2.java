// Stand-in for the media player's DRM session manager (minified name); there is no DRM here.
package f0;

public final class i_2 {
    /** Gives the DRM session manager of an item. */
    public interface P {
        i_2 b(T.z_2 item);
    }
}
