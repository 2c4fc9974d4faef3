// Stand-in for the obfuscated kotlin.Unit (b.p): the one value that Java lambdas return.
package b;

public final class p {
    public static final p YV = new p();

    private p() {
    }
}
