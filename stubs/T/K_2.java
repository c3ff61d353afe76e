// Stand-in for the media player's listener interface (Player.Listener-shaped, minified name).
package T;

public interface K_2 {
    default void c(int playbackState) {
    }

    default void h(c0_2 videoSize) {
    }

    default void p(c0.m_2 error) {
    }

    default void onVolumeChanged(float volume) {
    }
}
