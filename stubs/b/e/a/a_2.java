// Stand-in for the obfuscated kotlin.jvm.functions.Function0 (b.e.a.a_2): the same function type under the short name.
package b.e.a;

public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
}
