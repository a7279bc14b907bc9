/*
 * Builds the intents the app sends for a media store video id and starts each from the given
 * activity: viewing the video, sharing it through a chooser, and composing a mail through a
 * chooser.
 */
package com.tallanor.videos.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class Util
{
	/**
	 * The content uri of the media store video with this row id.
	 */
	static Uri VideoUri(String id)
	{
		return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
	}

	public static void LaunchVideo(String id, Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(VideoUri(id), "video/*");
		activity.startActivity(intent);
	}

	public static void shareVideo(String id, Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("video/*");
		intent.putExtra(Intent.EXTRA_STREAM, VideoUri(id));
		activity.startActivity(Intent.createChooser(intent, null));
	}

	public static void SendEmail(Activity activity, String title, String subject, String body)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
