/*
 * Logs in through the test base and checks three cases. A good login stores the session in
 * AppContext, a refused password shows the service's toast and opens nothing, and an empty user
 * name is stopped on the form.
 */
package com.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.hospital.KTActivity.LoginActivity;
import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: start and log in. */
public class LoginTest extends ServiceTestBase {
	@Test
	public void seededDoctorLogsInAndTheSessionIsSaved() {
		login(DOCTOR, PASSWORD);
		assertEquals(DOCTOR, AppContext.getInstance().getProperty("user.doctor_id"));
		// The stored token must be the latest one the test service issued for this doctor.
		assertEquals(server.state().latestTokens.get(DOCTOR), AppContext.getInstance().getProperty("user.access_token"));
	}

	@Test
	public void wrongPasswordShowsTheServiceMessageAndStartsNothing() {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.username_et)).setText(DOCTOR);
		((EditText) login.findViewById(R.id.password_et)).setText("wrong");
		login.findViewById(R.id.login_tv).performClick();
		waitToast("用户名或密码错误");
		assertNull(nextStarted(login));
	}

	@Test
	public void emptyUserNameIsRefusedBeforeSending() {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.password_et)).setText(PASSWORD);
		login.findViewById(R.id.login_tv).performClick();
		assertEquals("请输入用户名", ((EditText) login.findViewById(R.id.username_et)).getError().toString());
		// The absence of any dialog is the check that nothing was sent.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
