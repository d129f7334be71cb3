package com.zentenia.uzuoonor.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;

import com.zentenia.uzuoonor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgreementActivityTest {

	@Test
	public void agreementPageOpensAndReturnCloses() {
		AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		assertTrue(activity.findViewById(R.id.agreement_webview) instanceof WebView);
		assertNotNull(activity.findViewById(R.id.agreement_return));
		activity.findViewById(R.id.agreement_return).performClick();
		assertTrue(activity.isFinishing());
	}
}
