// Stand-in for Unity's own com.unity3d.player.UnityPlayer, which no registry serves: only the
// member that the plug-in reads. Unity sets it to the activity that runs the game.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    public static Activity currentActivity;
}
