/*
 * The program's built work request: the served androidx.work request and its id.
 */
package work;

import java.util.UUID;

public final class WorkRequest {
    public final androidx.work.WorkRequest request;
    public final UUID id;

    public WorkRequest(androidx.work.WorkRequest request) {
        this.request = request;
        this.id = request.getId();
    }
}
