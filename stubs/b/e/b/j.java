// Stand-in for the obfuscated kotlin.jvm.internal.Intrinsics (b.e.b.j): only the checks the app calls.
package b.e.b;

import kotlin.jvm.internal.Intrinsics;

public final class j {
    private j() {
    }

    /** checkParameterIsNotNull */
    public static void e(Object value, String paramName) {
        if (value == null) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
            throw new IllegalArgumentException("Parameter specified as non-null is null: method "
                    + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + paramName);
        }
    }

    /** checkExpressionValueIsNotNull */
    public static void d(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    /** areEqual */
    public static boolean d(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** throwUninitializedPropertyAccessException */
    public static void bt(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** throwNpe */
    public static void qi() {
        Intrinsics.throwNpe();
    }
}
