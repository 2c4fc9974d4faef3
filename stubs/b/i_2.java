// Stand-in for the obfuscated kotlin.Pair (b.i_2): only the members the app calls.
package b;

public final class i_2<A, B> {
    private final A first;
    private final B second;

    public i_2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
