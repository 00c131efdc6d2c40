/*
 * Robolectric tests, on a 360 by 1600 dp screen, covering the main menu, the doctor's message
 * centre with its search and paging, and the chat thread including sending a reply. They also
 * cover the question's photos and the system message list. All of them run against the test
 * service, whose state the tests seed and inspect through server.state(). Question titles are read
 * from the list's SysMessageEntity items, so header and footer rows drop out. Paging is driven by
 * selecting the last row and reporting an idle scroll, both for the centre and for
 * DocLyMessageActivity.
 */
package com.hospital;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hospital.Entity.SysMessageEntity;
import com.hospital.KTActivity.ChatActivity;
import com.hospital.KTActivity.DocLyMessageActivity;
import com.hospital.KTActivity.DoctorMessageCenterActivity;
import com.hospital.KTActivity.ImageShowerActivity;
import com.hospital.KTActivity.MenuManagerActivity;
import com.hospital.KTActivity.MyMessageSystemActivity;
import com.hospital.KTActivity.OnlineConsultationActivity;
import com.hospital.KTActivity.SysDetailMsgActivity;
import com.hospital.activitydoc.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

/** Jobs 4–7: main menu, message centre, chat with the question's photos, system messages. */
@Config(qualifiers = "w360dp-h1600dp")
public class MessageCentreTest extends ServiceTestBase {

	/**
	 * The rows themselves sit in the ListView inside the pull-to-refresh wrapper.
	 */
	private static ListView questions(DoctorMessageCenterActivity centre) {
		return ((PullToRefreshListView) centre.findViewById(R.id.message_lv)).getRefreshableView();
	}

	/** The message centre as tab 0 of the menu shows it, after its first page has arrived. */
	private DoctorMessageCenterActivity centre() {
		Intent extras = new Intent();
		// With entryMenu set, as in the menu's tab, the back button is expected to be hidden,
		// which the search test checks.
		extras.putExtra("entryMenu", true);
		DoctorMessageCenterActivity centre = start(DoctorMessageCenterActivity.class, extras);
		waitFor("questions", () -> screen(centre).contains("复查时间咨询"));
		return centre;
	}

	private static boolean scrollToEnd(DoctorMessageCenterActivity centre, ListView list) {
		// Selecting the last row and laying out brings the end of the list into view; the idle
		// state is then reported to the centre by hand.
		list.setSelection(list.getCount() - 1);
		layOut();
		centre.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Always false, so the call can sit after || inside a waitFor condition and repeat the
		// scroll on every poll until the page arrives.
		return false;
	}

