/*
 * Drives the login screen and the screens it leads to, checking both the UI flow and what the
 * server or the preferences record. Registration reads the SMS code back from the server object by
 * phone number. It then walks the category choice and the like screen until it reaches the main
 * screen. Login is checked with empty fields, a wrong password and the right one, followed by a
 * fresh launch. Each test uses a distinct phone number.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsator.shouyi.activity.ChoiceLike_;
import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.login.ForgetPasswd_;
import com.telsator.shouyi.activity.login.LoginActivity_;
import com.telsator.shouyi.activity.me.SellerAddCategory_;
import com.telsator.shouyi.application.ProjectApplication;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The start path: launcher, log in, register with the onboarding, reset password, the four tabs.
 */
public class StartTest extends AppTestBase {

	/**
	 * Opens LoginActivity_ directly, skipping the launcher routing that
	 * newInstallOpensTheLoginScreen checks.
	 */
	private LoginActivity_ openLogin() throws Exception {
		return launch(new Intent(app, LoginActivity_.class));
	}

	@Test
	public void newInstallOpensTheLoginScreen() throws Exception {
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		next(LoginActivity_.class);
	}

	@Test
	public void registerWithTheSmsCodeThenOnboardingReachesTheMainScreen() throws Exception {
		final String phone = "13800000001";
		LoginActivity_ login = openLogin();
		click(login, R.id.to_register_tv);
		type(login, R.id.register_phone_et, phone);
		click(login, R.id.get_code_tv);
		// The code can be read only after the get-code request has reached the server, so the test
		// waits until the server holds one for this phone.
		waitFor("the SMS code", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.smsCode(phone) != null;
			}
		});
		type(login, R.id.register_code_et, server.smsCode(phone));
		type(login, R.id.register_passwd_et, "secret1");
		click(login, R.id.register_butt);

		SellerAddCategory_ seller = next(SellerAddCategory_.class);
		final ListView one = (ListView) seller.findViewById(R.id.one_cate_list);
		final ListView two = (ListView) seller.findViewById(R.id.two_cate_list);
		// The category rows arrive after the screen opens. Clicking earlier would find no row at
		// position 0.
		waitFor("categories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return one.getAdapter().getCount() > 0;
			}
		});
		// Picks the first top-level category and then the first second-level one. The top bar's
		// right text then submits the choice.
		shadowOf(one).performItemClick(0);
		shadowOf(two).performItemClick(0);
		((MyMultipleTopBar) seller.findViewById(R.id.topBar)).right_text.performClick();

		ChoiceLike_ like = next(ChoiceLike_.class);
		click(like, R.id.continue_tv);
		next(MainActivity_.class);
		// Reaching the main screen is not enough: the stored login flag must also be set after
		// onboarding.
		assertTrue(ProjectApplication.myPrefs.is_login().get());
	}

	@Test
	public void logInWithTheRightPasswordOnlyAndNeverWithEmptyFields() throws Exception {
		registerUser("13800000002", "right1");
		LoginActivity_ login = openLogin();
		click(login, R.id.login_butt);
		// Checked right after the click, with no wait, so empty fields are refused on the device
		// before any request is made.
		assertEquals("手机号码或者密码不能为空！", ShadowToast.getTextOfLatestToast());

		type(login, R.id.phone_et, "13800000002");
		type(login, R.id.passwd_et, "wrong1");
		click(login, R.id.login_butt);
		waitForToast("密码错误");
		// A wrong password must start no activity and leave the login screen open.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(login.isFinishing());

		type(login, R.id.passwd_et, "right1");
		click(login, R.id.login_butt);
		next(MainActivity_.class);
		// Success finishes the login screen, so back from the main screen does not return to it.
		assertTrue(login.isFinishing());

		// the next start of the app goes straight to the main screen
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		next(MainActivity_.class);
	}

	@Test
	public void aWrongSmsCodeRegistersNobody() throws Exception {
		final String phone = "13800000003";
		LoginActivity_ login = openLogin();
		click(login, R.id.to_register_tv);
		type(login, R.id.register_phone_et, phone);
		click(login, R.id.get_code_tv);
		waitForToast("验证码已经发送");
		// Chooses a code that surely differs from the real one: 111111 if the server sent 000000,
		// and 000000 otherwise.
		type(login, R.id.register_code_et, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
		type(login, R.id.register_passwd_et, "secret1");
		click(login, R.id.register_butt);
		waitForToast("验证码错误");
		// After the refusal, nothing may have been started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void resetThePasswordThenLogInWithTheNewOne() throws Exception {
		final String phone = "13800000004";
		registerUser(phone, "old111");
		LoginActivity_ login = openLogin();
		click(login, R.id.forget_passwd_tv);
		ForgetPasswd_ forget = next(ForgetPasswd_.class);
		type(forget, R.id.phone_et, phone);
		click(forget, R.id.get_code_tv);
		waitForToast("验证码已经发送");
		type(forget, R.id.code_et, server.smsCode(phone));
		type(forget, R.id.new_passwd_et, "new222");
		click(forget, R.id.submit_butt);
		// The reset screen finishes itself on success. Logging in with the new password afterwards
		// proves the server changed it.
		waitFor("the reset to finish the screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return forget.isFinishing();
			}
		});
		logIn(phone, "new222");
	}

	@Test
	public void theFourTabsSwitch() throws Exception {
		registerUser("13800000005", "tabs11");
		final MainActivity_ main = logIn("13800000005", "tabs11");
		// tabs[i] is paired with tags[i]: clicking tab i must show the fragment with that tag and
		// leave the other three hidden. Home comes last, so it too is reached by switching from
		// another tab.
		int[] tabs = { R.id.info_tab_layout, R.id.message_tab_layout, R.id.me_tab_layout, R.id.home_tab_layout };
		final String[] tags = { "FindFragment", "MessageFragment", "MeFragment", "HomeFragment" };
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			final String tag = tags[i];
			waitFor(tag + " shown", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
					return f != null && f.isAdded() && !f.isHidden();
				}
			});
			// Calls isHidden directly on the other tags, so all four fragments must stay added
			// once shown. They are hidden, never removed.
			for (String other : tags)
				if (!other.equals(tag))
					assertTrue(other, main.getSupportFragmentManager().findFragmentByTag(other).isHidden());
		}
		// each tab shows its own data: find its hot activities, message its banner row under the
		// header, me the logged-in user
		final LinearLayout hot = (LinearLayout) main.findViewById(R.id.hot_activite_layout);
		final ListView messages = ((PullToRefreshListView) main.findViewById(R.id.pull_list)).getRefreshableView();
		final TextView nickname = (TextView) main.findViewById(R.id.nickname_tv);
		// The message list is read through its HeaderViewListAdapter, and the wrapped adapter must
		// have more than one row. The nickname must be non-empty.
		waitFor("the tabs' data", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return hot.getChildCount() > 0 && ((HeaderViewListAdapter) messages.getAdapter()).getWrappedAdapter().getCount() > 1 && nickname.length() > 0;
			}
		});
		// The cached self entity must agree with the stored user id, and its nickname must be the
		// text the me tab shows.
		assertEquals(ProjectApplication.myPrefs.userId().get(), ProjectApplication.getMySelfEntity().getUid());
		assertEquals(ProjectApplication.getMySelfEntity().getNickname(), nickname.getText().toString());
	}
}
