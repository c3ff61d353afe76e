// Stand-in for a Guava list constant's type (minified name); the caller reads it and ignores it.
package I1;

public final class E_2 {
}
