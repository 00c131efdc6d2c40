/*
 * Drives the doctor registration and password recovery screens under Robolectric against the stub
 * service that ServiceTestBase starts fresh for each test. Each test checks the toasts and screens
 * the app shows, and also what the stub recorded. firstPage carries a run from LoginActivity
 * through the first registration page and returns the second page, where most registration tests
 * continue. recover fills and submits the recovery page. A code is typed only after its request's
 * toast appears, because smsCode reads the code the stub generated for that request. Gallery
 * answers the certificate picker's media query with a row naming a temporary file.
 */
package com.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import com.hospital.KTActivity.GetbackPasswordActivity;
import com.hospital.KTActivity.LoginActivity;
import com.hospital.KTActivity.RegisterSuccessActivity;
import com.hospital.KTActivity.UserRegisterActivity;
import com.hospital.KTActivity.UserRegisterNextActivity;
import com.hospital.activitydoc.R;
import com.hospital.Entity.RegHospitalResponse;
import com.hospital.tools.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 2 and 3: register a doctor, recover a forgotten password. */
public class RegisterAndRecoverTest extends ServiceTestBase {
	/**
	 * Every registration through firstPage uses this phone; the recovery tests pass numbers of
	 * seeded doctors instead.
	 */
	private static final String PHONE = "13900002001";

	/** The gallery: one picture whose DATA column is a real file. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider instance itself, so the test can only
		 * reach it through the class; it must be set before the provider is registered.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns one row holding only the DATA column, whatever the uri,
			// projection or selection, so the app's lookup of any picked image resolves to path.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are never made by these tests: insert yields no uri, and delete and update
			// report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Sets the text directly, without key events; the id must name an EditText, or the cast fails.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Asks for a code for the doctor's number and phone, and sends it with the request for a new password. */
	private void recover(GetbackPasswordActivity back, String doctorNo, String phone) {
		type(back, R.id.find_doctorid, doctorNo);
		type(back, R.id.find_phonenum, phone);
		back.findViewById(R.id.get_verification_code_btn).performClick();
		// Waiting for the sent toast ensures the stub has made the code before smsCode reads it.
		waitToast("已发送");
		type(back, R.id.code_hint, server.smsCode(phone));
		// Only submits; the caller waits for whichever toast the service's answer produces.
		back.findViewById(R.id.next_tv).performClick();
	}

