/*
 * Sets an activity the way Unity would, asks the plug-in for update info, and prints whichever
 * callback fires instead of asserting anything.
 */
package io.voodoo.appupdate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does Unity's part and prints the answer; not a test (see README). */
@RunWith(RobolectricTestRunner.class)
public class UnityExample implements AppUpdateCallback
{
    public void onSuccess(String jsonResult)
    {
        System.out.println("onSuccess: " + jsonResult);
    }

    public void onFailure(String exceptionMessage)
    {
        System.out.println("onFailure: " + exceptionMessage);
    }

    @Test
    public void run()
    {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdatePlugin.getAppUpdateInfo(this);
        // Idling the main looper lets the queued result reach onSuccess or onFailure before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
