package com.zentenia.uzuoonor.activity;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.zentenia.uzuoonor.AppTestBase;

import org.junit.Test;

/** The screens that need no server data open with their layouts (no missing resource, no wrong cast). */
public class ScreensTest extends AppTestBase {

	@Test
	public void screensWithoutServerDataOpen() {
		Class<?>[] screens = {WelcomeActivity.class, IntroduceActivity.class, HomePageActivity.class,
				LoginActivity.class, RegisterActivity.class, SettingActivity.class, FeedbackActivity.class,
				AgreementActivity.class, DiscountCenterActivity.class, RechargeMoneyActivity.class};
		for (Class<?> screen : screens) {
			Activity a = open(screen.asSubclass(Activity.class));
			assertFalse(screen.getSimpleName(), texts(a).isEmpty() && !(a instanceof WelcomeActivity)
					&& !(a instanceof IntroduceActivity));
		}
	}
}
