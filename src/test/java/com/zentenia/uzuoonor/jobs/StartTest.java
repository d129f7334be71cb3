package com.zentenia.uzuoonor.jobs;

import static org.junit.Assert.assertNotNull;

import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.activity.IntroduceActivity;
import com.zentenia.uzuoonor.activity.WelcomeActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void splashHandshakesAndOpensIntroOnFirstRun() {
		open(WelcomeActivity.class);
		waitUntil("access token", () -> !CacheManager.getInstance().getString("access_token").isEmpty());
		IntroduceActivity intro = follow(IntroduceActivity.class);
		assertNotNull(intro);
		System.out.println(texts(intro));
	}
}
