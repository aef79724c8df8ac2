// Stand-in for the desugar runtime's ThrowableExtension: prints the stack trace the plain way.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }

    public static void printStackTrace(Throwable t, java.io.PrintWriter writer) {
        t.printStackTrace(writer);
    }
}
