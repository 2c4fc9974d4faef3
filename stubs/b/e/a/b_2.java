// Stand-in for the obfuscated kotlin.jvm.functions.Function1 (b.e.a.b_2): the same function type under the short name.
package b.e.a;

public interface b_2<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
