/*
 * Boots the app through its launcher activity under Robolectric with native graphics. It waits
 * until the main screen's server-served pictures are loaded, then prints the visible texts to
 * standard output and renders the window into a PNG. waitFor advances the main looper in 100 ms
 * steps until picturesShown finds every banner and goods ImageView filled. Both print and
 * picturesShown walk the view tree recursively.
 */
package com.seldato.meiya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its host would (README: the start command): the launcher activity, the welcome
 * delay, then prints what the main screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity main = TestSupport.launch();
		View window = main.getWindow().getDecorView();
		// The clock runs until the banner and the goods' pictures that the server serves are in, then Picasso's fade-in.
		TestSupport.waitFor(() -> {
			// idle() in waitFor only runs tasks that are already due, so idleFor also moves the
			// paused looper clock forward to let delayed posts and image callbacks run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return main.findViewById(R.id.vp_banner) != null && main.findViewById(R.id.iv_commodity) != null
					&& picturesShown(window);
		});
		// An extra 200 ms on the clock lets the fade-in finish before the window is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		System.out.println("== " + main.getClass().getSimpleName() + " shows:");
		print(window);
		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode is what makes
		// the draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== window drawn to target/main-screen.png");
	}

	/**
	 * Returns false as soon as one goods picture, or one ImageView whose parent is the banner
	 * pager, has no drawable. Every other view passes, so a tree with none of these pictures
	 * returns true, which is why the caller also checks that both ids exist.
	 */
	private static boolean picturesShown(View view) {
		if (view instanceof ImageView && (view.getId() == R.id.iv_commodity
				|| ((View) view.getParent()).getId() == R.id.vp_banner)) {
			return ((ImageView) view).getDrawable() != null;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (!picturesShown(((ViewGroup) view).getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with its whole subtree, so only what a user
		// would see is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
