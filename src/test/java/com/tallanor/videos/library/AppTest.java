package com.tallanor.videos.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.tallanor.videos.library.activity.VideoGridActivity;

import host.MediaStoreStub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up: the media store stand-in, videos in it and the screens started as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	protected static final String THUMBNAIL = new File("stubs/thumbnail.png").getAbsolutePath();

	@Before
	public void registerMediaStore()
	{
		MediaStoreStub.register();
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
		return gridView.getAdapter().getView(position, null, gridView);
	}

	/** The view on screen that shows this text, such as a button's word. */
	protected View withText(Activity activity, String text)
	{
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		return views.get(0);
	}

	protected Intent nextStarted(Activity activity)
	{
		return shadowOf(activity).getNextStartedActivity();
	}
}
