// Stand-in for an AndroidX WebViewAssetLoader route (minified name).
package r1;

public final class c_2 {
    public final String a;
    public final String b;
    public final b_2 c;

    public c_2(String authority, String pathPrefix, b_2 handler) {
        a = authority;
        b = pathPrefix;
        c = handler;
    }
}
