/*
 * Extends the Unity player activity so the MCSocial lifecycle hooks see its creation, start, stop
 * and activity results, and Google Games is attached to this activity once it is created.
 */
package com.my.evolution2.nativelibrary;

import android.content.Intent;
import android.os.Bundle;

import com.my.mcsocial.MCSGoogleGames;
import com.my.mcsocial.MCSLifecycle;
import com.unity3d.player.UnityPlayerActivity;

public class Evo2Activity extends UnityPlayerActivity
{
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to MCSLifecycle before the Unity player handles them.
        MCSLifecycle.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the attach and lifecycle hooks receive an already created
        // activity.
        MCSGoogleGames.instance().attachGameActivity(this);
        MCSLifecycle.onCreate(this);
    }

    @Override
    protected void onStart() {
        MCSLifecycle.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        MCSLifecycle.onStop(this);
        super.onStop();
    }
}
