/*
 * Builds one notification from JVM system properties under Robolectric, posts it through the
 * NotificationManager, taps it by sending its content intent, and prints the posted fields and the
 * activity the tap started. Optional properties are applied only when set, so a run with no
 * properties still posts a plain notification.
 */
package com.evlalio.unity.plugins;

import static java.lang.System.getProperty;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's part: see README. */
@RunWith(RobolectricTestRunner.class)
public class NotificationExample {
	@Test
	public void post() throws Exception {
		// Assigned before any UnityNotification is created, the same order
		// UnityNotificationTest.setUp keeps.
		Activity game = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		String title = getProperty("title"), text = getProperty("text"), icon = getProperty("icon"), v;
		// No icon picks the two-argument form, an icon alone the three-argument form, and an icon
		// with a channel the five-argument form, where channelName may still be null.
		UnityNotification un = icon == null ? new UnityNotification(title, text)
				: getProperty("channel") == null ? new UnityNotification(icon, title, text)
				: new UnityNotification(icon, title, text, getProperty("channel"), getProperty("channelName"));
		if ((v = getProperty("info")) != null) un.setContentInfo(v);
		if ((v = getProperty("number")) != null) un.setNumber(Integer.parseInt(v));
		if ((v = getProperty("when")) != null) un.setWhen(Long.parseLong(v));
		// A value such as "0,100" becomes {0, 100}, and a non-numeric part throws
		// NumberFormatException.
		if ((v = getProperty("vibrate")) != null) un.setVibrate(Arrays.stream(v.split(",")).mapToLong(Long::parseLong).toArray());
		if ((v = getProperty("lights")) != null) {
			String[] l = v.split(",");
			// The colour is parsed through long because "ff00ff00" exceeds Integer.MAX_VALUE, and
			// the int cast keeps its 32 bits; fewer than three parts throws
			// ArrayIndexOutOfBoundsException.
			un.setLights((int) Long.parseLong(l[0], 16), Integer.parseInt(l[1]), Integer.parseInt(l[2]));
		}
		if ((v = getProperty("sticky")) != null) un.setSticky(Boolean.parseBoolean(v));
		if ((v = getProperty("sound")) != null) un.enableSound(Boolean.parseBoolean(v));
		if ((v = getProperty("large")) != null) {
			// 256 pixels fill a 16×16 icon of one ARGB colour.
			int[] argb = new int[256];
			Arrays.fill(argb, (int) Long.parseLong(v, 16));
			un.setLargeIcon(argb, 16, 16);
		}
		NotificationManager nm = game.getSystemService(NotificationManager.class);
		nm.notify(1, un.getNotification());
		// Reads back what the manager recorded under id 1, not the locally built object.
		Notification n = shadowOf(nm).getNotification(1);
		n.contentIntent.send();
		System.out.println("posted: " + n + "\nextras: " + n.extras + "\nsmall icon: "
				+ game.getResources().getResourceEntryName(n.getSmallIcon().getResId()) + "\nnumber: " + n.number
				+ "\nwhen: " + n.when + "\nlights: " + Integer.toHexString(n.ledARGB) + " " + n.ledOnMS + "/" + n.ledOffMS
				+ " ms\ntap started: " + shadowOf(game).getNextStartedActivity());
	}
}
