/*
 * Tests of the health archive screens against the test service, working from one member's seeded
 * records. They cover the visit and stay tabs of HealthArchivesActivity and their filters, the
 * visit, stay, lab report and examination screens, a card with no records, and an unreachable
 * service. The helpers find each tab's fragment by its class and read the pull-to-refresh list
 * inside it. While a fragment or its view is missing, the counting helpers return -1 or false, so
 * waitFor conditions can be polled from the moment an activity starts.
 */
package com.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.KTActivity.HealthArchivesActivity;
import com.hospital.KTActivity.HealthArchivesAssayResultActivity;
import com.hospital.KTActivity.HealthArchivesClinicActivity;
import com.hospital.KTActivity.HealthArchivesHospitalActivity;
import com.hospital.KTActivity.HealthArchivesInspectionResultActivity;
import com.hospital.KTActivity.UserDetailActivity;
import com.hospital.activitydoc.R;

import org.junit.Test;

/** Job 11: a member's health archives, from the member's details down to a lab report. */
public class HealthArchivesTest extends ServiceTestBase {
	private static final String IDCARD = "110101198503121239"; // M001 张伟: 4 visits, 2 stays

	@Test
	public void doctorOpensAMembersVisitAndItsLabReport() {
		login(DOCTOR, PASSWORD);
		Intent member = new Intent();
		member.putExtra("member_num", "M001");
		member.putExtra("mSign_member_id", "S1");
		UserDetailActivity detail = start(UserDetailActivity.class, member);
		// Waits for the member's details by looking for the four characters of the card number
		// from index 6, followed by 年.
		waitFor("member", () -> screen(detail).contains(IDCARD.substring(6, 10) + "年"));
		detail.findViewById(R.id.see_healthArchives_tv).performClick();
		// visitsOf returns only once all four seeded visits are listed.
		HealthArchivesActivity archives = visitsOf(follow(detail, HealthArchivesActivity.class));
		ListView visits = list(archives, 0);
		assertTrue(texts(visits).contains("内科"));

		click(visits, 0);
		HealthArchivesClinicActivity visit = follow(archives, HealthArchivesClinicActivity.class);
		ListView medicines = (ListView) visit.findViewById(R.id.ha_medicine_lv);
		waitFor("visit records", () -> medicines.getCount() == 2);
		String shown = screen(visit);
		// The newline-separated part expects the texts of one medicine row to appear next to each
		// other, in that order.
		assertTrue(shown, shown.contains("急性上呼吸道感染") && shown.contains("JC30001") && shown.contains("胸部正位片")
				&& shown.contains("LAB0001") && shown.contains("血常规") && shown.contains("阿莫西林胶囊\ng\n餐后\n口服\n2"));

		((ListView) visit.findViewById(R.id.ha_assay_lv)).getChildAt(0).findViewById(R.id.assay_result_iv).performClick();
		Activity report = follow(visit, HealthArchivesAssayResultActivity.class);
		ListView lines = (ListView) report.findViewById(R.id.ha_report_lv);
		waitFor("report lines", () -> lines.getCount() == 4);
		shown = screen(report);
		assertTrue(shown, shown.contains("张伟") && shown.contains("静脉血") && shown.contains("白细胞计数\n11.2\n高")
				&& shown.contains("4.8\n正常"));

		((ListView) visit.findViewById(R.id.ha_inspection_lv)).getChildAt(0).findViewById(R.id.inspection_result_iv).performClick();
		Activity exam = follow(visit, HealthArchivesInspectionResultActivity.class);
		shown = screen(exam);
		assertTrue(shown, shown.contains("双肺纹理增粗") && shown.contains("支气管炎改变") && shown.contains("孙丽华"));
	}

