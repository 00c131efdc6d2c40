/*
 * Exercises the doctor's sign tab of applications, the signed-member list and the expiring-member
 * list against the stub service, logged in as the seeded doctor. The helpers open screens and wait
 * until their adapters hold rows, find a visible row by its text, and drag wheels and lists with
 * ServiceTestBase's synthetic touches. Each test checks what the screens show and also what the
 * stub's State recorded, such as an application's state, date and way, or a new message. Some
 * tests point the app at a closed port, or give the stub a newer token, to reach the failure
 * paths.
 */
package com.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.hospital.Entity.ExpireUserResponse;
import com.hospital.KTActivity.AggreActivity;
import com.hospital.KTActivity.ApplyDetailActivity;
import com.hospital.KTActivity.ExpireUserActivity;
import com.hospital.KTActivity.MyReplyActivity;
import com.hospital.KTActivity.RejectionReasonActivity;
import com.hospital.KTActivity.SignManagerActivity;
import com.hospital.KTActivity.SignUserActivity;
import com.hospital.KTActivity.UserDetailActivity;
import com.hospital.activitydoc.R;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** Jobs 8–10: sign applications, signed members and expiring members. */
public class SignTest extends ServiceTestBase {

	/** The sign tab as the menu starts it, once its list has arrived. */
	private SignManagerActivity signTab() {
		// The entryMenu flag is passed as it is when the menu opens the tab.
		Intent extras = new Intent().putExtra("entryMenu", true);
		SignManagerActivity tab = start(SignManagerActivity.class, extras);
		ListView list = tab.findViewById(R.id.pre_sign_user_lv);
		// The wrapped adapter's count includes the load-more footer, so more than one means at
		// least one application row has arrived.
		waitFor("applications", () -> list.getAdapter().getCount() > 1);
		return tab;
	}

