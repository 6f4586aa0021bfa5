/*
 * Receives progress updates, as an int, from a running operation.
 */
package frame.callback;

public interface Callback {
    void onProgress(int progress);
}