	@Test
	public void tabsKeepTheirOwnFilterAndAStayOpensWithItsRecords() {
		HealthArchivesActivity archives = archives();
		ListView visits = list(archives, 0);
		filter(archives, 0, R.id.select_jian_iv);
		waitFor("visits with examinations", () -> rows(visits) == 2); // MZ20001, MZ20003
		layOut();
		// Child positions skip the header views, so row 0 is the first record.
		for (int row = 0; row < 2; row++) // MZ20003 is shown in the row that showed MZ20002, which has none
			assertTrue(visits.getChildAt(visits.getHeaderViewsCount() + row).findViewById(R.id.clinic_jian_iv).getBackground() instanceof ColorDrawable);

		archives.findViewById(R.id.doctorquery_tab_hospital).performClick();
		waitFor("stays", () -> rows(list(archives, 1)) == 2);
		ListView stays = list(archives, 1);
		filter(archives, 1, R.id.select_hua_iv);
		// The activity's filter button opened only the stay tab's panel; the visit tab's panel
		// stays hidden.
		assertEquals(View.INVISIBLE, panel(archives, 0).getVisibility());
		replied();
		// Reads the count of the adapter wrapped by HeaderViewListAdapter, which leaves header and
		// footer rows out.
		assertEquals(2, ((HeaderViewListAdapter) stays.getAdapter()).getWrappedAdapter().getCount()); // until the reply is shown
		waitFor("stays with lab reports", () -> rows(stays) == 1);
		PullToRefreshListView pull = (PullToRefreshListView) tab(archives, 1).getView().findViewById(R.id.health_archives_lv);
		// Lays out first so the pull list has a height for pullUp to scale its touch points from.
		layOut();
		pullUp(pull);
		waitFor("pull-up", () -> !pull.isRefreshing());
		assertEquals(1, rows(stays)); // the filter stays

		click(stays, 0);
		Activity stay = follow(archives, HealthArchivesHospitalActivity.class);
		waitFor("stay records", () -> screen(stay).contains("注射用头孢曲松钠"));
		String shown = screen(stay);
		// The stay screen shows its own examination and lab report and leaves out 血常规, which the
		// visit screen showed.
		assertTrue(shown, shown.contains("腹部彩超") && shown.contains("尿常规") && !shown.contains("血常规"));

		archives.findViewById(R.id.doctorquery_tab_clinic).performClick();
		// Back on the visit tab, the same button opens the visit tab's panel and not the stay
		// tab's.
		archives.findViewById(R.id.shaixuan).performClick();
		assertEquals(View.VISIBLE, panel(archives, 0).getVisibility());
		assertEquals(View.INVISIBLE, panel(archives, 1).getVisibility());
	}

	@Test
	public void bothFlagsKeepRecordsHavingEitherAndAnotherCardSeesNone() {
		HealthArchivesActivity archives = archives();
		ListView visits = list(archives, 0);
		// Ticks the box that makes both kinds count, so records with either kind are kept.
		filter(archives, 0, R.id.select_all);
		waitFor("visits with examinations or reports", () -> rows(visits) == 3); // not MZ20004

		Intent other = new Intent();
		other.putExtra("user_name", "王芳");
		other.putExtra("user_idcard", "440305197811052341");
		// A second card number for which the service holds no records.
		HealthArchivesActivity none = start(HealthArchivesActivity.class, other);
		none.findViewById(R.id.doctorquery_tab_hospital).performClick();
		// Waiting on the loading layouts first means the zero counts come from replies and not
		// from lists that are still loading.
		waitFor("replies", () -> answered(none, 0) && answered(none, 1));
		assertEquals(0, rows(list(none, 0)));
		assertEquals(0, rows(list(none, 1)));

		serviceUnreachable();
		// A new activity started after serviceUnreachable, so the first request of each tab fails.
		HealthArchivesActivity offline = start(HealthArchivesActivity.class, other);
		offline.findViewById(R.id.doctorquery_tab_hospital).performClick();
		waitFor("failures", () -> failed(offline, 0) && failed(offline, 1));
		assertEquals("网络连接失败！", toast());
	}

