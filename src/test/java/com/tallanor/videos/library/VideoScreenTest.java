/*
 * Exercises a video's own screen, reached by tapping the name on its grid item. The screen shows
 * the name, length and thumbnail, plays and shares the video, and leads back to the grid. It
 * deletes the video after yes in the confirmation dialog and keeps it after no. Each test adds two
 * videos, so Beach is item 1, behind the newer Party.
 */
package com.tallanor.videos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import com.tallanor.videos.library.activity.VideoActivity;
import com.tallanor.videos.library.activity.VideoGridActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class VideoScreenTest extends AppTest
{
	/**
	 * Beach's id, set by openBeach and used by the assertions.
	 */
	private String id;

	/** Opens the screen of "Beach.mp4" from its grid item, as the user does. */
	private VideoActivity openBeach()
	{
		addVideo("Party.mp4", 3725000, 1710000000, null);
		id = addVideo("Beach.mp4", 125000, 1700000000, THUMBNAIL);
		VideoGridActivity grid = startGrid();
		gridItem(grid, 1).findViewById(R.id.contextMenuButton).performClick();
		Intent open = nextStarted(grid);
		assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
		return start(VideoActivity.class, open);
	}

	@Test
	public void theVideosScreenShowsItsNameLengthAndThumbnailAtDisplayWidth()
	{
		VideoActivity screen = openBeach();
		// 125000 ms is 2 min 5 s, shown as 02:05.
		assertEquals("Beach.mp4 (02:05)", ((TextView) screen.findViewById(R.id.contextMenuButton)).getText().toString());
		// Alone on its screen, the thumbnail spans the full display width instead of half as in
		// the grid.
		assertThumbnailAtWidth(screen.getWindowManager().getDefaultDisplay().getWidth(),
				screen.findViewById(R.id.videoThumbnail));
	}

	@Test
	public void playViewsTheVideo()
	{
		VideoActivity screen = openBeach();
		screen.findViewById(R.id.playButton).performClick();
		assertPlays(id, nextStarted(screen));
	}

	@Test
	public void shareSendsTheVideosUriThroughAChooser()
	{
		VideoActivity screen = openBeach();
		screen.findViewById(R.id.shareButton).performClick();
		Intent chooser = nextStarted(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("video/*", send.getType());
		assertEquals(videoUri(id), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteYesRemovesTheVideoFromTheStoreAndReturnsToTheGrid()
	{
		VideoActivity screen = openBeach();
		screen.findViewById(R.id.deleteButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Delete Beach.mp4", ((TextView) dialog.findViewById(R.id.deleteConfirmation)).getText().toString());

		dialog.findViewById(R.id.deleteYesButton).performClick();
		// Querying the whole collection counts the rows left, which should be only Party.
		Cursor left = resolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		assertEquals(1, left.getCount());
		left.close();
		// After the delete the screen starts the grid, and a new grid built from that intent lists
		// only Party.
		Intent back = nextStarted(screen);
		assertEquals(VideoGridActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Arrays.asList("Party.mp4"), gridNames(start(VideoGridActivity.class, back)));
	}

	@Test
	public void deleteNoOnlyClosesTheDialog()
	{
		VideoActivity screen = openBeach();
		screen.findViewById(R.id.deleteButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.deleteNoButton).performClick();

		assertFalse(dialog.isShowing());
		Cursor left = resolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		assertEquals(2, left.getCount());
		left.close();
		// No intent was started, so the screen stays open.
		assertEquals(null, nextStarted(screen));
	}

	@Test
	public void homeAndBackLeadToTheGrid()
	{
		assertHomeAndBackLeadToTheGrid(openBeach());
	}
}
