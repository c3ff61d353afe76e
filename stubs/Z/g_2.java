// Stand-in for the media player's data source factory interface (DataSource.Factory-shaped, minified name).
package Z;

public interface g_2 {
    h_2 a();
}
