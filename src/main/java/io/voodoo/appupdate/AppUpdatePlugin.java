/*
 * Asks Google Play for this app's update status and reports it through an AppUpdateCallback.
 * getAppUpdateInfo starts an asynchronous Play Core task. On success, resultToJson turns the
 * AppUpdateInfo into JSON. Task failures and exceptions during setup both arrive as onFailure
 * messages, and a null callback drops every outcome.
 */
package io.voodoo.appupdate;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class AppUpdatePlugin
{
    static void getAppUpdateInfo(final AppUpdateCallback callback)
    {
        try
        {
            // Requires UnityPlayer.currentActivity to be set; a null activity throws here and is
            // reported through the catch below.
            Context context = UnityPlayer.currentActivity.getApplicationContext();
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
            // The request is asynchronous, so this method returns before either listener runs.
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>()
            {
                @Override
                public void onSuccess(AppUpdateInfo result)
                {
                    if (callback != null)
                    {
                        // resultToJson returns null when serialisation throws, so onSuccess can
                        // receive null instead of JSON.
                        callback.onSuccess(resultToJson(result));
                    }
                }
            });
            appUpdateInfoTask.addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(Exception exception)
                {
                    if (callback != null)
                    {
                        // getMessage may return null, so callers should accept a null failure
                        // message.
                        callback.onFailure(exception.getMessage());
                    }
                }
            });
        }
        catch (Exception exception)
        {
            if (callback != null)
            {
                callback.onFailure(exception.getMessage());
            }
        }
    }

    /**
     * Builds one flat JSON object from five AppUpdateInfo values, or returns null if any step
     * throws.
     */
    private static String resultToJson(AppUpdateInfo result)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.accumulate("availableVersionCode", result.availableVersionCode());
            json.accumulate("packageName", result.packageName());
            json.accumulate("updateAvailability", result.updateAvailability());
            json.accumulate("updatePriority", result.updatePriority());
            // Reports permission for the IMMEDIATE update type alone.
            json.accumulate("isUpdateTypeAllowed", result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
            return json.toString();
        }
        catch (Exception exception)
        {
            return null;
        }
    }
}
