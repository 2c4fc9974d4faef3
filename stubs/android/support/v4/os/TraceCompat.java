// Stand-in for the support library's TraceCompat (android.support.v4.os): only the members Glide calls.
package android.support.v4.os;

import android.os.Trace;

public final class TraceCompat {

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
