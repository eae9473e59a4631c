// Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime.ThrowableExtension):
// hands on to the throwable's own printStackTrace().
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
