// Stand-in for the media player's volume-changed event (minified name).
package c0;

public final class u_2 implements W.m_2.E {
    private final float volume;

    public u_2(float volume) {
        this.volume = volume;
    }

    @Override
    public void a(T.K_2 listener) {
        listener.onVolumeChanged(volume);
    }
}
