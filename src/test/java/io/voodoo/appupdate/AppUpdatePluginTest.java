/*
 * Runs AppUpdatePlugin.getAppUpdateInfo under Robolectric with this class as its callback,
 * recording each call so tests can check how many results arrive and what they say. The tests
 * cover the lookup failure, the missing-activity and null-callback paths, and the JSON built by
 * the private resultToJson.
 */
package io.voodoo.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdatePluginTest implements AppUpdateCallback
{
    /**
     * Holds one prefixed entry per callback, in arrival order, so a second delivery would show up
     * as a size above one.
     */
    private final List<String> results = new ArrayList<>();

    public void onSuccess(String jsonResult)
    {
        results.add("onSuccess: " + jsonResult);
    }

    public void onFailure(String exceptionMessage)
    {
        results.add("onFailure: " + exceptionMessage);
    }

    private static void startActivity()
    {
        // The plug-in reads its activity from this static field, so each test sets it to a fully
        // set-up activity before calling.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void lookupWithoutPlayStoreFailsOnceWithError9()
    {
        startActivity();
        AppUpdatePlugin.getAppUpdateInfo(this);
        // Runs the tasks queued on the main looper so the asynchronous result is delivered before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("onFailure: -9: Install Error(-9)"));
    }

    @Test
    public void noActivityFailsAndNullCallbackDropsResults()
    {
        UnityPlayer.currentActivity = null;
        AppUpdatePlugin.getAppUpdateInfo(this);
        // With no activity the failure is checked without idling the looper, so it must be
        // reported during the call itself.
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("onFailure: "));
        // The test passes only if neither null-callback call throws, with or without an activity.
        AppUpdatePlugin.getAppUpdateInfo(null);
        startActivity();
        AppUpdatePlugin.getAppUpdateInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resultToJsonGivesTheFiveFields() throws Exception
    {
        startActivity();
        FakeAppUpdateManager manager = new FakeAppUpdateManager(UnityPlayer.currentActivity);
        manager.setUpdateAvailable(42);
        manager.setUpdatePriority(4);
        AppUpdateInfo info = manager.getAppUpdateInfo().getResult();
        // resultToJson is private and static, so it is reached by reflection and invoked with a
        // null receiver.
        Method resultToJson = AppUpdatePlugin.class.getDeclaredMethod("resultToJson", AppUpdateInfo.class);
        resultToJson.setAccessible(true);
        assertEquals("{\"availableVersionCode\":42,\"packageName\":\"org.robolectric.default\","
                + "\"updateAvailability\":2,\"updatePriority\":4,\"isUpdateTypeAllowed\":true}",
                resultToJson.invoke(null, info));
    }
}
