package com.zentenia.uzuoonor;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.view.ViewPager;

import com.zentenia.uzuoonor.activity.IntroduceActivity;
import com.zentenia.uzuoonor.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: runs the app under Robolectric (its host here) from UzuooNormalApp and the
 * launcher WelcomeActivity against the stand-in backend, and prints each screen the app reaches with its
 * visible texts. Not a test: surefire runs it only when asked by name.
 */
public class AppHost extends AppTestBase {

	@Test
	public void run() throws Exception {
		System.out.println("[host] backend on 127.0.0.1:" + backend.port());
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show(screen);
		long idleUntil = System.currentTimeMillis() + 8000;
		while (System.currentTimeMillis() < idleUntil) {
			settle(200);
			Intent next;
			while ((next = nextStarted()) != null) {
				if (next.getComponent() == null) {
					System.out.println("[host] intent " + next.getAction() + " " + next.getData());
					continue;
				}
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
				settle(1500);
				show(screen);
				if (screen instanceof IntroduceActivity) {
					// The user pages through the intro and taps its last button.
					((ViewPager) screen.findViewById(R.id.act_nor_introduce_viewpager)).setCurrentItem(3, false);
					settle(200);
					screen.findViewById(R.id.view_intro4_btn).performClick();
					System.out.println("[host] intro: last page, button tapped");
				}
				idleUntil = System.currentTimeMillis() + 8000;
			}
		}
		System.out.println("[host] no further screen; the app waits for its user on " + screen.getClass().getSimpleName());
	}

	private static void show(Activity screen) {
		settle(1500);
		System.out.println("[host] screen " + screen.getClass().getSimpleName() + ": " + texts(screen));
	}
}
