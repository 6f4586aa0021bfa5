/*
 * A single callback through which a running task reports an error message.
 */
package frame.http;

import frame.base.BackgroundTask;

public interface ResponseHandler {
    void handleError(BackgroundTask task, String message);
}
