// Stand-in for the obfuscated kotlin.jvm.functions.Function3 (b.e.a.d): the same function type under the short name.
package b.e.a;

public interface d<P1, P2, P3, R> extends kotlin.jvm.functions.Function3<P1, P2, P3, R> {
}
