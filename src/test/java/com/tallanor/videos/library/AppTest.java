/*
 * Base for the app's Robolectric tests. Before each test it registers the test media store
 * provider and makes AsyncTasks run on the calling thread. Its helpers fill the store, start
 * screens and drain the main looper, read what the grid shows, and find views by their text. Other
 * helpers assert the intents and thumbnails the app produces, so subclasses can drive the screens
 * as a user would.
 */
package com.tallanor.videos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.tallanor.videos.library.activity.VideoGridActivity;

import host.MediaStoreStub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up: the media store stand-in, videos in it and the screens started as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	/**
	 * Resolved against the working directory, so tests must run from the module root, where the
	 * stubs folder lies.
	 */
	protected static final String THUMBNAIL = new File("stubs/thumbnail.png").getAbsolutePath();

	@Before
	public void registerMediaStore()
	{
		// Registered again before each test with a new in-memory database, so every test starts
		// with an empty store.
		MediaStoreStub.register();
		// Because AsyncTask work runs in place and start idles the main looper, a screen's
		// background load has finished and been delivered by the time start returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected ContentResolver resolver()
	{
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/** Puts a video in the store and returns its id. */
	protected String addVideo(String name, long durationMs, long dateAdded, String thumbnail)
	{
		return resolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MediaStoreStub.video(name, durationMs, dateAdded, thumbnail)).getLastPathSegment();
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent)
	{
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Work posted to the paused main looper, such as an AsyncTask's result, runs only when the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	protected VideoGridActivity startGrid()
	{
		return start(VideoGridActivity.class, null);
	}

	protected List<String> gridNames(VideoGridActivity grid)
	{
		GridView gridView = grid.findViewById(R.id.gridViewVideos);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < gridView.getCount(); i++)
			names.add(((Button) gridItem(grid, i).findViewById(R.id.contextMenuButton)).getText().toString());
		return names;
	}

	protected View gridItem(VideoGridActivity grid, int position)
	{
		GridView gridView = grid.findViewById(R.id.gridViewVideos);
		// Builds a fresh item view for the position instead of reading one from the screen, so it
		// works for positions that are not laid out.
		return gridView.getAdapter().getView(position, null, gridView);
	}

	/** The view on screen that shows this text, such as a button's word. */
	protected View withText(Activity activity, String text)
	{
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		// Throws when no view shows the text; when several do, the first one found is returned.
		return views.get(0);
	}

	protected Intent nextStarted(Activity activity)
	{
		// Each call consumes the intent it returns, so the next call gives the following one, or
		// null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static Uri videoUri(String id)
	{
		return Uri.parse("content://media/external/video/media/" + id);
	}

	/** The intent plays the video with this id. */
	protected void assertPlays(String id, Intent play)
	{
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(videoUri(id), play.getData());
		assertEquals("video/*", play.getType());
	}

	/** The view shows the 64x36 sample thumbnail scaled to this width. */
	protected void assertThumbnailAtWidth(int width, ImageView thumbnail)
	{
		Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
		assertEquals(width, bitmap.getWidth());
		// Uses the same integer math as the app, so width 540 expects a height of 540*36/64 = 303.
		assertEquals(width * 36 / 64, bitmap.getHeight());
	}

	protected void pressBack(Activity activity)
	{
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The back key, then the home button, each start the grid; home also closes the screen. */
	protected void assertHomeAndBackLeadToTheGrid(Activity screen)
	{
		pressBack(screen);
		assertEquals(VideoGridActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

		withText(screen, screen.getString(R.string.description_home)).performClick();
		assertEquals(VideoGridActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/** Launches the grid again and finds that it shows no dialog. */
	protected void assertNextLaunchShowsNoDialog()
	{
		// Forgets dialogs shown earlier, so only the new launch's dialogs are counted.
		ShadowDialog.reset();
		startGrid();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}
}
