/*
 * Tests the doctor's user centre against the replacement service, using the helpers of
 * ServiceTestBase. Each test logs the seeded doctor in, starts a screen, drives it by clicking its
 * views, and then checks two things: what the screen shows, and the service's own state (passwords
 * and questions). Screens opened from another screen are obtained with follow. That is why opens
 * clicks a view first and only then calls follow.
 */
package com.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.hospital.KTActivity.AboutAppActivity;
import com.hospital.KTActivity.AccountManagerActivity;
import com.hospital.KTActivity.ChangePasswordActivity;
import com.hospital.KTActivity.DoctorUserCenterActivity;
import com.hospital.KTActivity.MyReplyActivity;
import com.hospital.KTActivity.OrderAndEvaluateActivity;
import com.hospital.KTActivity.SystemSettingActivity;
import com.hospital.KTActivity.UsercenterBasicInfoActivity;
import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Job 15: the user centre (menu tab 3) and the screens it opens. */
public class UserCenterTest extends ServiceTestBase {

	/**
	 * Casts to TextView, so the id must belong to a TextView in the activity's current layout.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view and starts the screen it asks for, asserting its class. */
	private static <T extends Activity> T opens(Activity activity, int id, Class<T> type) {
		activity.findViewById(id).performClick();
		return follow(activity, type);
	}

	@Test
	public void userCentreShowsTheLoginsFiguresAndOpensItsScreens() {
		// The figures below match what ES0014 computes at login for D1001 in AccountCodes.figures.
		login(DOCTOR, PASSWORD);
		DoctorUserCenterActivity centre = start(DoctorUserCenterActivity.class, null);
		// 种子数据里 D1001：排班已挂号共 226，两个团队签约 7 人，5 个问题答复 2 个，13 条评价 7 条好评（53.8%），回复 3 条
		assertEquals("刘建国", text(centre, R.id.doctor_name_tv));
		// The registration count has no id checked here, so it is found through the screen text.
		// The number must be laid out directly before its label.
		assertTrue(screen(centre).contains("226\n挂号数\n"));
		assertEquals("7", text(centre, R.id.value_02_tv));
		// Two of five questions replied is 40%. Seven of thirteen evaluations good is 53.8%, and
		// the next line expects 53%, so the fraction is dropped rather than rounded.
		assertEquals("40%", text(centre, R.id.value_03_tv));
		assertEquals("53%", text(centre, R.id.value_04_tv));
		assertEquals("13", text(centre, R.id.my_pj_num));
		assertEquals("3", text(centre, R.id.my_answer_num));

		// Each opens call clicks on the screen passed to it. The centre and the account screen
		// therefore serve as the parent of several screens in turn.
		SystemSettingActivity settings = opens(centre, R.id.user_set_tv, SystemSettingActivity.class);
		assertTrue(screen(opens(settings, R.id.about_tv, AboutAppActivity.class)).contains("版本 1.0"));
		AccountManagerActivity account = opens(centre, R.id.basicinfo_tv, AccountManagerActivity.class);
		opens(account, R.id.password_modify_tv, ChangePasswordActivity.class);
		UsercenterBasicInfoActivity info = opens(account, R.id.userbasickinfo_tv, UsercenterBasicInfoActivity.class);
		assertEquals("13800001001", text(info, R.id.phone_tv));
		assertEquals("全科", text(info, R.id.department_name_et));
		opens(centre, R.id.my_answer_ll, MyReplyActivity.class);
		// The evaluations entry must start its screen with intent flags equal to exactly 1.
		assertEquals(1, opens(centre, R.id.my_pj_ll, OrderAndEvaluateActivity.class).getIntent().getFlags());
	}

	private ChangePasswordActivity changePassword(String old, String password, String confirmation) {
		// Clears toasts left by earlier steps, so a toast checked after this save comes from this
		// save.
		ShadowToast.reset();
		ChangePasswordActivity change = start(ChangePasswordActivity.class, null);
		((EditText) change.findViewById(R.id.postpassword)).setText(old);
		((EditText) change.findViewById(R.id.newpassword)).setText(password);
		((EditText) change.findViewById(R.id.checkpassword)).setText(confirmation);
		// The save may wait for the service's reply, so callers that need the reply wait for its
		// toast.
		change.findViewById(R.id.save_tv).performClick();
		return change;
	}

	@Test
	public void changedPasswordLetsTheDoctorLogInWithTheNewOne() {
		login(DOCTOR, PASSWORD);
		changePassword(PASSWORD, "abc789", "abc789");
		// es0003 stores new_password in the doctor's state. Logging in with it afterwards shows
		// the old password no longer applies.
		waitToast("密码已修改成功！");
		assertEquals("abc789", server.password(DOCTOR));
		login(DOCTOR, "abc789");
	}

