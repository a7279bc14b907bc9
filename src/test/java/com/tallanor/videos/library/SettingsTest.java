/*
 * Exercises the settings screen opened from the grid. Its rows must reflect the stored sort and
 * theme choices. The sort-by dialog and the order radio buttons reorder the grid, and the light
 * theme applies to new screens and makes an older screen recreate itself. The mail buttons and the
 * home and back paths are checked too. Rows are addressed by position: 0 sort by, 1 sort order, 2
 * theme, 3 mail buttons.
 */
package com.tallanor.videos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tallanor.videos.library.activity.SettingsActivity;
import com.tallanor.videos.library.activity.VideoGridActivity;
import com.tallanor.videos.library.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class SettingsTest extends AppTest
{
	/** Opens settings with the grid's settings button, as the user does. */
	private SettingsActivity openSettings()
	{
		VideoGridActivity grid = startGrid();
		grid.findViewById(R.id.settingsButton).performClick();
		Intent open = nextStarted(grid);
		assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
		return start(SettingsActivity.class, open);
	}

	/** The row of the settings list at this position, as the screen shows it. */
	private View row(SettingsActivity settings, int position)
	{
		// getChildAt counts only laid-out rows, so these positions hold while the whole list fits
		// on screen.
		return ((ListView) settings.findViewById(android.R.id.list)).getChildAt(position);
	}

	private void addThreeVideos()
	{
		addVideo("Beach.mp4", 125000, 1700000000, null);
		addVideo("Party.mp4", 3725000, 1710000000, null);
		// The lower-case "cat" shows that case is ignored: name descending expects Party, cat,
		// Beach, whereas a case-sensitive order would put cat first.
		addVideo("cat.mp4", 42000, 1690000000, null);
	}

	@Test
	public void theRowsShowTheStoredChoices()
	{
		// Written straight to preferences before the screen opens, so the rows must read the
		// stored values: 2 is duration and 0 is ascending.
		AppPreferences.SetSortBy(RuntimeEnvironment.getApplication(), 2);
		AppPreferences.setSortOrder(RuntimeEnvironment.getApplication(), 0);
		AppPreferences.setTheme(RuntimeEnvironment.getApplication(), R.style.ThemeLight);
		SettingsActivity settings = openSettings();

		assertEquals("Duration", ((TextView) row(settings, 0).findViewById(R.id.sortByText)).getText().toString());
		assertTrue(((RadioButton) row(settings, 1).findViewById(R.id.rbAscending)).isChecked());
		assertTrue(((RadioButton) row(settings, 2).findViewById(R.id.rbThemeLight)).isChecked());
		assertFalse(((RadioButton) row(settings, 2).findViewById(R.id.rbThemeDark)).isChecked());
	}

	@Test
	public void sortByNameOrDurationIsSavedShownAndOrdersTheGrid()
	{
		addThreeVideos();
		SettingsActivity settings = openSettings();
		ListView list = settings.findViewById(android.R.id.list);

		list.performItemClick(row(settings, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.rbSortByName).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Idling runs the posted work before row 0's label is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Name", ((TextView) row(settings, 0).findViewById(R.id.sortByText)).getText().toString());
		// Each startGrid launches a new grid, which reads the stored sort key afresh.
		assertEquals(Arrays.asList("Party.mp4", "cat.mp4", "Beach.mp4"), gridNames(startGrid()));

		list.performItemClick(row(settings, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.rbSortByDuration).performClick();
		// Duration descending: 3725000, 125000, then 42000 ms.
		assertEquals(Arrays.asList("Party.mp4", "Beach.mp4", "cat.mp4"), gridNames(startGrid()));
	}

	@Test
	public void ascendingReversesTheGridAndDescendingRestoresIt()
	{
		addThreeVideos();
		SettingsActivity settings = openSettings();
		row(settings, 1).findViewById(R.id.rbAscending).performClick();
		// Ascending reverses the date order: 1690000000, 1700000000, then 1710000000.
		assertEquals(Arrays.asList("cat.mp4", "Beach.mp4", "Party.mp4"), gridNames(startGrid()));

		row(settings, 1).findViewById(R.id.rbDescending).performClick();
		assertEquals(Arrays.asList("Party.mp4", "Beach.mp4", "cat.mp4"), gridNames(startGrid()));
	}

	private boolean isLight(android.app.Activity activity)
	{
		TypedArray attributes = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.isLightTheme});
		boolean light = attributes.getBoolean(0, false);
		attributes.recycle();
		return light;
	}

	@Test
	public void theLightThemeIsSavedShownByTheGridAndEarlierScreensRecreateThemselves()
	{
		// Built directly, without a grid, so it starts on the stored theme, which is dark by
		// default.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		assertFalse(isLight(settings));

		row(settings, 2).findViewById(R.id.rbThemeLight).performClick();
		assertEquals(R.style.ThemeLight, AppPreferences.getTheme(settings));
		// Choosing the light theme starts a grid, and that grid comes up light.
		Intent grid = nextStarted(settings);
		assertTrue(isLight(start(VideoGridActivity.class, grid)));

		// Coming back to the older settings screen makes it finish and start a new copy of itself,
		// which picks up the new theme.
		controller.pause().stop().restart();
		assertTrue(settings.isFinishing());
		assertEquals(SettingsActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
	}

	@Test
	public void bugReportAndFeedbackMailsCarryTheVersionName()
	{
		SettingsActivity settings = openSettings();
		row(settings, 3).findViewById(R.id.bugButton).performClick();
		Intent mail = nextStarted(settings).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The subject carries the version name in parentheses.
		assertEquals("Videos bug report (1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		row(settings, 3).findViewById(R.id.feedbackButton).performClick();
		mail = nextStarted(settings).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Videos feedback (1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void homeAndBackLeadToTheGrid()
	{
		assertHomeAndBackLeadToTheGrid(openSettings());
	}
}
