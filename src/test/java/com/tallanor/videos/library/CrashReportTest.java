/*
 * Checks the crash-report flow end to end. A crash sent through the default handler leaves a
 * report, and the next launch shows the error dialog. Either answer removes the report, so a later
 * launch shows nothing; OK also starts a mail chooser that carries the stack trace.
 */
package com.tallanor.videos.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.tallanor.videos.library.activity.VideoGridActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CrashReportTest extends AppTest
{
	/** A crash after two launches (the reporter set up twice), then the next launch. */
	private VideoGridActivity crashAndLaunchAgain()
	{
		startGrid();
		// If the second Init made the reporter its own previous handler, the crash below would
		// call it again without end.
		startGrid();
		// Calls the installed handler directly, so the exception is only recorded and the test
		// thread keeps running.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		// Forgets earlier dialogs, such as the first launch's release notes, so the latest dialog
		// is the error dialog.
		ShadowDialog.reset();
		return startGrid();
	}

	@Test
	public void okMailsTheSavedStackTraceAndRemovesTheReport()
	{
		VideoGridActivity grid = crashAndLaunchAgain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(grid.getString(R.string.dialog_error_title), shadowOf(dialog).getTitle().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The chooser wraps the mail intent in EXTRA_INTENT.
		Intent mail = nextStarted(grid).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(grid.getString(R.string.crashreport_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.IllegalStateException: boom"));

		assertNextLaunchShowsNoDialog();
	}

	@Test
	public void cancelRemovesTheReportWithoutMail()
	{
		VideoGridActivity grid = crashAndLaunchAgain();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted(grid));

		assertNextLaunchShowsNoDialog();
	}
}
