/*
 * Library internals (Kotlin's closeFinally), reached only from the table-invalidation branch of
 * app.log.ImageLoadTask: closes a resource after a failure, keeping the failure as the primary
 * exception and adding any close failure to it as suppressed.
 */
package closeables;

public final class Closeables {
    private Closeables() {
    }

    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            if (cause != null) {
                cause.addSuppressed(closeFailure);
            } else if (closeFailure instanceof RuntimeException) {
                throw (RuntimeException) closeFailure;
            } else {
                throw new RuntimeException(closeFailure);
            }
        }
    }
}