	/** The visible list row whose texts contain the text. */
	private static View row(ListView list, String text) {
		// Only laid-out children are searched, so a row scrolled off screen is not found. The
		// error lists what was visible.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** Opens the application of the named applicant from the list and waits for its details. */
	private ApplyDetailActivity openApplication(String name) {
		SignManagerActivity tab = signTab();
		// The row's deal button, not the row itself, opens the application.
		row(tab.findViewById(R.id.pre_sign_user_lv), name).findViewById(R.id.deal_fl).performClick();
		ApplyDetailActivity detail = follow(tab, ApplyDetailActivity.class);
		// The details arrive by request, so the test waits for the applicant's name before reading
		// other fields.
		waitFor("applicant", () -> texts(detail.findViewById(R.id.user_name_tv)).contains(name));
		return detail;
	}

	/** Drags a wheel by whole rows: up (positive) shows later items. */
	private static void dragWheel(View wheel, int rows) {
		// Treats the wheel as five rows tall and presses at its middle. For rows = 2, the finger
		// moves from 2.5 to 0.5 rows, up by two. For rows = -1, it moves down to 3.5.
		float row = wheel.getHeight() / 5f;
		touch(wheel, MotionEvent.ACTION_DOWN, 2.5f * row);
		touch(wheel, MotionEvent.ACTION_MOVE, (2.5f - rows) * row);
		touch(wheel, MotionEvent.ACTION_UP, (2.5f - rows) * row);
	}

	/** A search that matches nobody shows 暂无数据 and leaves no row of the earlier list. */
	private static void assertNoRowAfterSearching(Activity activity, ListView list, String name) {
		((EditText) activity.findViewById(R.id.search_content_et)).setText(name);
		activity.findViewById(R.id.search_tv).performClick();
		// layOut runs the frame that removes the earlier rows; an empty string then means no row
		// is visible.
		waitFor("no match", () -> screen(activity).contains("暂无数据"));
		layOut();
		assertEquals("", texts(list));
	}

	/** The signed members' list, once it has arrived. */
	private static SignUserActivity signedMembers() {
		SignUserActivity users = start(SignUserActivity.class, null);
		waitFor("members", () -> ((ListView) users.findViewById(R.id.sign_user_lv)).getAdapter().getCount() > 0);
		return users;
	}

	@Test
	public void agreeingWithADateAndWayMovesTheApplicationToWaiting() {
		login(DOCTOR, PASSWORD);
		ApplyDetailActivity detail = openApplication("白雪");
		// The applicant's birthday is shown in year, month and day form.
		assertEquals("1992年01月01日", texts(detail.findViewById(R.id.user_bir_tv)).trim());
		detail.findViewById(R.id.pass_tv).performClick();
		AggreActivity aggre = follow(detail, AggreActivity.class);
		View year = aggre.findViewById(R.id.year);

		// One year back makes the date earlier than today, which commit refuses without a request.
		dragWheel(year, -1);
		aggre.findViewById(R.id.commit_tv).performClick();
		assertEquals("签约时间不能小于当前日期", toast());

		// a day that next year's month has too (the year wheel ends at next year)
		LocalDate today = LocalDate.now();
		// Past the 28th, the day wheel moves down to 28. On the 31st, for example, it moves three
		// rows, so the date exists in the same month next year.
		if (today.getDayOfMonth() > 28) {
			dragWheel(aggre.findViewById(R.id.day), 28 - today.getDayOfMonth());
		}
		// Two rows up from last year lands on next year.
		dragWheel(year, 2);
		// This radio button makes the recorded way the home-visit value asserted below.
		aggre.findViewById(R.id.unchecked_rb).performClick();
		aggre.findViewById(R.id.commit_tv).performClick();
		waitToast("提交成功");
		JSONObject p1 = State.find(server.state().preSigns, "pre_sign_id", "P1");
		assertEquals("1", p1.getString("state"));
		// The stored date is next year's same month, with the day capped at 28 as chosen above.
		assertEquals(today.plusYears(1).withDayOfMonth(Math.min(28, today.getDayOfMonth())).toString(), p1.getString("pre_sign_time"));
		assertEquals("上门签约", p1.getString("pre_sign_way"));
		// The agree screen hands tab 1 to the screen it starts; a fresh tab then shows the row as
		// waiting.
		assertEquals(1, nextStarted(aggre).getIntExtra("currentTab", 0));
		assertTrue(texts(row(signTab().findViewById(R.id.pre_sign_user_lv), "白雪")).contains("等待签约"));
	}

	@Test
	public void rejectingWithAReasonMovesTheApplicationToRefused() {
		login(DOCTOR, PASSWORD);
		ApplyDetailActivity detail = openApplication("方圆");
		detail.findViewById(R.id.reject_tv).performClick();
		RejectionReasonActivity reject = follow(detail, RejectionReasonActivity.class);
		((EditText) reject.findViewById(R.id.reason_et)).setText("已签约其他团队");
		reject.findViewById(R.id.commit_tv).performClick();
		waitToast("拒绝成功");
		JSONObject p2 = State.find(server.state().preSigns, "pre_sign_id", "P2");
		assertEquals("2", p2.getString("state"));
		assertEquals("已签约其他团队", p2.getString("reason"));
		// After a rejection the app returns to the sign tab, which must reload and show the row as
		// refused.
		SignManagerActivity tab = follow(reject, SignManagerActivity.class);
		ListView list = tab.findViewById(R.id.pre_sign_user_lv);
		waitFor("list", () -> list.getAdapter().getCount() > 1);
		assertTrue(texts(row(list, "方圆")).contains("已经拒绝"));

		// with no reply from the service, a tap still hands the application on
		serviceUnreachable();
		// Opened directly with only the application id, while the service is unreachable.
		ApplyDetailActivity offline = start(ApplyDetailActivity.class, new Intent().putExtra("preSignId", "P2"));
		offline.findViewById(R.id.reject_tv).performClick();
		// The reject button starts the next screen with the id, without waiting for any reply.
		assertEquals("P2", nextStarted(offline).getStringExtra("preSignId"));
	}

	@Test
	public void signedMembersAreSortedByPinyinAndTheSideBarJumpsToALetter() {
		login(DOCTOR, PASSWORD);
		SignUserActivity users = signedMembers();
		ListView list = users.findViewById(R.id.sign_user_lv);
		List<String> names = new ArrayList<>();
		// getItem on the wrapped adapter yields the members in the order the list shows them, here
		// sorted by pinyin.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ExpireUserResponse) list.getAdapter().getItem(i)).getName());
		}
		assertEquals("[安强, 陈刚, 黄磊, 李娜, 王芳, 杨帆, 张伟]", names.toString());
		View bar = users.findViewById(R.id.sidrbar);
		// Touches the middle of the 23rd of 27 equal slots of the side bar, which the dialog shows
		// as W.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 22.5f / 27);
		waitFor("jump", () -> list.getFirstVisiblePosition() > 0);
		assertEquals("W", texts(users.findViewById(R.id.dialog)).trim());
		// Four names sort before the first W name, so the jump scrolls it to position 4.
		assertEquals(4, list.getFirstVisiblePosition());
		assertNoRowAfterSearching(users, list, "司马");
	}

