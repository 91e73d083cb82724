/*
 * Runs the launcher screen once against a freshly started StubServer and reports what it shows. It
 * does not extend ServerTest, so it starts the stub, sets the server property and stops the stub
 * itself. After setup, the decor view is measured and laid out by hand at a fixed 480×800. The
 * visible texts are then printed depth-first and the same view is drawn into a bitmap saved as a
 * PNG under target. Native graphics mode is what makes the drawn pixels real rather than blank.
 */
package com.ixvirex.zhonglvzhongchou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvirex.zhonglvzhongchou.ui.LoginActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * The app's start here: the backend stand-in with its seed data, the `server` property pointing at it,
 * and the launcher activity run in Robolectric. Prints the screen's visible texts and writes
 * target/start.png. Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		System.setProperty("server", server.url());
		Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View root = a.getWindow().getDecorView();
		// EXACTLY specs force the size, since Robolectric does not lay out the window to any
		// display on its own. Drawing needs this pass first.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, as it does after a Maven build, or the stream
		// cannot be opened.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
		server.stop();
	}

	private static void print(View v) {
		// A hidden parent hides its whole subtree, so nothing under a GONE or INVISIBLE view is
		// printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Empty fields print their hint in brackets, so unfilled inputs still show up in the
			// listing.
			System.out.println(t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
