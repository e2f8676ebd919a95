// Stand-in for the Unity engine's player activity: a plain placeholder view where Unity would draw.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View player = new View(this);
        player.setBackgroundColor(Color.rgb(0, 96, 64));
        setContentView(player);
    }
}
