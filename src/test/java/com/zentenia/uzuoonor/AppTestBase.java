package com.zentenia.uzuoonor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Backend;

/**
 * Runs the app as its users do: UzuooNormalApp starts (Robolectric builds it from the manifest) with its
 * server setting pointed at the stand-in backend, which is started once per test JVM on a free loopback
 * port before the first application is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static Backend backend;

	/** The screens a test opened; destroyed when it ends. */
	private static final List<ActivityController<?>> screens = new ArrayList<>();

	@BeforeClass
	public static void startBackend() {
		if (backend == null) {
			backend = Backend.start(0);
		}
		System.setProperty("uzuoo.host", "127.0.0.1");
		System.setProperty("uzuoo.port", String.valueOf(backend.port()));
	}

	@After
	public void forgetProcessState() throws Exception {
		// Nothing of a finished test may draw into the next: its screens are destroyed and every window
		// left (dialogs too) is taken out of the window manager, so a countdown or image load still
		// running only sets views that no longer lie in a window. Robolectric then clears the looper.
		for (ActivityController<?> screen : screens) {
			if (!screen.get().isDestroyed()) {
				screen.destroy();
			}
		}
		screens.clear();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
		// A process that ends closes its WebSocket, and a new one starts with none of the statics of the last.
		com.zentenia.cloudservice.CloudServiceClient client = com.zentenia.cloudservice.CloudServiceClient.peekInstance();
		if (client != null) {
			java.lang.reflect.Method open = client.getClass().getDeclaredMethod("isSocketOpen");
			java.lang.reflect.Method close = client.getClass().getDeclaredMethod("closeSocket");
			open.setAccessible(true);
			close.setAccessible(true);
			if ((Boolean) open.invoke(client)) {
				String account = com.zentenia.cloudservice.cache.CacheManager.getInstance()
						.getString(com.zentenia.cloudservice.cache.CacheManager.KEY_ACCOUNT_ID);
				close.invoke(client);
				long end = System.currentTimeMillis() + 3000;
				while (backend.isOnline(account) && System.currentTimeMillis() < end) {
					settle(20);
				}
			}
		}
		Object[][] statics = {{com.zentenia.cloudservice.CloudServiceClient.class, "instance"},
				{android.support.v4.content.LocalBroadcastManager.class, "mInstance"},
				{com.zentenia.uzuoonor.fragment.HomePageFragment.class, "instance"},
				{com.zentenia.uzuoonor.fragment.MyOrderFragment.class, "instance"},
				{com.zentenia.uzuoonor.util.DataCache.class, "instance"},
				{com.zentenia.uzuoonor.database.DatabaseHelper.class, "database"}};
		for (Object[] field : statics) {
			java.lang.reflect.Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		UzuooNormalApp.houseOwners = null;
		UzuooNormalApp.progressDialog = null;
		UzuooNormalApp.workerRoles = null;
		UzuooNormalApp.merchantsRoles = null;
		UzuooNormalApp.provinces = null;
		UzuooNormalApp.levels = null;
		UzuooNormalApp.currentCity = "成都";
		UzuooNormalApp.uploadToken = "";
	}

	/** Runs the main looper until the condition holds, as the app's threads and the backend answer. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets queued work run for a while (for checks that something does NOT happen). */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return launch(type, intent).get();
	}

	protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		screens.add(controller);
		return controller.setup();
	}

	/** The next screen the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start a screen of the given type; returns its intent without opening it. */
	protected static Intent started(Class<? extends Activity> type) {
		final Intent[] found = new Intent[1];
		waitUntil("start of " + type.getSimpleName(), () -> {
			Intent i;
			while ((i = nextStarted()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Waits for the app to start a screen of the given type, and opens it as Android would. */
	protected static <T extends Activity> T follow(Class<T> type) {
		return open(type, started(type));
	}

	/** The texts of the shown TextViews (and Buttons) of a screen. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	protected static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
