/*
 * Checks, under Robolectric, app rules that need little setup: the form validators and their
 * refusal toasts, the level icon chosen for a score, the settings loaded at start-up, a merchant
 * role name that is looked up before the roles are loaded, and a house owner put into and cleared
 * from the data cache. The tests set static fields of UzuooNormalApp, such as levels and
 * houseOwners, directly.
 */
package com.zentenia.uzuoonor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.HouseOwners;
import com.zentenia.uzuoonor.pojo.Level;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the account, profile and start jobs rest on. */
public class RulesTest extends AppTestBase {

	@Test
	public void formValidatorsRefuseWithTheirMessage() {
		Context c = RuntimeEnvironment.getApplication();
		assertFalse(InputValidator.checkPhone(c, ""));
		// A refusal both returns false and shows a toast, whose text is read here from
		// Robolectric's shadow.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits starting with 2 are refused, while the eleven-digit number below passes.
		assertFalse(InputValidator.checkPhone(c, "2380000000"));
		assertTrue(InputValidator.checkPhone(c, "13800000001"));
		// Five characters are refused and six pass.
		assertFalse(InputValidator.checkPassword(c, "12345"));
		assertTrue(InputValidator.checkPassword(c, "123456"));
		assertFalse(InputValidator.checkVerifyCode(c, "12a4"));
		assertFalse(InputValidator.checkPasswordConfirm(c, "123456", "123457"));
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoreShowsTheIconOfTheHighestLevelReached() throws Exception {
		// With no levels loaded, even a high score gets the no-level icon.
		UzuooNormalApp.levels = null;
		assertEquals(R.drawable.icon_level_none, ScoreUtils.getScoreIcon(500));
		UzuooNormalApp.levels = new ArrayList<Level>();
		// A score reaches a level once it equals that level's threshold, as the checks for 9 and
		// 10 show.
		int[] thresholds = {10, 40, 90, 150, 250, 400};
		for (int i = 0; i < thresholds.length; i++) {
			UzuooNormalApp.levels.add(new Level(new JSONObject().put("level", i + 1).put("threshold", thresholds[i])));
		}
		assertEquals(R.drawable.icon_level_none, ScoreUtils.getScoreIcon(9));
		assertEquals(R.drawable.icon_level_star1, ScoreUtils.getScoreIcon(10));
		// 399 is below the sixth threshold, 400, so level 5 at 250 is the highest reached.
		assertEquals(R.drawable.icon_level_star5, ScoreUtils.getScoreIcon(399));
		assertEquals(R.drawable.icon_level_brick1, ScoreUtils.getScoreIcon(100000));
	}

	@Test
	public void settingsComeFromTheShippedFileUnlessARunOverridesThem() {
		assertEquals("127.0.0.1", ConfigKeys.host);
		// The port comes from the test backend rather than the shipped file.
		assertEquals(backend.port(), ConfigKeys.port);
		assertEquals("CLIENT_ID_PLACEHOLDER", ConfigKeys.clientId);
		assertEquals("http://127.0.0.1:" + backend.port() + "/images/", ConfigKeys.BASE_IMAGE_URL);
		assertEquals("127.0.0.1:" + backend.port(), ConfigKeys.uploadHost);
	}

	/** A merchant's role asked for before the merchant roles are loaded has them loaded, and then has its name. */
	@Test
	public void aMerchantRoleAskedForEarlyLoadsTheMerchantRoles() {
		// Resuming the client starts the handshake, which is waited on until an access token is
		// cached.
		CloudServiceClient.peekInstance().onResume();
		waitUntil("handshake", () -> !CacheManager.getInstance().getString(CacheManager.KEY_ACCESS_TOKEN).isEmpty());
		// The early lookup answers an empty name at once and loads the merchant roles.
		assertEquals("", JobLookup.getSecondaryRoleName("R-101"));
		waitUntil("merchant roles", () -> UzuooNormalApp.merchantsRoles != null);
		assertEquals("建材", JobLookup.getSecondaryRoleName("R-101"));
	}

	@Test
	public void aCachedOwnerComesBackWhole() {
		HouseOwners owner = new HouseOwners();
		owner.setId("10001");
		DataCache.getInstance().getCache().put("houseOwners", owner);
		HouseOwners back = (HouseOwners) DataCache.getInstance().getCache().getObject("houseOwners");
		assertEquals("10001", back.getId());
		UzuooNormalApp.houseOwners = owner;
		// Clearing the owner also removes the cached copy, as the null read below shows.
		UzuooNormalApp.clearHouseOwners();
		assertEquals(null, DataCache.getInstance().getCache().getObject("houseOwners"));
	}
}