	@Test
	public void wrongOldPasswordShowsTheServiceMessageAndKeepsTheSession() {
		login(DOCTOR, PASSWORD);
		// es0003 answers a wrong old password with business error 3008, not 1001. The screen stays
		// open and the login is kept.
		ChangePasswordActivity change = changePassword("654321", "abc789", "abc789");
		waitToast("原密码错误");
		assertEquals(PASSWORD, server.password(DOCTOR));
		assertFalse(change.isFinishing());
		assertTrue(AppContext.getInstance().isLogin());

		// A mismatched confirmation is rejected without waiting, so toast() is read at once. The
		// old-password field is emptied, and the stored password stays the same.
		change = changePassword(PASSWORD, "abc789", "abc788");
		assertEquals("确认密码不一致！请重新输入!", toast());
		assertEquals("", text(change, R.id.postpassword));
		assertEquals(PASSWORD, server.password(DOCTOR));
	}

	@Test
	public void logOutReturnsToLoginAndClearsTheSession() {
		login(DOCTOR, PASSWORD);
		AccountManagerActivity account = start(AccountManagerActivity.class, null);
		account.findViewById(R.id.login_out_tv).performClick();
		assertBackToLogin(account);
		assertEquals("注销成功", toast());
		// Logging out removes the stored doctor id, so a later start has no session.
		assertNull(AppContext.getInstance().getProperty("user.doctor_id"));
	}

	/** The question titles the tab's list shows, sorted. */
	private static List<String> titles(Fragment tab) {
		List<String> out = rows(tab.getView().findViewById(R.id.m_listView), R.id.tv_question);
		// A null comparator sorts in natural order. The result can then be compared with
		// questions(), which is sorted the same way, whatever order the list shows.
		out.sort(null);
		return out;
	}

	/**
	 * Reply state "2" lists the questions the awaiting tab shows, and "1" lists the replied ones.
	 */
	private List<String> questions(String replyState) {
		return server.state().questions.stream()
				.filter(q -> DOCTOR.equals(q.getString("doctor_id")) && replyState.equals(q.getString("reply_state")))
				.map(q -> q.getString("question_title")).sorted().collect(Collectors.toList());
	}

	@Test
	public void myRepliesListAwaitingAndRepliedQuestions() {
		login(DOCTOR, PASSWORD);
		MyReplyActivity replies = start(MyReplyActivity.class, null);
		Fragment awaiting = replies.getSupportFragmentManager().getFragments().get(0);
		waitFor("awaiting questions", () -> !titles(awaiting).isEmpty());
		assertEquals(questions("2"), titles(awaiting));
		replies.findViewById(R.id.order_headtab_ord).performClick();
		// The replied tab's fragment is added only after its header is clicked, so its index 1
		// exists only once the list holds two fragments.
		waitFor("replied tab", () -> replies.getSupportFragmentManager().getFragments().size() == 2);
		Fragment replied = replies.getSupportFragmentManager().getFragments().get(1);
		waitFor("replied questions", () -> replied.getView() != null && !titles(replied).isEmpty());
		assertEquals(questions("1"), titles(replied));
		assertTrue(awaiting.isHidden());

		// eleven awaiting questions: a full page and the footer row below it, which opens nothing
		addWaitingQuestions(8);
		MyReplyActivity full = start(MyReplyActivity.class, null);
		ListView page = full.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.m_listView);
		waitFor("a full page", () -> page.getCount() == 11);
		page.performItemClick(null, 10, 10);
		assertNull(nextStarted(full));

		// the service cannot be reached: each tab says so
		serviceUnreachable();
		MyReplyActivity offline = start(MyReplyActivity.class, null);
		offline.findViewById(R.id.order_headtab_ord).performClick();
		// The tabs fail differently: the awaiting tab shows its empty text and the replied tab its
		// retry text. The wait covers both because the replied tab loads only after its click.
		waitFor("failures", () -> offline.getSupportFragmentManager().getFragments().size() == 2
				&& shows(offline, 0, "暂无数据") && shows(offline, 1, "加载失败，点击重试"));
		assertEquals("网络连接失败！", toast());
	}

	/**
	 * Returns false while the fragment has no view yet, so waitFor can poll it before the tab is
	 * built.
	 */
	private static boolean shows(MyReplyActivity replies, int tab, String text) {
		Fragment f = replies.getSupportFragmentManager().getFragments().get(tab);
		return f.getView() != null && texts(f.getView().findViewById(R.id.error_layout)).contains(text);
	}
}
