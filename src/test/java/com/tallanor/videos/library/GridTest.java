/*
 * Drives the video grid. It checks the order and thumbnails of the listed videos, an empty store,
 * and the column count on phone and tablet in both orientations. It also checks playing from an
 * item, the release notes dialog and the back key.
 */
package com.tallanor.videos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.tallanor.videos.library.activity.VideoGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

public class GridTest extends AppTest
{
	@Test
	public void browseShowsEveryVideoNewestFirstWithItsThumbnailOrThePlaceholder()
	{
		addVideo("Beach.mp4", 125000, 1700000000, THUMBNAIL);
		addVideo("Party.mp4", 3725000, 1710000000, null);
		addVideo("Cat.mp4", 42000, 1690000000, null);
		VideoGridActivity grid = startGrid();

		// The default sort is date added, descending: 1710000000, 1700000000, then 1690000000.
		assertEquals(Arrays.asList("Party.mp4", "Beach.mp4", "Cat.mp4"), gridNames(grid));
		// Beach, the only video with a thumbnail, is item 1, scaled to half the display width, the
		// phone's two portrait columns.
		assertThumbnailAtWidth(grid.getWindowManager().getDefaultDisplay().getWidth() / 2,
				gridItem(grid, 1).findViewById(R.id.videoThumbnail));
		ImageView placeholder = gridItem(grid, 0).findViewById(R.id.videoThumbnail);
		assertEquals(R.drawable.nothumb, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anEmptyStoreGivesAnEmptyGrid()
	{
		assertEquals(Collections.emptyList(), gridNames(startGrid()));
	}

	@Test
	public void aPhoneShowsTwoColumnsInPortraitAndThreeAfterRotation()
	{
		assertColumns(2, 3);
	}

	@Test
	@Config(qualifiers = "large")
	public void aTabletShowsThreeColumnsInPortraitAndFourAfterRotation()
	{
		assertColumns(3, 4);
	}

	private void assertColumns(int portrait, int landscape)
	{
		// Built directly rather than with start, since only the layout matters and no videos are
		// added.
		ActivityController<VideoGridActivity> controller = Robolectric.buildActivity(VideoGridActivity.class).setup();
		GridView gridView = controller.get().findViewById(R.id.gridViewVideos);
		assertEquals(portrait, gridView.getNumColumns());

		// The same gridView is read after the change, so its column count must update in place
		// without the activity finishing.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(landscape, gridView.getNumColumns());
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void playFromTheGridViewsThatVideosUri()
	{
		addVideo("Beach.mp4", 125000, 1700000000, null);
		String id = addVideo("Party.mp4", 3725000, 1710000000, null);
		VideoGridActivity grid = startGrid();

		// Party, the newest video, is item 0.
		gridItem(grid, 0).findViewById(R.id.playButton).performClick();
		assertPlays(id, nextStarted(grid));
	}

	@Test
	public void releaseNotesShowOnTheFirstLaunchOfAVersionOnly()
	{
		startGrid();
		// A fresh store has no recorded version, so this first launch shows the release notes.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.releaseNotes), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		assertNextLaunchShowsNoDialog();
	}

	@Test
	public void backOnTheGridSendsTheAppToTheBackground()
	{
		VideoGridActivity grid = startGrid();
		pressBack(grid);
		assertTrue(shadowOf(grid).isTaskMovedToBack());
		assertFalse(grid.isFinishing());
	}
}
