// Stand-in for the obfuscated kotlin.jvm.internal.Lambda (b.e.b.k): the base of the app's Java function objects.
package b.e.b;

import java.io.Serializable;

/**
 * Not a kotlin Function itself: subclasses implement one of b.e.a.a_2..d, and javac refuses a raw
 * and a parameterized kotlin.Function on the same class.
 */
public abstract class k implements Serializable {
    private final int arity;

    public k(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
