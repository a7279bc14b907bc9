/*
 * Fetches a video's thumbnail by asking the content resolver for an image of the video's uri,
 * decodes it, and shows it scaled to the given width. When any step fails, it shows the
 * placeholder drawable.
 */
package com.tallanor.videos.library.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tallanor.videos.library.R;
import com.tallanor.videos.library.adapter.VideoGridAdapter;

import java.io.InputStream;

/**
 * Shows a video's thumbnail from the media store, which answers an "image/*" request on the
 * video's uri with it.
 */
public class ImageSDCard
{
	/**
	 * Loads on the calling thread, so a recycled grid view never keeps another video's picture.
	 * The adapter may be null.
	 */
	public void download(String id, ImageView imageView, VideoGridAdapter adapter, Context context, int width)
	{
		Bitmap thumbnail = null;
		try
		{
			AssetFileDescriptor file = context.getContentResolver().openTypedAssetFileDescriptor(Util.VideoUri(id), "image/*", null);
			InputStream stream = file.createInputStream();
			thumbnail = BitmapFactory.decodeStream(stream);
			stream.close();
		}
		catch (Exception e) {}

		// Any failure (no thumbnail, an unreadable stream or undecodable data) leaves thumbnail
		// null and ends here.
		if (thumbnail == null)
		{
			imageView.setImageResource(R.drawable.nothumb);
			return;
		}
		// The height keeps the aspect ratio in integer math: a 64x36 picture at width 540 gives
		// 36*540/64 = 303.
		int height = thumbnail.getHeight() * width / thumbnail.getWidth();
		imageView.setImageBitmap(Bitmap.createScaledBitmap(thumbnail, width, height, true));
	}
}
