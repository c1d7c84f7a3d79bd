/*
 * Robolectric tests of how the app starts. The launcher intent must resolve to Cabacab1, whose two
 * buttons and the back key start Cabacae1, Cabacy1 and Cabacq1. Opened with no active network,
 * Cabacq1 hides its web view, lays its title out between its two buttons, and its buttons leave
 * the page.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensHomeWhoseButtonsLeadOn() {
		// Limiting the query to this package keeps other apps' launcher activities out of the
		// results.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		assertEquals(Cabacab1.class.getName(), found.get(0).activityInfo.name);

		Cabacab1 home = Robolectric.buildActivity(Cabacab1.class, launch).setup().get();
		// Setting up the home screen is expected to have stored a positive screen width.
		assertTrue(PhotoVideoApplication.width > 0);
		home.findViewById(R.id.Xmlcontext114).performClick();
		assertEquals(Cabacae1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.Xmlcontext115).performClick();
		assertEquals(Cabacy1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Back starts Cabacq1 and finishes the home screen.
		home.onBackPressed();
		assertEquals(Cabacq1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void leavingPageOfflineHidesItsPageAndItsButtonsWork() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Cabacq1 page = Robolectric.buildActivity(Cabacq1.class).setup().get();
		assertEquals(View.GONE, page.findViewById(R.id.webView).getVisibility());
		// on a 320 px wide screen the title lies whole between the two buttons
		View back = page.findViewById(R.id.returnimgs), close = page.findViewById(R.id.cancle);
		// The title is taken as the second child of the row that holds the back button.
		TextView title = (TextView) ((ViewGroup) back.getParent()).getChildAt(1);
		assertEquals(320, page.getWindow().getDecorView().getWidth());
		assertTrue(title.getLeft() >= back.getRight() && title.getRight() <= close.getLeft());
		// Each laid-out line must fit the view's width, so no line is cut off sideways.
		for (int line = 0; line < title.getLineCount(); line++) {
			assertTrue(title.getLayout().getLineWidth(line) <= title.getWidth());
		}
		assertTrue(title.getTop() >= 0 && title.getBottom() <= ((View) title.getParent()).getHeight());

		page.findViewById(R.id.returnimgs).performClick();
		assertEquals(Cabacab1.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());

		// A fresh instance is needed because the first page is already finishing.
		Cabacq1 other = Robolectric.buildActivity(Cabacq1.class).setup().get();
		other.findViewById(R.id.cancle).performClick();
		assertTrue(other.isFinishing());
	}
}
