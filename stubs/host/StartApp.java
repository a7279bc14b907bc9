// The start: does the host's part and no more. It registers the media store stand-in, fills it
// from a file (-Dvideos, one video a line: name|duration ms|date added|optional thumbnail image),
// starts the app as a launcher does and prints what the grid shows.
// Run: mvn -q test -Dtest=StartApp [-Dvideos=stubs/videos.txt]
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.tallanor.videos.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		MediaStoreStub.register();
		Context context = RuntimeEnvironment.getApplication();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("videos", "stubs/videos.txt"))))
		{
			if (line.isBlank())
				continue;
			String[] fields = line.split("\\|");
			String thumbnail = fields.length > 3 ? new File(fields[3].trim()).getAbsolutePath() : null;
			context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					MediaStoreStub.video(fields[0].trim(), Long.parseLong(fields[1].trim()), Long.parseLong(fields[2].trim()), thumbnail));
		}

		// The videos load in an AsyncTask: run it in place, then deliver its result on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity grid = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		GridView gridView = grid.findViewById(R.id.gridViewVideos);
		System.out.println(grid.getTitle() + ": " + gridView.getCount() + " videos in " + gridView.getNumColumns() + " columns");
		for (int i = 0; i < gridView.getCount(); i++)
		{
			View item = gridView.getAdapter().getView(i, null, gridView);
			Drawable thumbnail = ((ImageView) item.findViewById(R.id.videoThumbnail)).getDrawable();
			System.out.println("  " + ((Button) item.findViewById(R.id.contextMenuButton)).getText()
					+ "  [thumbnail " + thumbnail.getIntrinsicWidth() + "x" + thumbnail.getIntrinsicHeight() + "]");
		}
	}
}
