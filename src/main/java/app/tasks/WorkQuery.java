/*
 * Library internals (androidx.work's query of one work item), reached only from case 0 of
 * app.tasks.TaskDispatch: the work id and the work database it runs against. The least that
 * compiles.
 */
package app.tasks;

public final class WorkQuery {
    public String workId;
    public Object database;

    public final String getWorkId() {
        return workId;
    }
}
