/*
 * Echoes every log line to standard output and sets up MainActivity. For each non-blank line, it
 * prints the line with "> " in front and invokes every declared method of that name, private ones
 * included, passing the rest of the line as the single string argument, or no argument at all. At
 * the end the activity is paused, stopped and destroyed, so shutdown output appears as well.
 */
package com.elvinia.xjl2ol.uc;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part: starts MainActivity as Android does, then makes each call of the file named
 * by -Dcalls ("method" or "method argument" a line) on it by name, as Unity's scripts do. Not a
 * test: run it with -Dtest=UnityHost.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		String calls = System.getProperty("calls");
		if (calls != null) {
			for (String line : Files.readAllLines(Paths.get(calls))) {
				if (line.trim().isEmpty()) {
					continue;
				}
				// The limit of 2 keeps the argument whole, spaces included. For example,
				// "_buyTGameSDK {"id": "o1"}" splits into the name and the full JSON.
				String[] call = line.trim().split(" ", 2);
				System.out.println("> " + line);
				for (Method method : MainActivity.class.getDeclaredMethods()) {
					if (method.getName().equals(call[0])) {
						method.setAccessible(true);
						// If the argument count does not match the method, invoke throws
						// IllegalArgumentException, which ends the run.
						method.invoke(controller.get(), (Object[]) (call.length > 1 ? new String[] { call[1] } : new String[0]));
					}
				}
			}
		}
		controller.pause().stop().destroy();
	}
}
