// Stand-in for the obfuscated kotlin.jvm.functions.Function2 (b.e.a.c_2): the same function type under the short name.
package b.e.a;

public interface c_2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