	/** The titles of the question rows the list holds (headers and footers left out). */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof SysMessageEntity) {
				titles.add(((SysMessageEntity) list.getItemAtPosition(i)).getMsg_title());
			}
		}
		return titles;
	}

	private static ChatActivity chat(String contentId) {
		Intent extras = new Intent();
		extras.putExtra("content_id", contentId);
		extras.putExtra("doctor_id", DOCTOR);
		return start(ChatActivity.class, extras);
	}

	@Test
	public void menuToolbarSwitchesTabsAndBackTwiceLeaves() {
		login(DOCTOR, PASSWORD);
		MenuManagerActivity menu = start(MenuManagerActivity.class, null);
		View toolbar = menu.findViewById(R.id.toolbar);
		assertEquals(0, menu.getTabHost().getCurrentTab());
		int[] bars = { R.id.toolbar_nav, R.id.toolbar_manage, R.id.toolbar_put, R.id.toolbar_message };
		int[] backgrounds = { R.drawable.meun1, R.drawable.meun2, R.drawable.meun3, R.drawable.meun4 };
		for (int tab : new int[] { 2, 3, 1, 0 }) {
			// A single ACTION_DOWN at (5, 5) is enough to switch tabs, and each switch also swaps
			// the toolbar's background resource.
			menu.findViewById(bars[tab]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			assertEquals(tab, menu.getTabHost().getCurrentTab());
			assertEquals(backgrounds[tab], shadowOf(toolbar.getBackground()).getCreatedFromResId());
		}
		// Back is sent as a down and up pair, the way a key press arrives; the first pair must
		// only warn.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次，退出程序", toast());
		assertFalse(menu.isFinishing());
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void messageCentreListsSearchesAndOpensTheChat() {
		login(DOCTOR, PASSWORD);
		DoctorMessageCenterActivity centre = centre();
		int footers = questions(centre).getFooterViewsCount();
		assertEquals(View.INVISIBLE, centre.findViewById(R.id.head_back).getVisibility());
		String list = screen(centre);
		assertTrue(list, list.contains("血压偏高怎么办") && list.contains("咳嗽一周不见好") && !list.contains("早上起床头晕"));
		// The first title must come before the second in the screen text, which checks the list's
		// order.
		assertTrue(list.indexOf("血压偏高怎么办") < list.indexOf("复查时间咨询"));
		((EditText) centre.findViewById(R.id.search_content_et)).setText("牙疼");
		centre.findViewById(R.id.search_tv).performClick();
		// A search with no match must show the empty text before the next search runs.
		waitFor("no result", () -> screen(centre).contains("暂无数据"));
		((EditText) centre.findViewById(R.id.search_content_et)).setText("血压");
		centre.findViewById(R.id.search_tv).performClick();
		assertEquals(footers + 1, questions(centre).getFooterViewsCount()); // the loading row, still there, not added twice
		waitFor("search", () -> !screen(centre).contains("暂无数据"));
		assertTrue(screen(centre).contains("血压偏高怎么办") && !screen(centre).contains("复查时间咨询"));
		ListView list2 = questions(centre);
		// Position 1 is the first question after the list's header row.
		list2.performItemClick(list2.getChildAt(1), 1, 1);
		Intent chat = follow(centre, ChatActivity.class).getIntent();
		assertEquals("Q2", chat.getStringExtra("content_id"));
		assertEquals(DOCTOR, chat.getStringExtra("doctor_id"));

		// the questions' own list starts at its first page each time it opens; its loading row opens nothing
		for (int i = 0; i < 2; i++) {
			DocLyMessageActivity ly = start(DocLyMessageActivity.class, null);
			waitFor("the questions' list", () -> screen(ly).contains("复查时间咨询"));
			ListView rows = ((PullToRefreshListView) ly.findViewById(R.id.message_lv)).getRefreshableView();
			// A null view and id 0 reach the list's click listener with only the position to go
			// on.
			rows.performItemClick(null, rows.getCount() - 1, 0);
			assertNull(nextStarted(ly));
		}
	}

	@Test
	public void messageCentreLoadsTheNextPageAtTheEnd() {
		// Seven more waiting questions make twelve, so the centre's first page of ten leaves two
		// for the second page.
		addWaitingQuestions(7);
		login(DOCTOR, PASSWORD);
		DoctorMessageCenterActivity centre = centre();
		ListView list = questions(centre);
		assertEquals(10, titles(list).size());
		int footers = list.getFooterViewsCount();
		// With one header row before the ten titles, position 11 is the row right after them.
		list.performItemClick(null, titles(list).size() + 1, 0); // the loading row opens nothing
		assertNull(nextStarted(centre));
		// the user scrolls to the end, and again while no page has come
		waitFor("second page", () -> titles(list).size() > 10 || scrollToEnd(centre, list));
		List<String> titles = titles(list);
		// The first seeded title stays at index 0, and the two added questions left for page two
		// come last, higher number first.
		assertEquals(Arrays.asList("血压偏高怎么办", "旧问题2", "旧问题1"),
				Arrays.asList(titles.get(0), titles.get(10), titles.get(11)));
		assertEquals(12, titles.size());
		// The list has reached its end, so one footer, the loading row, is gone.
		assertEquals(footers - 1, list.getFooterViewsCount());

		// the questions' own list: at the end of its first ten it loads the other two
		DocLyMessageActivity ly = start(DocLyMessageActivity.class, null);
		ListView rows = ((PullToRefreshListView) ly.findViewById(R.id.message_lv)).getRefreshableView();
		waitFor("the first page", () -> titles(rows).size() == 10);
		// Reports all 13 positions as visible from the first one, so the end is in view before the
		// idle state asks for more.
		ly.onScroll(rows, 0, 13, 13);
		ly.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("the second page", () -> titles(rows).size() == 12);
	}

	@Test
	public void chatShowsTheThreadAndSendsAReply() {
		login(DOCTOR, PASSWORD);
		ChatActivity chat = chat("Q3");
		waitFor("thread", () -> screen(chat).contains("还是没有完全退烧"));
		String thread = screen(chat);
		assertTrue(thread.indexOf("先物理降温") < thread.indexOf("还是没有完全退烧"));
		ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.listview)).getRefreshableView();
		// Masking with HORIZONTAL_GRAVITY_MASK compares only the side, so vertical gravity bits on
		// the row do not matter.
		assertEquals(Gravity.RIGHT, ((LinearLayout) rows.getChildAt(1)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(Gravity.LEFT, ((LinearLayout) rows.getChildAt(2)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		EditText input = chat.findViewById(R.id.et_sendmessage);
		input.setText("体温超过38.5度请来门诊");
		chat.findViewById(R.id.btn_send).performClick();
		// An emptied input marks the send as finished.
		waitFor("reply sent", () -> input.length() == 0);
		assertTrue(screen(chat).contains("体温超过38.5度请来门诊"));
		JSONObject answer = server.state().answers.get(server.state().answers.size() - 1);
		assertEquals("体温超过38.5度请来门诊", answer.getString("content"));
		assertEquals("2", answer.getString("answer_type"));
		assertEquals("1", State.find(server.state().questions, "content_id", "Q3").getString("reply_state"));
		ListView list = questions(centre());
		// titles holds no header entry, so adding one turns its index into the list position.
		SysMessageEntity row = (SysMessageEntity) list.getItemAtPosition(titles(list).indexOf("孩子发烧38度") + 1);
		assertEquals("Q3", row.getMsg_id());
		assertEquals("2", row.getReply_num());
	}

	@Test
	public void questionPhotosOpenFromTheChatHeader() {
		login(DOCTOR, PASSWORD);
		ChatActivity chat = chat("Q1");
		chat.findViewById(R.id.head_look).performClick();
		OnlineConsultationActivity question = follow(chat, OnlineConsultationActivity.class);
		ImageView first = question.findViewById(R.id.add_image_01_iv);
		ImageView second = question.findViewById(R.id.add_image_02_iv);
		waitFor("thumbnails", () -> first.getDrawable() != null && second.getDrawable() != null);
		assertTrue(screen(question).contains("咳嗽一周不见好") && screen(question).contains("吃了止咳药也不见好"));
		second.performClick();
		ImageShowerActivity photo = follow(question, ImageShowerActivity.class);
		// The second thumbnail passes the full address of its file on the test service.
		assertEquals(server.url() + "files/green.png", photo.getIntent().getStringExtra("url"));
		ImageView image = photo.findViewById(R.id.image_shower_iv);
		waitFor("photo", () -> image.getDrawable() != null);
	}

	@Test
	public void systemMessageOpensWithTitleAndContent() {
		login(DOCTOR, PASSWORD);
		DoctorMessageCenterActivity centre = centre();
		centre.findViewById(R.id.sys_rv).performClick();
		MyMessageSystemActivity messages = follow(centre, MyMessageSystemActivity.class);
		waitFor("messages", () -> screen(messages).contains("系统维护通知"));
		String list = screen(messages);
		// Checks the order, and that the list shows titles but not the message bodies.
		assertTrue(list.indexOf("您有新的签约申请") < list.indexOf("系统维护通知"));
		assertFalse(list.contains("您可以在这里回复居民咨询、查看预约与评价。"));
		ListView rows = messages.findViewById(R.id.my_message_lv);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		SysDetailMsgActivity detail = follow(messages, SysDetailMsgActivity.class);
		String shown = screen(detail);
		assertTrue(shown, shown.contains("系统维护通知") && shown.contains("本周六凌晨1点至3点系统维护，期间暂停服务。"));

		// back from the message: each message once, and a tapped row opens that row's message
		detail.finish();
		// A pause and resume of the list stands for the return from the detail screen; the list
		// must not add its messages a second time.
		getInstrumentation().callActivityOnPause(messages);
		getInstrumentation().callActivityOnResume(messages);
		waitFor("the list after the return", () -> true);
		assertEquals(Arrays.asList("您有新的签约申请", "系统维护通知", "欢迎使用家庭医生工作站"), rows(rows, R.id.sub_msg_title));
		// Lays the list out again so that child 2 is the row now holding the third message.
		layOut();
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertTrue(screen(follow(messages, SysDetailMsgActivity.class)).contains("您可以在这里处理签约申请、回复居民咨询、查看预约与评价。"));

		// ten messages: the loading row opens nothing, and letting the list go at its end asks for
		// the next page, which is empty and ends the list
		for (int i = 1; i <= 7; i++) {
			JSONObject m = new JSONObject();
			m.put("receiver_type", "2");
			m.put("receiver_id", DOCTOR);
			m.put("msg_title", "旧消息" + i);
			m.put("msg_send_time", "2020-01-0" + i + " 08:00:00");
			server.state().messages.add(m);
		}
		MyMessageSystemActivity ten = start(MyMessageSystemActivity.class, null);
		ListView list10 = ten.findViewById(R.id.my_message_lv);
		// Ten messages plus the loading row.
		waitFor("ten messages", () -> list10.getCount() == 11);
		// Position 10 is that loading row.
		list10.performItemClick(null, 10, 10);
		assertNull(nextStarted(ten));
		layOut();
		dragUp(list10);
		waitFor("the end of the messages", () -> list10.getFooterViewsCount() == 0);

		// with no reply from the service the list says so
		serviceUnreachable();
		MyMessageSystemActivity offline = start(MyMessageSystemActivity.class, null);
		waitFor("the error", () -> screen(offline).contains("加载失败，点击重试"));
	}

	@Test
	public void refusedTokenSendsTheUserBackToLogin() {
		login(DOCTOR, PASSWORD);
		// Clearing all issued tokens makes the stored session token unknown to the service.
		server.state().tokens.clear();
		assertBackToLogin(start(MyMessageSystemActivity.class, null)); // 1001, as the list screens take it
		login(DOCTOR, PASSWORD);
		ChatActivity chat = chat("Q3");
		waitFor("thread", () -> screen(chat).contains("还是没有完全退烧"));
		// Another login's token becomes the latest, so the chat's token is outdated while still
		// known to the service.
		server.state().latestTokens.put(DOCTOR, "newer");
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("好的");
		chat.findViewById(R.id.btn_send).performClick(); // the send handles 2001 only
		assertBackToLogin(chat);
		// The refused send must not have stored the answer.
		assertNull(State.find(server.state().answers, "content", "好的"));
	}
}
