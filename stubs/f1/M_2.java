// Stand-in for AndroidX WebViewAssetLoader's route table (minified name).
package f1;

import java.util.List;

public final class M_2 {
    public final List<r1.c_2> b;

    public M_2(List<r1.c_2> routes) {
        b = routes;
    }
}
