/*
 * Checks under Robolectric how UnityNotification's constructors and setters show up on the built
 * Notification: the title and text, icon lookup with fallback, the channel, the large icon, the
 * numeric fields, the flags and the tap intent. Before each test, setUp installs a fresh activity
 * as UnityPlayer.currentActivity and resolves the app_icon drawable id that the fallback cases
 * compare against.
 */
package com.evlalio.unity.plugins;

import static android.app.Notification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.unity3d.player.UnityPlayer;
import com.wellarex.cliff.diving.resources.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityNotificationTest {
	private Activity game;
	private int appIcon;

	@Before
	public void setUp() {
		game = UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		// getIdentifier returns 0 when no such drawable exists, which the check at 92 rules out.
		appIcon = game.getResources().getIdentifier("app_icon", "drawable", game.getPackageName());
	}

	@Test
	public void twoArgumentsUseAppIconOnDefaultChannel() {
		Notification n = new UnityNotification("Hi", "There").getNotification();
		assertEquals("Hi", n.extras.getCharSequence(EXTRA_TITLE));
		assertEquals("There", n.extras.getCharSequence(EXTRA_TEXT));
		assertNotEquals(0, appIcon);
		assertEquals(appIcon, n.getSmallIcon().getResId());
		// The two-argument form is expected to create a channel with id "default" named
		// "Notification".
		assertEquals("Notification", game.getSystemService(NotificationManager.class).getNotificationChannel("default").getName());
	}

	@Test
	public void namedIconResolvesElseFallsBack() {
		Notification n = new UnityNotification("octopus", "t", "x", "news", "News").getNotification();
		assertEquals(R.drawable.octopus, n.getSmallIcon().getResId());
		assertEquals("news", n.getChannelId());
		// "none" names no drawable, so the small icon falls back to app_icon.
		assertEquals(appIcon, new UnityNotification("none", "t", "x").getNotification().getSmallIcon().getResId());
	}

	@Test
	public void largeIconIsScaledToSystemSize() {
		UnityNotification un = new UnityNotification("t", "x");
		// Both inputs are all-zero pixels, so once scaled to the same size, sameAs, which compares
		// dimensions and pixels, holds.
		un.setLargeIcon(new int[2], 2, 1);
		Bitmap got = un.getNotification().getLargeIcon().getBitmap();
		// build() shrinks it again on SDK 35, so compare with another input
		un = new UnityNotification("t", "x");
		un.setLargeIcon(new int[1], 1, 1);
		assertTrue(got.sameAs(un.getNotification().getLargeIcon().getBitmap()));
	}

	@Test
	public void settersLand() {
		UnityNotification un = new UnityNotification("t", "x");
		un.setContentInfo("info");
		un.setNumber(3);
		un.setWhen(1234L);
		un.setVibrate(new long[] { 0, 100 });
		un.setLights(0xff00ff00, 300, 700);
		un.enableSound(true);
		Notification n = un.getNotification();
		assertEquals("info", n.extras.getCharSequence(EXTRA_INFO_TEXT));
		// Packing every field into one long array reports all mismatches at once, and the negative
		// int 0xff00ff00 widens the same way on both sides.
		assertArrayEquals(new long[] { 3, 1234, 0, 100, 0xff00ff00, 300, 700, DEFAULT_SOUND },
				new long[] { n.number, n.when, n.vibrate[0], n.vibrate[1], n.ledARGB, n.ledOnMS, n.ledOffMS, n.defaults });
		un.enableSound(false);
		assertEquals(0, un.getNotification().defaults);
	}

	@Test
	public void stickyIsOngoingAndNotAutoCancel() {
		UnityNotification un = new UnityNotification("t", "x");
		un.setSticky(true);
		// Masking with both flags lets other flag bits vary without failing the checks.
		int both = FLAG_ONGOING_EVENT | FLAG_AUTO_CANCEL;
		assertEquals(FLAG_ONGOING_EVENT, un.getNotification().flags & both);
		un.setSticky(false);
		assertEquals(FLAG_AUTO_CANCEL, un.getNotification().flags & both);
	}

	@Test
	public void tapBringsBackTheGame() throws Exception {
		new UnityNotification("t", "x").getNotification().contentIntent.send();
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(game.getClass().getName(), started.getComponent().getClassName());
		// Other intent flags are masked off, so only CLEAR_TOP must be present.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
