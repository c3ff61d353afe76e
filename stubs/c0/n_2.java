// Stand-in for the media player builder's media source factory supplier (minified name).
package c0;

public final class n_2 {
    public final m0.y_2 a;

    public n_2(m0.y_2 factory, int kind) {
        a = factory;
    }
}
