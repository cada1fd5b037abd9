/*
 * Builds each activity the manifest declares, one run per activity through the parameterized
 * runner, and checks that it comes up after login() with the extras Extras.put adds. A run passes
 * when the content view holds at least one child or Extras.empty names the activity. It fails if
 * the activity is finishing, unless Extras.closes names it.
 */
package com.box.yyej.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The host can create every activity of the manifest: it reaches resumed with the extras its code
 * reads, and its layout is inflated.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest extends AppTest {

	private final String name;

	public ScreensTest(String name) {
		this.name = name;
	}

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> activities() throws Exception {
		// The relative path resolves against the working directory, so these tests must run from
		// the module folder.
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
		List<Object[]> names = new ArrayList<Object[]>();
		for (int i = 0; i < nodes.getLength(); i++) {
			// The default factory is not namespace-aware, so the attribute is found by its literal
			// prefixed name.
			String n = ((Element) nodes.item(i)).getAttribute("android:name");
			// A leading dot means the name is relative to the package: ".activity.LoginActivity"
			// becomes "com.box.yyej.teacher.activity.LoginActivity".
			names.add(new Object[] { n.startsWith(".") ? "com.box.yyej.teacher" + n : n });
		}
		return names;
	}

	@Test
	public void createsAndShows() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
		Extras.put(intent);
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name),
				intent).setup().get();
		View content = activity.findViewById(android.R.id.content);
		// && binds tighter than ||, so the child count is checked only when Extras.empty(name) is
		// false.
		assertTrue(name + " shows no layout", Extras.empty(name) || content instanceof ViewGroup
				&& ((ViewGroup) content).getChildCount() > 0);
		assertFalse(name + " closed itself", activity.isFinishing() && !Extras.closes(name));
	}
}
