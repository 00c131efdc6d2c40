package com.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.KTActivity.DoctorIntroductionActivity;
import com.hospital.KTActivity.SignManagerActivity;
import com.hospital.KTActivity.TeamIntroductionActivity;
import com.hospital.KTActivity.TeamListActivity;
import com.hospital.activitydoc.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.State;

/**
 * Job 12: my teams, a team's introduction with its doctors, a doctor's introduction with evaluations by kind.
 * The screen is tall enough to show a doctor's introduction with all its evaluations.
 */
@Config(qualifiers = "h2400dp")
public class TeamTest extends ServiceTestBase {

	@Test
	public void myTeamListsTheTeamsAndOpensOneWithItsDoctors() {
		login(DOCTOR, PASSWORD);
		serviceUnreachable();
		TeamListActivity failed = start(TeamListActivity.class, null);
		waitFor("the error", () -> screen(failed).contains("加载失败，点击重试"));
		System.setProperty("medportal.url", server.url());
		SignManagerActivity sign = start(SignManagerActivity.class, new Intent().putExtra("entryMenu", true));
		sign.findViewById(R.id.my_team_rl).performClick();
		TeamListActivity list = follow(sign, TeamListActivity.class);
		ListView teams = (ListView) list.findViewById(R.id.teamlist_lv);
		waitFor("the teams", () -> teams.getAdapter().getCount() == 2);
		assertEquals("刘建国家庭医生团队\n市第一人民医院\n中医调理团队\n市中医院\n", texts(teams));

		teams.performItemClick(teams.getChildAt(0), 0, 0);
		TeamIntroductionActivity team = follow(list, TeamIntroductionActivity.class);
		assertEquals("T1", team.getIntent().getStringExtra("TDID"));
		ViewGroup members = (ViewGroup) team.findViewById(R.id.team_meets_ll);
		waitFor("the team and its doctors", () -> members.getChildCount() > 0
				&& ((TextView) team.findViewById(R.id.team_name_tv)).length() > 0);
		String shown = screen(team);
		assertTrue(shown, shown.contains("刘建国家庭医生团队\n市第一人民医院\n2023-03-01成立\n"
				+ "简介: 由全科、内科医生组成，为签约居民提供慢病管理、健康咨询和上门服务。\n"));
		// 三人一排，队长在前并戴帽；没有介绍的医生（周明）的“详细介绍”不可点
		ViewGroup row = (ViewGroup) members.getChildAt(0);
		assertEquals("刘建国\n全科\n详细介绍\n孙丽华\n内科\n详细介绍\n周明\n全科\n详细介绍\n", texts(row));
		assertNotNull(((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getCompoundDrawables()[2]);
		assertNull(((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(1)).getCompoundDrawables()[2]);
		assertFalse(row.getChildAt(2).hasOnClickListeners());

		row.getChildAt(1).performClick();
		Intent next = follow(team, DoctorIntroductionActivity.class).getIntent();
		assertEquals("D1002", next.getStringExtra("YSID"));
		assertEquals("刘建国家庭医生团队", next.getStringExtra("TDMC"));
	}

	@Test
	public void doctorIntroductionShowsTheDetailsAndTheEvaluationsOfEachKind() {
		// 孙丽华 has four evaluations (two good, one middle, one bad): fewer than the ten of a page;
		// the logged-in doctor (刘建国) opens her introduction and sees hers, not his
		login(DOCTOR, PASSWORD);
		DoctorIntroductionActivity doc = start(DoctorIntroductionActivity.class, new Intent().putExtra("YSID", "D1002"));
		ListView evals = evaluations(doc);
		waitFor("the doctor and the evaluations", () -> ((TextView) doc.findViewById(R.id.doctor_name_tv)).length() > 0
				&& evals.getAdapter() != null);
		String shown = screen(doc);
		assertTrue(shown, shown.contains("孙丽华\n主治医师\n市第一人民医院\n内科\n"));
		assertTrue(shown, shown.contains("擅长呼吸系统常见病、多发病的诊治。\n评价(4)\n"));
		assertEquals(expected("D1002", null), shownReviews(evals));

		choose(doc, R.id.eva_posi_tv);
		assertEquals(expected("D1002", "1"), shownReviews(evals));
		choose(doc, R.id.eva_nega_tv);
		assertEquals(expected("D1002", "3"), shownReviews(evals));
		choose(doc, R.id.eva_mid_tv);
		assertEquals(expected("D1002", "2"), shownReviews(evals));
		assertTrue(screen(doc).contains("评价(1)"));

		// a doctor with no department still shows the rest of the details
		State.find(server.state().doctors, "doctor_id", "D1003").remove("department_id");
		DoctorIntroductionActivity zhou = start(DoctorIntroductionActivity.class, new Intent().putExtra("YSID", "D1003"));
		waitFor("the doctor", () -> ((TextView) zhou.findViewById(R.id.doctor_name_tv)).length() > 0);
		assertTrue(screen(zhou).contains("周明\n住院医师\n市第一人民医院\n"));
	}

	@Test
	public void scrollingToTheEndOfTenEvaluationsLoadsTheNextPage() {
		login(DOCTOR, PASSWORD);
		DoctorIntroductionActivity doc = start(DoctorIntroductionActivity.class, new Intent().putExtra("YSID", DOCTOR));
		ListView evals = evaluations(doc);
		waitFor("the first page", () -> evals.getAdapter() != null);
		List<String> all = expected(DOCTOR, null);
		assertEquals(13, all.size());
		assertEquals(all.subList(0, 10), shownReviews(evals));

		scrollToEnd(doc, evals);
		Object before = evals.getAdapter();
		waitFor("the next page", () -> evals.getAdapter() != before);
		assertEquals(all, shownReviews(evals));
		assertTrue(screen(doc).contains("评价(13)"));
	}

	@Test
	public void unknownTeamOrDoctorGetsABusinessError() {
		login(DOCTOR, PASSWORD);
		TeamIntroductionActivity team = start(TeamIntroductionActivity.class, new Intent().putExtra("TDID", "T9"));
		DoctorIntroductionActivity doc = start(DoctorIntroductionActivity.class, new Intent().putExtra("YSID", "D9999"));
		// the doctor's reply comes after the team's requests were sent; waitFor returns once none is in flight
		waitToast("该医生不存在");
		assertEquals(0, ((TextView) doc.findViewById(R.id.doctor_name_tv)).length());
		assertEquals(0, ((TextView) team.findViewById(R.id.team_name_tv)).length());
		assertEquals(0, ((ViewGroup) team.findViewById(R.id.team_meets_ll)).getChildCount());

		// with no reply from the service the screen says so
		serviceUnreachable();
		DoctorIntroductionActivity offline = start(DoctorIntroductionActivity.class, new Intent().putExtra("YSID", "D1002"));
		waitToast("服务器繁忙，请稍后再试");
		assertTrue(screen(offline).contains("加载失败，点击重试"));
	}

	private static ListView evaluations(DoctorIntroductionActivity doc) {
		return ((PullToRefreshListView) doc.findViewById(R.id.doc_intro_eva_lv)).getRefreshableView();
	}

	/** Clicks a kind of evaluation and waits until the screen has taken the reply (it sets a new adapter). */
	private static void choose(DoctorIntroductionActivity doc, int kind) {
		Object before = evaluations(doc).getAdapter();
		doc.findViewById(kind).performClick();
		waitFor("the evaluations of the kind", () -> evaluations(doc).getAdapter() != before);
	}

	/** The reviews in the list's rows, in order, each as review text and time. */
	private static List<String> shownReviews(ListView list) {
		layOut();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView review = (TextView) list.getChildAt(i).findViewById(R.id.evaluate_tv);
			if (review != null) {
				out.add(review.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.time)).getText());
			}
		}
		return out;
	}

	/** The evaluations of a doctor in the server's state, newest first, as shownReviews gives them. */
	private List<String> expected(String doctorId, String type) {
		return server.state().evaluations.stream()
				.filter(e -> doctorId.equals(e.getString("doctor_id")) && (type == null || type.equals(e.getString("type"))))
				.sorted((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")))
				.map(e -> e.getString("doc_review") + " " + e.getString("create_time")).collect(Collectors.toList());
	}

	/** The user's finger comes to rest with the end of the list in view. */
	private static void scrollToEnd(DoctorIntroductionActivity doc, ListView list) {
		layOut();
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		doc.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