	/** From LoginActivity: fills the first page (third hospital), asks for a code, goes on with the given code. */
	private UserRegisterNextActivity firstPage(String doctorNo, String code) {
		// Starting at the login screen lets follow check that the register link really opens
		// UserRegisterActivity.
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.register_tv).performClick();
		UserRegisterActivity reg = follow(login, UserRegisterActivity.class);
		Spinner hospitals = reg.findViewById(R.id.sp_hospital);
		Spinner departments = reg.findViewById(R.id.sp_department);
		// Both spinners fill from asynchronous replies; the seeded stub lists three hospitals and
		// six departments.
		waitFor("lists", () -> hospitals.getCount() == 3 && departments.getCount() == 6);
		// The default selection is the last hospital; the successful registration later stores H03
		// for it.
		assertEquals("东城社区卫生服务中心", ((RegHospitalResponse) hospitals.getSelectedItem()).getHospital_name());
		type(reg, R.id.reg_edt_name, "王医生");
		type(reg, R.id.reg_edt_ID, "110101198001010011");
		type(reg, R.id.reg_edt_docid, doctorNo);
		type(reg, R.id.reg_edt_phone, PHONE);
		type(reg, R.id.password, "pw2001");
		type(reg, R.id.password_check, "pw2001");
		reg.findViewById(R.id.reg_btn_get).performClick();
		waitToast("已发送");
		// The code button turns into a resend countdown once a code was sent.
		assertTrue(texts(reg.findViewById(R.id.reg_btn_get)).startsWith("重新发送("));
		// Null types the stub's real code; any other value is typed as given, e.g. the wrong-code
		// test's seven digits. This page accepts it either way, and the code is judged only when
		// the second page submits.
		type(reg, R.id.code_hint, code != null ? code : server.smsCode(PHONE));
		reg.findViewById(R.id.register_sub).performClick();
		return follow(reg, UserRegisterNextActivity.class);
	}

	@Test
	public void registrationWithCertificateEndsOnSuccessAndTheDoctorLogsIn() throws Exception {
		// D2001 is not seeded, so the registration creates a new doctor.
		UserRegisterNextActivity next = firstPage("D2001", null);
		// A temporary file that the JVM deletes on exit receives the decoded bytes, so Gallery can
		// report a real path.
		File image = File.createTempFile("cert", ".png");
		image.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(image)) {
			out.write(android.util.Base64.decode(
					"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR4nGP4z8CAFWEXHbQSACj/P8Fu7N9hAAAAAElFTkSuQmCC",
					0));
		}
		Gallery.path = image.getAbsolutePath();
		// Registering under the authority "media" makes the uri fed back below resolve to Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
		next.findViewById(R.id.zhengmingsc).performClick();
		// The gallery pick is taken from the shadow directly, since nextStarted skips intents
		// without a component.
		Intent pick = shadowOf(next).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The row id 1 is arbitrary, because Gallery ignores the uri.
		shadowOf(next).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		next.findViewById(R.id.register_sub_tv).performClick();
		Intent[] success = new Intent[1];
		// nextStarted removes the intent it returns, so the lambda keeps it in the array for the
		// assertions that follow.
		waitFor("success screen", () -> (success[0] = nextStarted(next)) != null);
		assertEquals(RegisterSuccessActivity.class.getName(), success[0].getComponent().getClassName());
		RegisterSuccessActivity done = start(RegisterSuccessActivity.class, success[0]);
		assertTrue(screen(done).contains("注册信息已提交"));
		assertEquals("H03", server.state().doctor("D2001").getString("hospital_id"));
		// The stub kept the uploaded certificate's bytes for the new doctor.
		assertTrue(server.state().certificates.get("D2001").length > 0);
		done.findViewById(R.id.register_back_login_btn).performClick();
		follow(done, LoginActivity.class);
		// Logging in with the registration password shows the account is usable at once.
		login("D2001", "pw2001");
	}

	@Test
	public void registrationWithoutCertificateEndsOnSuccessOnceTheServiceAnswers() {
		UserRegisterNextActivity next = firstPage("D2001", null);
		// The first submit goes to a closed port and fails; restoring the property lets the same
		// screen submit again without re-entering anything.
		serviceUnreachable();
		next.findViewById(R.id.register_sub_tv).performClick();
		waitToast("网络连接失败！");
		System.setProperty("medportal.url", server.url());
		next.findViewById(R.id.register_sub_tv).performClick();
		// Peeking leaves the intent queued, so follow can take and check it.
		waitFor("success screen", () -> shadowOf(next).peekNextStartedActivity() != null);
		follow(next, RegisterSuccessActivity.class);
	}

	@Test
	public void wrongCodeShowsTheServiceMessageAndRegistersNobody() {
		UserRegisterNextActivity next = firstPage("D2001", "1234567");
		next.findViewById(R.id.register_sub_tv).performClick();
		waitToast("验证码错误或已失效");
		// The refused code stores nobody and opens no screen.
		assertNull(server.state().doctor("D2001"));
		assertNull(nextStarted(next));
	}

	@Test
	public void recoveredPasswordLogsInAndTheOldOneNoLonger() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.getback_password).performClick();
		recover(follow(login, GetbackPasswordActivity.class), "D1002", "13800001002");
		waitToast("密码已经发到您的手机请及时查收");
		// The stub's stored password after recovery must differ from the seeded one. The old one
		// is then tried on a fresh login screen and refused.
		String fresh = server.password("D1002");
		assertTrue(!PASSWORD.equals(fresh));
		login("D1002", fresh);
		LoginActivity old = start(LoginActivity.class, null);
		type(old, R.id.username_et, "D1002");
		type(old, R.id.password_et, PASSWORD);
		old.findViewById(R.id.login_tv).performClick();
		waitToast("用户名或密码错误");
	}

	@Test
	public void firstPageRefusesMismatchedPasswordsAndTheServiceRefusesARegisteredPhone() {
		server.state().hospitals.remove(0); // two hospitals: the last is chosen
		UserRegisterActivity reg = start(UserRegisterActivity.class, null);
		type(reg, R.id.reg_edt_phone, "13800001001");
		// A phone already registered in the seed is refused when a code is requested.
		reg.findViewById(R.id.reg_btn_get).performClick();
		waitToast("该手机号已注册");
		// With every field empty, the name is the first thing checked.
		reg.findViewById(R.id.register_sub).performClick();
		assertEquals("请输入您的姓名", toast());
		type(reg, R.id.reg_edt_name, "王医生");
		type(reg, R.id.reg_edt_ID, "110101198001010011");
		type(reg, R.id.reg_edt_docid, "D2001");
		// Any code serves here, because the mismatched passwords are refused before a request is
		// made.
		type(reg, R.id.code_hint, "123456");
		type(reg, R.id.password, "a1");
		type(reg, R.id.password_check, "a2");
		reg.findViewById(R.id.register_sub).performClick();
		assertEquals("确认密码不一致！请重新输入!", toast());
		// The mismatch clears both password fields; joining them checks both in one assertion.
		assertEquals("", ((EditText) reg.findViewById(R.id.password)).getText().toString()
				+ ((EditText) reg.findViewById(R.id.password_check)).getText());
		assertNull(nextStarted(reg));
	}

	@Test
	public void hospitalsComeFromTheCacheOnceFetchedWhileDepartmentsAreRefreshed() {
		UserRegisterActivity first = start(UserRegisterActivity.class, null);
		// The first screen caches the hospital list in ACache under SG0001.
		waitFor("lists cached", () -> ACache.get(first).getAsJSONObject("SG0001") != null
				&& ((Spinner) first.findViewById(R.id.sp_department)).getCount() == 6);
		// Shrinking both stub lists shows which list is fetched again by the second screen.
		server.state().hospitals.remove(0);
		server.state().departments.remove(0);
		UserRegisterActivity second = start(UserRegisterActivity.class, null);
		Spinner departments = second.findViewById(R.id.sp_department);
		waitFor("refreshed departments", () -> departments.getCount() == 5);
		// Departments drop to five from the service, while hospitals stay at three from the cache.
		assertEquals(3, ((Spinner) second.findViewById(R.id.sp_hospital)).getCount());
	}

	@Test
	public void recoveryRefusesAShortPhoneAndAPhoneOfAnotherDoctor() {
		GetbackPasswordActivity back = start(GetbackPasswordActivity.class, null);
		// Seven digits are refused before any request, and the field is cleared.
		type(back, R.id.find_phonenum, "1380000");
		back.findViewById(R.id.get_verification_code_btn).performClick();
		assertEquals("手机号码格式错误", toast());
		assertEquals("", ((EditText) back.findViewById(R.id.find_phonenum)).getText().toString());
		// The same screen is reused with a phone that belongs to another seeded doctor.
		recover(back, "D1002", "13800001003");
		waitToast("医生编号与手机号不匹配");
		// The refused recovery leaves the seeded password in place.
		assertEquals(PASSWORD, server.password("D1002"));
	}
}
