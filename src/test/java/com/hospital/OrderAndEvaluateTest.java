/*
 * Robolectric tests of the doctor's appointment lists and of the four evaluation tabs. The
 * appointment lists are the current week and a history of three, six or twelve months.
 * Expectations are computed from the test service's seeded schedules and evaluations and put in
 * the order the screens must show, so each assertion compares whole lists of row texts. Paging is
 * driven by selecting the last row and handing an idle scroll state to the list's own scroll
 * listener. Failures are produced by pointing the medportal.url property at a local port where
 * nothing listens.
 */
package com.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.KTActivity.OrderAndEvaluateActivity;
import com.hospital.activitydoc.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 13 and 14: appointments and evaluations (menu tab 2; the user centre opens the evaluations). */
public class OrderAndEvaluateTest extends ServiceTestBase {

	/** One text of every row of the pull-to-refresh list, in order. */
	static List<String> rows(Activity activity, int listId, int textId) {
		return rows(((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView(), textId);
	}

	/** What the list's empty layout says ("" while it is hidden). */
	static String emptyState(Activity activity, int listId) {
		// The empty layout is looked up in the list's parent, as a sibling of the list.
		View layout = ((View) activity.findViewById(listId).getParent()).findViewById(R.id.error_layout);
		// Trimmed so the layout's own whitespace does not matter in comparisons.
		return layout.getVisibility() == View.VISIBLE ? texts(layout).trim() : "";
	}

	/** The doctor's schedules between the bounds (inclusive), by date, latest first when past. */
	private List<JSONObject> schedules(LocalDate from, LocalDate to, boolean latestFirst) {
		// Dates are compared as ISO strings, whose order matches date order. LocalDate.MIN prints
		// with a leading minus sign, which sorts before any digit, so as a lower bound it admits
		// every date.
		List<JSONObject> rows = server.state().schedules.stream().filter(s -> DOCTOR.equals(s.getString("doctor_id")))
				.filter(s -> s.getString("schedule_date").compareTo(from.toString()) >= 0
						&& s.getString("schedule_date").compareTo(to.toString()) <= 0)
				.sorted(Comparator.comparing(s -> s.getString("schedule_date"))).collect(Collectors.toList());
		if (latestFirst) {
			Collections.reverse(rows);
		}
		return rows;
	}

	private List<String> scheduleDates(LocalDate from, LocalDate to, boolean latestFirst) {
		return schedules(from, to, latestFirst).stream().map(s -> s.getString("schedule_date")).collect(Collectors.toList());
	}

	private OrderAndEvaluateActivity openOrders() {
		return start(OrderAndEvaluateActivity.class, new Intent().putExtra("entryMenu", true));
	}

	@Test
	public void currentWeekAndThreeMonthHistoryListTheSeededSchedules() {
		login(DOCTOR, PASSWORD);
		OrderAndEvaluateActivity orders = openOrders();
		assertEquals(View.INVISIBLE, orders.findViewById(R.id.head_back).getVisibility());
		LocalDate today = LocalDate.now();
		waitFor("current appointments", () -> !rows(orders, R.id.order_ordcur_lv, R.id.hosdate_tv).isEmpty());
		// The current list covers tomorrow up to eight days ahead, both included, and never today.
		List<JSONObject> week = schedules(today.plusDays(1), today.plusDays(8), false);
		assertEquals(week.stream().map(s -> s.getString("schedule_date")).collect(Collectors.toList()),
				rows(orders, R.id.order_ordcur_lv, R.id.hosdate_tv));
		// count_leave must show num minus rated_num, and count_total must show rated_num itself,
		// row by row.
		assertEquals(week.stream().map(s -> String.valueOf(s.getIntValue("num") - s.getIntValue("rated_num")))
				.collect(Collectors.toList()), rows(orders, R.id.order_ordcur_lv, R.id.count_leave));
		assertEquals(week.stream().map(s -> s.getString("rated_num")).collect(Collectors.toList()),
				rows(orders, R.id.order_ordcur_lv, R.id.count_total));
		// Checks the label order around the first row's booked count.
		assertTrue(screen(orders).contains("预约数：\n" + week.get(0).getString("rated_num") + "\n剩余："));
		// Shown times with their leading space, one for each seeded row of the week.
		assertEquals(Arrays.asList(" 上午", " 下午", " 全天", " 上午", " 夜间", " 下午"), rows(orders, R.id.order_ordcur_lv, R.id.doctime_tv));

		waitFor("history", () -> !rows(orders, R.id.order_ord_lv, R.id.hosdate_tv).isEmpty());
		// On opening, the history holds every earlier schedule up to today, latest first.
		assertEquals(scheduleDates(LocalDate.MIN, today, true), rows(orders, R.id.order_ord_lv, R.id.hosdate_tv));
	}

	@Test
	public void dateBoundsAreInclusiveForTheWeekAndThreeSixAndTwelveMonths() {
		LocalDate today = LocalDate.now();
		// Each bound and the day just past it. Eight days ahead is in the week and nine days ahead
		// is out, today appears in history only, and six months back is in the six-month list
		// while one day more is out.
		LocalDate[] days = { today.plusDays(8), today.plusDays(9), today, today.minusMonths(6), today.minusMonths(6).minusDays(1) };
		for (LocalDate day : days) {
			JSONObject row = new JSONObject();
			row.put("schedule_num", "B" + day);
			row.put("doctor_id", DOCTOR);
			row.put("schedule_date", day.toString());
			row.put("out_time", "A");
			row.put("num", "5");
			row.put("rated_num", "5");
			server.state().schedules.add(row);
		}
		login(DOCTOR, PASSWORD);
		OrderAndEvaluateActivity orders = openOrders();
		waitFor("current appointments", () -> !rows(orders, R.id.order_ordcur_lv, R.id.hosdate_tv).isEmpty());
		List<String> current = rows(orders, R.id.order_ordcur_lv, R.id.hosdate_tv);
		assertTrue(current.toString(), current.contains(days[0].toString()) && !current.contains(days[1].toString())
				&& !current.contains(today.toString()));
		waitFor("history", () -> !rows(orders, R.id.order_ord_lv, R.id.hosdate_tv).isEmpty());
		for (int months : new int[] { 3, 6, 12 }) {
			List<String> before = rows(orders, R.id.order_ord_lv, R.id.hosdate_tv);
			orders.findViewById(months == 3 ? R.id.month_3 : months == 6 ? R.id.month_6 : R.id.month_12).performClick();
			// Waiting for a changed list, not just a non-empty one, keeps the previous range's
			// rows from passing the check.
			waitFor(months + "-month history", () -> !rows(orders, R.id.order_ord_lv, R.id.hosdate_tv).isEmpty()
					&& !before.equals(rows(orders, R.id.order_ord_lv, R.id.hosdate_tv)));
			List<String> history = rows(orders, R.id.order_ord_lv, R.id.hosdate_tv);
			// The schedule at six months and one day back shows only in the twelve-month list.
			assertEquals(scheduleDates(today.minusMonths(months), today, true), history);
		}
		assertTrue(rows(orders, R.id.order_ord_lv, R.id.hosdate_tv).contains(today.toString()));
	}

	@Test
	public void aDoctorWithoutSchedulesOrEvaluationsSeesNoData() {
		// A doctor for whom the service has no schedules or evaluations.
		login("D1003", PASSWORD);
		OrderAndEvaluateActivity orders = openOrders();
		waitFor("no current appointments", () -> "暂无数据".equals(emptyState(orders, R.id.order_ordcur_lv)));
		waitFor("no history", () -> "暂无数据".equals(emptyState(orders, R.id.order_ord_lv)));
		orders.findViewById(R.id.order_headtab_eva).performClick();
		// The evaluation list exists only after its tab is shown, so null is allowed while
		// waiting.
		waitFor("no evaluations", () -> orders.findViewById(R.id.order_evaall_lv) != null
				&& "暂无数据".equals(emptyState(orders, R.id.order_evaall_lv)));
	}

	@Test
	public void aSessionReplacedByAnotherLoginSendsTheOrdersBackToLogin() {
		login(DOCTOR, PASSWORD);
		server.state().latestTokens.put(DOCTOR, "token-of-another-device");
		// both lists (OrderCurFragment, OrderHistoryFragment) hand the refusal to their activity
		assertBackToLogin(openOrders());
	}

	@Test
	public void eachEvaluationTabListsOnlyItsKind() {
		for (int i = 0; i < 40; i++) { // two pages and more of the middle and of the bad kind
			JSONObject e = (JSONObject) server.state().evaluations.get(0).clone();
			e.put("eval_id", "X" + i);
			// Alternating types give twenty evaluations of type 2 and twenty of type 3.
			e.put("type", i % 2 == 0 ? "2" : "3");
			e.put("doc_review", "评价" + i);
			e.put("create_time", "2020-01-01 08:00:" + (10 + i));
			server.state().evaluations.add(e);
		}
		login(DOCTOR, PASSWORD);
		Intent fromUserCenter = new Intent();
		// Flag value 1 opens the evaluations tab directly, as the user centre does.
		fromUserCenter.setFlags(1);
		OrderAndEvaluateActivity evaluations = start(OrderAndEvaluateActivity.class, fromUserCenter);
		assertTrue(((android.widget.RadioButton) evaluations.findViewById(R.id.order_headtab_eva)).isChecked());
		String[] titles = { "全部", "好评", "中评", "差评" };
		int[] lists = { R.id.order_evaall_lv, R.id.order_evapst_lv, R.id.order_evamod_lv, R.id.order_evanega_lv };
		for (int kind = 0; kind < 4; kind++) {
			String type = String.valueOf(kind);
			// Kind 0 takes every evaluation of the doctor and the other kinds only their own type;
			// the result is sorted for comparison.
			List<String> expected = server.state().evaluations.stream()
					.filter(e -> DOCTOR.equals(e.getString("doctor_id")) && ("0".equals(type) || type.equals(e.getString("type"))))
					.map(e -> e.getString("doc_review")).sorted().collect(Collectors.toList());
			clickText(evaluations.findViewById(R.id.tabs), titles[kind]);
			int list = lists[kind];
			waitFor(titles[kind], () -> evaluations.findViewById(list) != null
					&& !rows(evaluations, list, R.id.evaluate_tv).isEmpty());
			// The all tab pages by 20 and the other tabs by 10.
			int page = kind == 0 ? 20 : 10;
			// the user's scroll comes to rest at the end, and again before the next page has come
			for (int count = page; count < expected.size(); count += page) {
				ListView view = ((PullToRefreshListView) evaluations.findViewById(list)).getRefreshableView();
				scrollToEnd(view);
				// A duplicate request would show up as one page too many in the size check below.
				scrollToEnd(view);
				int before = count;
				waitFor(titles[kind] + " next page", () -> rows(evaluations, list, R.id.evaluate_tv).size() > before);
				assertEquals(Math.min(count + page, expected.size()), rows(evaluations, list, R.id.evaluate_tv).size());
			}
			List<String> shown = rows(evaluations, list, R.id.evaluate_tv);
			// Sorted because only the set of reviews is compared, not their order.
			shown.sort(null);
			assertEquals(titles[kind], expected, shown);
		}
	}

	@Test
	public void aFailedRequestShowsTheErrorAndRetryAsksForThatPageAgain() throws Exception {
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		for (int i = 0; i < 20; i++) { // the week holds two pages
			JSONObject row = (JSONObject) server.state().schedules.get(0).clone();
			row.put("schedule_num", "C" + i);
			row.put("schedule_date", tomorrow.toString());
			server.state().schedules.add(row);
		}
		login(DOCTOR, PASSWORD);
		OrderAndEvaluateActivity orders = openOrders();
		// The first page stops at twenty rows, leaving the rest of the week for the next page.
		waitFor("current appointments", () -> rows(orders, R.id.order_ordcur_lv, R.id.hosdate_tv).size() == 20);
		String closed;
		// Port 0 gets a free port, and the socket is closed at once, so nothing listens there when
		// the app connects.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		}
		// Points medportal.url at that closed port so the next page request fails.
		System.setProperty("medportal.url", closed);
		scrollToEnd(((PullToRefreshListView) orders.findViewById(R.id.order_ordcur_lv)).getRefreshableView());
		waitFor("the error", () -> "加载失败，点击重试".equals(emptyState(orders, R.id.order_ordcur_lv)));
		// The address is restored before the retry so the retried page succeeds.
		System.setProperty("medportal.url", server.url());
		((View) orders.findViewById(R.id.order_ordcur_lv).getParent()).findViewById(R.id.error_layout).performClick();
		// An empty state means the error layout is hidden again.
		waitFor("the second page", () -> "".equals(emptyState(orders, R.id.order_ordcur_lv)));
		// After the retry the list holds the whole week, so the failed second page was requested
		// again.
		assertEquals(scheduleDates(tomorrow, tomorrow.plusDays(7), false), rows(orders, R.id.order_ordcur_lv, R.id.hosdate_tv));

		// The first load of every evaluation tab then fails, and each tab shows its own error.
		System.setProperty("medportal.url", closed);
		orders.findViewById(R.id.order_headtab_eva).performClick();
		waitFor("evaluations", () -> orders.findViewById(R.id.order_evaall_lv) != null);
		View tabs = orders.findViewById(R.id.order_evaall_lv);
		while (tabs.findViewById(R.id.tabs) == null) { // the evaluations' tabs, not the appointments'
			tabs = (View) tabs.getParent();
		}
		tabs = tabs.findViewById(R.id.tabs);
		String[] titles = { "全部", "好评", "中评", "差评" };
		int[] lists = { R.id.order_evaall_lv, R.id.order_evapst_lv, R.id.order_evamod_lv, R.id.order_evanega_lv };
		for (int kind = 0; kind < 4; kind++) {
			clickText(tabs, titles[kind]);
			int list = lists[kind];
			waitFor(titles[kind] + " error", () -> orders.findViewById(list) != null
					&& "加载失败，点击重试".equals(emptyState(orders, list)));
		}
	}

	/** The user's finger comes to rest with the end of the list in view. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		layOut();
		try {
			// The list's own OnScrollListener, held in AbsListView's private mOnScrollListener
			// field, is read by reflection and told the scroll went idle, whichever listener the
			// screen installed.
			Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
			listener.setAccessible(true);
			((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test instead of silently skipping the scroll.
			throw new AssertionError(e);
		}
	}

	/**
	 * Clicks every TextView below root whose text is exactly the given text, depth first, not only
	 * the first match.
	 */
	static void clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				clickText(((android.view.ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}
