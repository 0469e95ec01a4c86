/*
 * Library internals (emoji2's MetadataRepoLoaderCallback and its trace-section helper), reached
 * only from the emoji font loading branch of app.listener.TaskRunnable, which reports the loaded
 * metadata or the failure to the loader's callback. The least that compiles.
 */
package callback;

public abstract class LoadCallback {
    public static String sectionName(String name) {
        // Trace section names longer than 127 characters are rejected by the platform.
        return name.length() <= 127 ? name : name.substring(0, 127);
    }

    public abstract void onLoaded(Object metadata);

    public abstract void onFailed(Throwable throwable);
}
