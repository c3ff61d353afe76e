// Stand-in for the media player's media source supertype (minified name): an item, the data source factory that reads it, and its end.
package m0;

public abstract class a_2 {
    public final T.z_2 item;
    public final Z.g_2 factory;
    public final long endUs; // clip end; Long.MIN_VALUE: the item's own end

    a_2(T.z_2 item, Z.g_2 factory, long endUs) {
        this.item = item;
        this.factory = factory;
        this.endUs = endUs;
    }
}
