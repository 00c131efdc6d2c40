package com.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hospital.KTActivity.AboutAppActivity;
import com.hospital.KTActivity.AccountManagerActivity;
import com.hospital.KTActivity.ChangePasswordActivity;
import com.hospital.KTActivity.DoctorUserCenterActivity;
import com.hospital.KTActivity.LoginActivity;
import com.hospital.KTActivity.MyReplyActivity;
import com.hospital.KTActivity.OrderAndEvaluateActivity;
import com.hospital.KTActivity.SystemSettingActivity;
import com.hospital.KTActivity.UsercenterBasicInfoActivity;
import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Job 15: the user centre (menu tab 3) and the screens it opens. */
public class UserCenterTest extends ServiceTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the class name of the activity that the click started. */
	private static String opens(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Intent next = nextStarted(activity);
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void userCentreShowsTheLoginsFiguresAndOpensItsScreens() {
		login(DOCTOR, PASSWORD);
		DoctorUserCenterActivity centre = start(DoctorUserCenterActivity.class, null);
		// 种子数据里 D1001：排班已挂号共 226，两个团队签约 7 人，5 个问题答复 2 个，13 条评价 7 条好评（53.8%），回复 3 条
		assertEquals("刘建国", text(centre, R.id.doctor_name_tv));
		assertEquals("226", text(centre, R.id.value_01_tv));
		assertEquals("7", text(centre, R.id.value_02_tv));
		assertEquals("40%", text(centre, R.id.value_03_tv));
		assertEquals("53%", text(centre, R.id.value_04_tv));
		assertEquals("13", text(centre, R.id.my_pj_num));
		assertEquals("3", text(centre, R.id.my_answer_num));

		assertEquals(SystemSettingActivity.class.getName(), opens(centre, R.id.user_set_tv));
		assertEquals(AboutAppActivity.class.getName(), opens(start(SystemSettingActivity.class, null), R.id.about_tv));
		assertTrue(texts(start(AboutAppActivity.class, null).getWindow().getDecorView()).contains("版本 1.0"));
		assertEquals(AccountManagerActivity.class.getName(), opens(centre, R.id.basicinfo_tv));
		AccountManagerActivity account = start(AccountManagerActivity.class, null);
		assertEquals(ChangePasswordActivity.class.getName(), opens(account, R.id.password_modify_tv));
		assertEquals(UsercenterBasicInfoActivity.class.getName(), opens(account, R.id.userbasickinfo_tv));
		UsercenterBasicInfoActivity info = start(UsercenterBasicInfoActivity.class, null);
		assertEquals("13800001001", text(info, R.id.phone_tv));
		assertEquals("全科", text(info, R.id.department_name_et));
		assertEquals(MyReplyActivity.class.getName(), opens(centre, R.id.my_answer_ll));
		centre.findViewById(R.id.my_pj_ll).performClick();
		Intent evaluations = nextStarted(centre);
		assertEquals(OrderAndEvaluateActivity.class.getName(), evaluations.getComponent().getClassName());
		assertEquals(1, evaluations.getFlags());
	}

	private ChangePasswordActivity changePassword(String old, String password, String confirmation) {
		ShadowToast.reset();
		ChangePasswordActivity change = start(ChangePasswordActivity.class, null);
		((EditText) change.findViewById(R.id.postpassword)).setText(old);
		((EditText) change.findViewById(R.id.newpassword)).setText(password);
		((EditText) change.findViewById(R.id.checkpassword)).setText(confirmation);
		change.findViewById(R.id.save_tv).performClick();
		return change;
	}

	@Test
	public void changedPasswordLetsTheDoctorLogInWithTheNewOne() {
		login(DOCTOR, PASSWORD);
		changePassword(PASSWORD, "abc789", "abc789");
		waitFor("reply", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码已修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("abc789", server.password(DOCTOR));
		login(DOCTOR, "abc789");
		assertEquals(server.state().latestTokens.get(DOCTOR), AppContext.getInstance().getProperty("user.access_token"));
	}

	@Test
	public void wrongOldPasswordShowsTheServiceMessageAndKeepsTheSession() {
		login(DOCTOR, PASSWORD);
		ChangePasswordActivity change = changePassword("654321", "abc789", "abc789");
		waitFor("reply", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(PASSWORD, server.password(DOCTOR));
		assertFalse(change.isFinishing());
		assertTrue(AppContext.getInstance().isLogin());

		change = changePassword(PASSWORD, "abc789", "abc788");
		assertEquals("确认密码不一致！请重新输入!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(change, R.id.postpassword));
		assertEquals(PASSWORD, server.password(DOCTOR));
	}

	@Test
	public void logOutReturnsToLoginAndClearsTheSession() {
		login(DOCTOR, PASSWORD);
		AccountManagerActivity account = start(AccountManagerActivity.class, null);
		assertEquals(LoginActivity.class.getName(), opens(account, R.id.login_out_tv));
		assertTrue(account.isFinishing());
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertFalse(AppContext.getInstance().isLogin());
		assertNull(AppContext.getInstance().getProperty("user.doctor_id"));
	}

	/** The question titles the tab's list shows. */
	private static List<String> titles(Fragment tab) {
		ListView list = tab.getView().findViewById(R.id.m_listView);
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<>();
		try {
			for (int i = 0; i < adapter.getCount(); i++) {
				TextView title = adapter.getView(i, null, list).findViewById(R.id.tv_question);
				if (title != null) {
					out.add(title.getText().toString());
				}
			}
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			out.clear(); // 回复线程正在清空列表
		}
		out.sort(null);
		return out;
	}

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
		waitFor("replied tab", () -> replies.getSupportFragmentManager().getFragments().size() == 2);
		Fragment replied = replies.getSupportFragmentManager().getFragments().get(1);
		waitFor("replied questions", () -> replied.getView() != null && !titles(replied).isEmpty());
		assertEquals(questions("1"), titles(replied));
		assertTrue(awaiting.isHidden());
	}
}