	@Test
	public void aMembersDetailsShowTheBirthdayFromTheIdNumber() {
		login(DOCTOR, PASSWORD);
		SignUserActivity users = signedMembers();
		ListView list = users.findViewById(R.id.sign_user_lv);
		((EditText) users.findViewById(R.id.search_content_et)).setText("李");
		users.findViewById(R.id.search_tv).performClick();
		waitFor("search", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(row(list, "李娜"), 0, 0);
		UserDetailActivity detail = follow(users, UserDetailActivity.class);
		waitFor("member", () -> texts(detail.findViewById(R.id.user_name_tv)).contains("李娜"));
		// Birthday and sex come from the member's ID number, not from separate fields.
		assertEquals("1990年07月24日", texts(detail.findViewById(R.id.user_bir_tv)).trim());
		assertEquals("女", texts(detail.findViewById(R.id.user_sex_tv)).trim());
		detail.findViewById(R.id.see_replay_tv).performClick();
		MyReplyActivity reply = follow(detail, MyReplyActivity.class);
		// The member's number is handed on, and the reply screen loads that member's questions.
		assertEquals("M002", reply.getIntent().getStringExtra("member_num"));
		waitFor("questions", () -> screen(reply).contains("血压偏高怎么办"));
	}

	@Test
	public void anExpiringMembersReminderIsRecorded() {
		login(DOCTOR, PASSWORD);
		ExpireUserActivity expire = start(ExpireUserActivity.class, null);
		ListView list = expire.findViewById(R.id.sign_expire_user_lv);
		waitFor("members", () -> list.getAdapter().getCount() > 1);
		String shown = texts(list);
		// The whole list text must show these four names in this order, two of them with their
		// remaining days.
		assertTrue(shown, shown.matches("(?s)黄磊.*张伟.*李娜\\s+剩余10天.*杨帆\\s+剩余25天\\s*"));
		// The size before the tap marks where the new reminder will be in the stub's messages.
		int before = server.state().messages.size();
		row(list, "张伟").findViewById(R.id.expire_fl).performClick();
		waitToast("提醒成功");
		JSONObject message = server.state().messages.get(before);
		assertEquals("M001", message.getString("receiver_id"));
		assertEquals("续约提醒", message.getString("msg_type_name"));
		View zhang = row(list, "张伟");
		// A row tap opens the member with that row's member number.
		list.performItemClick(zhang, list.getPositionForView(zhang), 0);
		assertEquals("M001", nextStarted(expire).getStringExtra("member_num"));
	}

	@Test
	public void searchFiltersTheApplicationsAndScrollingToTheEndLoadsTheNextPage() {
		// Twenty more pending applications in team T1 fill the first page. Their create times rise
		// one second apart, to keep their order fixed.
		for (int i = 0; i < 20; i++) {
			JSONObject p = new JSONObject();
			p.put("pre_sign_id", "PX" + i);
			p.put("member_num", "M015");
			p.put("team_id", "T1");
			p.put("state", "0");
			p.put("create_time", "2020-01-01 08:00:" + (10 + i));
			server.state().preSigns.add(p);
		}
		login(DOCTOR, PASSWORD);
		SignManagerActivity tab = signTab();
		ListView list = tab.findViewById(R.id.pre_sign_user_lv);
		// The first page holds 20 rows and a load-more footer.
		assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
		dragUp(list);
		// dragUp always returns false, so the wait keeps dragging until the last position is
		// visible.
		waitFor("the end of the list", () -> list.getLastVisiblePosition() == list.getCount() - 1 || dragUp(list));
		// The second page adds the five seeded applications; being short, it removes the footer.
		waitFor("second page", () -> list.getAdapter().getCount() == 25);
		assertEquals(0, list.getFooterViewsCount());

		((EditText) tab.findViewById(R.id.search_content_et)).setText("白");
		tab.findViewById(R.id.search_tv).performClick();
		waitFor("search", () -> list.getAdapter().getCount() == 1);
		assertTrue(texts(list).contains("白雪"));
		assertNoRowAfterSearching(tab, list, "司马");
		// a new search of a full page can load more again
		((EditText) tab.findViewById(R.id.search_content_et)).setText("");
		tab.findViewById(R.id.search_tv).performClick();
		waitFor("all again", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 20);
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void aFullPageOfExpiringMembersKeepsItsFooterAfterASearchAndTheFooterOpensNothing() {
		// Twenty-one members expiring in five days make the first page full, with more to load.
		for (int i = 0; i < 21; i++) {
			JSONObject sign = new JSONObject();
			sign.put("sign_member_id", "SX" + i);
			sign.put("member_num", "M015");
			sign.put("team_id", "T1");
			sign.put("sign_time", LocalDate.now().minusDays(360).toString());
			sign.put("expire_time", LocalDate.now().plusDays(5).toString());
			server.state().signs.add(sign);
		}
		login(DOCTOR, PASSWORD);
		ExpireUserActivity expire = start(ExpireUserActivity.class, null);
		ListView list = expire.findViewById(R.id.sign_expire_user_lv);
		// Twenty rows plus the footer.
		waitFor("a full page", () -> list.getAdapter().getCount() == 21);
		// Position 20 is the footer, and tapping it opens nothing.
		list.performItemClick(null, 20, 0);
		assertNull(nextStarted(expire));
		// A one-name search, then an empty search back to the full page. The footer is still there
		// afterwards.
		for (String name : new String[] {"张伟", ""}) {
			((EditText) expire.findViewById(R.id.search_content_et)).setText(name);
			expire.findViewById(R.id.search_tv).performClick();
			waitFor("search " + name, () -> list.getAdapter().getCount() - list.getFooterViewsCount() == (name.isEmpty() ? 20 : 1));
		}
		assertEquals(1, list.getFooterViewsCount());
	}

	@Test
	public void aFailedRequestShowsTheListsErrorLayout() {
		login(DOCTOR, PASSWORD);
		serviceUnreachable();
		for (Activity list : new Activity[] {start(SignUserActivity.class, null), start(ExpireUserActivity.class, null),
				start(SignManagerActivity.class, null)}) {
			// Each list, started while the service is unreachable, must show its retry layout.
			waitFor("the error of " + list.getLocalClassName(), () -> screen(list).contains("加载失败，点击重试"));
		}
	}

	@Test
	public void onlyAPendingApplicationOfTheDoctorsTeamsCanChange() {
		login(DOCTOR, PASSWORD);
		// P3 was already handled, so the service refuses the agreement.
		AggreActivity aggre = start(AggreActivity.class, new Intent().putExtra("preSignId", "P3"));
		aggre.findViewById(R.id.commit_tv).performClick();
		waitToast("提交失败:该申请已处理");
		// P6 is refused as well, and its state stays pending.
		RejectionReasonActivity reject = start(RejectionReasonActivity.class, new Intent().putExtra("preSignId", "P6"));
		reject.findViewById(R.id.commit_tv).performClick();
		waitToast("拒绝失败");
		assertEquals("0", State.find(server.state().preSigns, "pre_sign_id", "P6").getString("state"));
	}

	@Test
	public void aRefusedSessionInTheMembersReplyBodySendsTheDetailsBackToLogin() {
		login(DOCTOR, PASSWORD);
		// A newer token in the stub makes the session held since login a refused one.
		server.state().latestTokens.put(DOCTOR, "newer");
		// UserDetailActivity reads the ret_code from the reply's body, not from the header
		assertBackToLogin(start(UserDetailActivity.class, new Intent().putExtra("mSign_member_id", "S1")));
	}
}