	@Test
	public void aVisitWithoutRecordsSaysSoAndAnUnknownReportShowsTheServiceMessage() {
		Intent extras = new Intent();
		extras.putExtra("ORG_CODE", "H01");
		extras.putExtra("CLINIC_ID", "MZ20004");
		HealthArchivesClinicActivity visit = start(HealthArchivesClinicActivity.class, extras);
		// split with limit -1 keeps trailing empty parts, so four parts means exactly three 暂无数据
		// texts, one for each empty list of the visit.
		waitFor("replies", () -> screen(visit).split("暂无数据", -1).length == 4);

		Intent report = new Intent();
		report.putExtra("org_code", "H01");
		report.putExtra("queryvalue", "LAB9999");
		// An unknown report number; the service's message appears as a toast.
		start(HealthArchivesAssayResultActivity.class, report);
		waitToast("该化验报告不存在");
	}

	/** HealthArchivesActivity with the extras UserDetailActivity gives for M001, once its visits have arrived. */
	private static HealthArchivesActivity archives() {
		Intent extras = new Intent();
		extras.putExtra("user_name", "张伟");
		extras.putExtra("user_idcard", IDCARD);
		return visitsOf(start(HealthArchivesActivity.class, extras));
	}

	private static HealthArchivesActivity visitsOf(HealthArchivesActivity archives) {
		waitFor("visits", () -> rows(list(archives, 0)) == 4);
		return archives;
	}

	private static Fragment tab(HealthArchivesActivity archives, int index) {
		// Fragments are matched by class, so tab 0 is the visit fragment and any other index is
		// the stay fragment. The result is null while the fragment is not added.
		for (Fragment f : archives.getSupportFragmentManager().getFragments()) {
			if (index == 0 ? f instanceof com.hospital.view.TabManager.ManagerTabClinicFragment
					: f instanceof com.hospital.view.TabManager.ManagerTabHospitalFragment) {
				return f;
			}
		}
		return null;
	}

	private static ListView list(HealthArchivesActivity archives, int index) {
		Fragment f = tab(archives, index);
		// Null until the fragment has a view, which rows turns into -1.
		return f == null || f.getView() == null ? null
				: ((PullToRefreshListView) f.getView().findViewById(R.id.health_archives_lv)).getRefreshableView();
	}

	private static View panel(HealthArchivesActivity archives, int index) {
		return tab(archives, index).getView().findViewById(R.id.shaixuan_include);
	}

	private static int rows(ListView lv) {
		// Counts records only, with header and footer rows subtracted.
		return lv == null ? -1 : lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Opens the filter through the activity's button, ticks one box and confirms. */
	private static void filter(HealthArchivesActivity archives, int index, int box) {
		archives.findViewById(R.id.shaixuan).performClick();
		View panel = panel(archives, index);
		// The panel must open on the click and close on confirm, or the helper fails at this
		// point.
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.findViewById(box).performClick();
		panel.findViewById(R.id.select_confrim).performClick();
		assertFalse(panel.getVisibility() == View.VISIBLE);
	}

	/** Clicks a record of the list. */
	private static void click(ListView lv, int row) {
		int position = lv.getHeaderViewsCount() + row;
		// The position includes the header rows and is also passed as the id.
		lv.performItemClick(lv.getChildAt(position), position, position);
	}

	/** The tab shows that its list could not be loaded. */
	private static boolean failed(HealthArchivesActivity archives, int index) {
		Fragment f = tab(archives, index);
		return f != null && f.getView() != null && texts(f.getView().findViewById(R.id.error_layout)).contains("加载失败，点击重试");
	}

	/** Drags the list up from its end, the pull that loads more. */
	private static void pullUp(View pull) {
		// Eighteen events: DOWN at 90% of the height, sixteen MOVEs from 85% up to 10%, and UP at
		// 10%, because the step index is capped at 16.
		for (int i = 0; i <= 17; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 17 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			touch(pull, action, pull.getHeight() * (0.9f - Math.min(i, 16) * 0.05f));
		}
	}

	/** The tab's loading layout is hidden once a list reply arrived. */
	private static boolean answered(HealthArchivesActivity archives, int index) {
		Fragment f = tab(archives, index);
		// The check is for GONE rather than INVISIBLE; a failure shows the layout with its retry
		// text instead.
		return f != null && f.getView() != null && f.getView().findViewById(R.id.error_layout).getVisibility() == View.GONE;
	}
}
