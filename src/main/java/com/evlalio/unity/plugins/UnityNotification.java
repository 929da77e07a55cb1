/*
 * Builds an Android notification on behalf of the Unity activity. A constructor sets up one
 * Notification.Builder with title, text and small icon, creating a notification channel first on
 * Android O and later. The setters then adjust that builder, and getNotification attaches a tap
 * action that reopens the current activity before building. Every step reads
 * UnityPlayer.currentActivity, so it must be set before construction and before getNotification.
 */
package com.evlalio.unity.plugins;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class UnityNotification {
	/**
	 * Shared builder that all setters mutate, so a later call for the same option overrides an
	 * earlier one.
	 */
	private Notification.Builder mBuilder;
	private int mIconResourceId;

	public UnityNotification( String title, String contentText) {
		initialize(title, contentText, new String[] { "icon", "app_icon" }, "default", "Notification");
	}

	public UnityNotification( String iconName, String title, String contentText) {
		initialize(title, contentText, new String[] { iconName, "icon", "app_icon" }, "default", "Notification");
	}

	public UnityNotification( String iconName, String title, String contentText, String channelId, String channelDisplayName)
	{
		initialize(title, contentText, new String[] { iconName, "icon", "app_icon" }, channelId, channelDisplayName);
	}

	private void initialize(String title, String contentText, String[] iconNames, String channelId, String channelDisplayName)
	{
		final Context context = UnityPlayer.currentActivity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			// Creating a channel with an existing id does not duplicate it, so each constructor
			// call may safely repeat this.
			NotificationChannel channel = new NotificationChannel(channelId, channelDisplayName, NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(channel);
			mBuilder = new Notification.Builder(context, channelId);
		} else {
			mBuilder = new Notification.Builder(context);
		}
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(contentText);
		Resources r = context.getResources();
		int index = 0;
		// Use the first icon name that resolves to a drawable in this package
		while ( ( mIconResourceId = r.getIdentifier( iconNames[ index], "drawable", context.getPackageName())) == 0 && ++index < iconNames.length );
		// If no name resolves, the loop stops after the last one and leaves mIconResourceId at 0,
		// which is still passed here.
		mBuilder = mBuilder.setSmallIcon( mIconResourceId );
	}

	/**
	 * ARGB holds width*height pixels row by row, for example 4096 values for 64x64. On API 11 and
	 * later the bitmap is rescaled without filtering to the platform large-icon size.
	 */
	public void setLargeIcon( int[] ARGB, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap( ARGB, width, height, Bitmap.Config.ARGB_8888);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Resources r = UnityPlayer.currentActivity.getResources();
			bitmap = Bitmap.createScaledBitmap(
					bitmap,
					(int) r.getDimension( android.R.dimen.notification_large_icon_width),
					(int) r.getDimension( android.R.dimen.notification_large_icon_height),
					false);
		}
		setLargeIcon( bitmap);
	}

	private void setLargeIcon( Bitmap icon) {
		mBuilder = mBuilder.setLargeIcon( icon);
	}

	public void setContentInfo( String info) {
		mBuilder = mBuilder.setContentInfo( info);
	}

	public void setNumber( int number) {
		mBuilder = mBuilder.setNumber( number);
	}

	public void setWhen( long when) {
		mBuilder = mBuilder.setWhen( when);
	}

	public void setVibrate( long[] pattern) {
		mBuilder = mBuilder.setVibrate( pattern);
	}

	public void setLights( int argb, int onMs, int offMs) {
		mBuilder = mBuilder.setLights( argb, onMs, offMs);
	}

	/**
	 * True makes the notification ongoing and not dismissed on tap; false reverses both.
	 */
	public void setSticky( boolean sticky) {
		mBuilder.setAutoCancel( !sticky);
		mBuilder.setOngoing( sticky);
	}

	/**
	 * setDefaults replaces the whole defaults mask, so false clears every default, not only sound.
	 */
	public void enableSound( boolean enable) {
		mBuilder.setDefaults(enable ? Notification.DEFAULT_SOUND : 0);
	}

	public Notification getNotification() {
		Activity activity = UnityPlayer.currentActivity;
		Intent intent = new Intent(activity, UnityPlayer.currentActivity.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 and no flags make notifications for the same activity class share one
		// matching PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
		mBuilder.setContentIntent( pendingIntent);
		return mBuilder.build();
	}
}
