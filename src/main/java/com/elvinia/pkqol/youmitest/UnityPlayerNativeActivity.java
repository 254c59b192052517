/*
 * Gives the activity a new UnityPlayer view as its whole content each time it is created, after
 * Activity's own setup has run.
 */
package com.elvinia.pkqol.youmitest;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player: MainActivity and UnityPlayerActivity extend it.
 */
public class UnityPlayerNativeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new UnityPlayer(this));
	}
}
