/*
 * Crash reporting in two phases. The process-wide handler writes each crash as a timestamped
 * report file, then passes the crash on to the handler that was installed before it. On a later
 * launch the caller asks whether reports exist, then either mails all of them in one message and
 * deletes them, or only deletes them. Init must run before any crash, because the handler reads
 * the stored context.
 */
package com.tallanor.videos.library.utils;

import android.app.Activity;
import android.content.Context;

import com.tallanor.videos.library.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps each uncaught exception as a report file in the app's private files, then hands it on to
 * the handler that was there before; the next launch offers to mail the reports.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler
{
	private static final String REPORT_SUFFIX = ".stacktrace";
	private static ErrorReporter instance = new ErrorReporter();
	private Thread.UncaughtExceptionHandler previousHandler;
	private Context context;

	public static ErrorReporter getInstance()
	{
		return instance;
	}

	public void Init(Context context)
	{
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping itself stops a second Init from making this reporter its own previous handler,
		// which would make uncaughtException call itself without end.
		if (current != this)
			previousHandler = current;
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.context = context.getApplicationContext();
	}

	public void uncaughtException(Thread thread, Throwable e)
	{
		StringWriter report = new StringWriter();
		report.write("Version: " + Constants.VersionName(context) + "\n");
		e.printStackTrace(new PrintWriter(report));
		try
		{
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), System.currentTimeMillis() + REPORT_SUFFIX));
			out.write(report.toString().getBytes("UTF-8"));
			out.close();
		}
		catch (Exception ex) {}

		if (previousHandler != null)
			previousHandler.uncaughtException(thread, e);
	}

	private File[] GetErrorFiles()
	{
		File[] files = context.getFilesDir().listFiles((dir, name) -> name.endsWith(REPORT_SUFFIX));
		// listFiles gives null when the directory cannot be listed, and an empty array keeps the
		// callers' loops and length checks working.
		return files == null ? new File[0] : files;
	}

	public boolean bIsThereAnyErrorFile()
	{
		return GetErrorFiles().length > 0;
	}

	public void CheckErrorAndSendMail(Context context)
	{
		StringBuilder body = new StringBuilder(context.getString(R.string.crashreport_mail_body));
		for (File file : GetErrorFiles())
		{
			try
			{
				FileInputStream in = new FileInputStream(file);
				byte[] content = new byte[(int) file.length()];
				int read = in.read(content);
				in.close();
				body.append("\n\n").append(new String(content, 0, Math.max(read, 0), "UTF-8"));
			}
			catch (Exception e) {}
		}
		String subject = context.getString(R.string.crashreport_mail_subject);
		// The cast requires the context passed here to be an Activity; the subject also serves as
		// the chooser's title.
		Util.SendEmail((Activity) context, subject, subject, body.toString());
		// Reports are deleted as soon as the mail chooser is started, not after any mail is sent.
		ClearError(context);
	}

	public void ClearError(Context context)
	{
		for (File file : GetErrorFiles())
			file.delete();
	}
}
