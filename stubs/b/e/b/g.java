// Stand-in for the obfuscated kotlin.jvm.internal.DefaultConstructorMarker (b.e.b.g): the marker parameter of default-argument constructors.
package b.e.b;

public final class g {
    private g() {
    }
}
