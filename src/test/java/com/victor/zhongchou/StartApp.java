/*
 * Walks the app from its launch intent and opens each activity that the previous one started, for
 * at most 10 steps. After waiting it draws each screen into a numbered PNG. WelcomeActivity is
 * moved on by calling start(null). At MainTabActivity the walk selects each of the first five tabs
 * and opens the tab's content intent directly. It takes a shot of each tab and then ends.
 */
package com.victor.zhongchou;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

/**
 * The start: runs the server stand-in and the app from its launcher activity, follows each activity the app
 * starts (and the current tab's activity, which Robolectric's TabHost doesn't start), and writes a PNG of each
 * screen under target/screens. Run: mvn test -Dtest=StartApp (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp extends AppTestCase {
	/**
	 * Numbers the files in visiting order, so "03-MainTabActivity.png" is the third screen.
	 */
	private int shots = 0;

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in on port " + server.getPort());
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The walk stops when nothing new was started or after 10 activities.
		for (int i = 0; intent != null && i < 10; i++) {
			Activity a = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			settle(1500);
			later(1600);
			shot(a);
			if (a instanceof WelcomeActivity) {
				((WelcomeActivity) a).start(null);
			} else if (a instanceof MainTabActivity) {
				TabHost tabs = ((MainTabActivity) a).getTabHost();
				// The tab content intent comes from the shadow's current tab spec, because the
				// TabHost does not start it here.
				for (int t = 0; t < 5; t++) {
					tabs.setCurrentTab(t);
					ShadowTabHost shadowTabs = shadowOf(tabs);
					Intent tab = shadowOf(shadowTabs.getCurrentTabSpec()).getContentAsIntent();
					Activity content = open(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab);
					settle(2000);
					later(1000);
					shot(content);
				}
				return;
			}
			intent = nextStarted();
		}
	}

	private void shot(Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so a view not yet laid out still gets a 1×1
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
