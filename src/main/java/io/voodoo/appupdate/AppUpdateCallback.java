/*
 * Receives an update check's result as JSON text, or a failure message.
 */
package io.voodoo.appupdate;

public interface AppUpdateCallback
{
    void onSuccess(String jsonResult);
    void onFailure(String exceptionMessage);
}
