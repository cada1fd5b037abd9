package com.box.yyej.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.box.yyej.teacher.activity.LoadingActivity;
import com.box.yyej.teacher.activity.WelcomeGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (the Application of the manifest, then its launcher activity),
 * follows it to the screen it settles on, and writes a PNG of each screen it reaches to
 * target/screens/. Run alone: mvn -B -ntp test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void startsOnTheSplashThenTheGuide() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
		List<String> reached = new ArrayList<String>();
		for (int step = 0; screen != null && step < 10; step++) {
			reached.add(screen.getClass().getSimpleName());
			settle();
			save(screen, step);
			screen = next(screen);
		}
		System.out.println("screens reached: " + reached);
		assertEquals(LoadingActivity.class.getSimpleName(), reached.get(0));
		assertEquals(WelcomeGuideActivity.class.getSimpleName(), reached.get(reached.size() - 1));
	}

	/** The activity this one started within the next seconds, built as Android would; or null. */
	private static Activity next(Activity screen) throws Exception {
		for (int i = 0; i < 20; i++) {
			Intent started = shadowOf(screen).getNextStartedActivity();
			if (started != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(
						started.getComponent().getClassName());
				return Robolectric.buildActivity(c, started).setup().get();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		return null;
	}

	/** Lets pictures load (on Picasso's threads) and show. */
	private static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static void save(Activity screen, int step) throws Exception {
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screens/" + step + "-" + screen.getClass().getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("screen: " + out.getPath());
	}
}
