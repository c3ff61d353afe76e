// Stand-in for Kotlin's Ref.ObjectRef (minified name).
package a2;

public final class l_2 {
    public Object j;
}
