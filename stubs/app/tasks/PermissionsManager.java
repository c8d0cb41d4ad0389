// Stand-in for the Flutter permissions plugin's manager (TaskRunnable kinds 10 and 11): not the real library.
package app.tasks;

public interface PermissionsManager {
    void checkStatus(Object permission, status.StatusCallback callback);

    void request(Object permission, requests.RequestCallback callback);
}
