package com.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hospital.KTActivity.LoginActivity;
import com.hospital.KTActivity.MenuManagerActivity;
import com.hospital.activitydoc.R;
import com.hospital.tools.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the replacement service with a fresh seed for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {
	protected static final String DOCTOR = "D1001";
	protected static final String PASSWORD = "123456";
	protected StubServer server;
	private static final List<Activity> started = new ArrayList<>();

	@Before
	public void startService() throws Exception {
		server = StubServer.start(0);
		System.setProperty("medportal.url", server.url());
	}

	@After
	public void stopService() throws Exception {
		// the code buttons' Timers outlive their screens: stop them, or a tick reaches the next test
		for (Activity activity : started) {
			for (Field field : activity.getClass().getDeclaredFields()) {
				if (field.getType() == Timer.class) {
					field.setAccessible(true);
					((Timer) field.get(activity)).cancel();
				}
			}
		}
		started.clear();
		// a reply that comes after the test would reach the next test's main looper
		long end = System.currentTimeMillis() + 10000;
		while (requestsRunning() && System.currentTimeMillis() < end) {
			pause();
		}
		server.stop();
	}

	/**
	 * Idles the main looper until the condition holds; fails after ten seconds. The looper is idled
	 * only while no request thread runs, and the condition read only then, since the app's callbacks
	 * change lists on those threads.
	 */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			while (requestsRunning() && System.currentTimeMillis() < end) {
				pause();
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (!requestsRunning() && condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			pause();
		}
	}

	/** Waits until no request runs, without running what the requests posted to the main looper. */
	protected static void replied() {
		long end = System.currentTimeMillis() + 10000;
		while (requestsRunning() && System.currentTimeMillis() < end) {
			pause();
		}
	}

	/** A request thread of NetUtil runs, or a plain new thread has not yet entered its runnable. */
	private static boolean requestsRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			boolean entered = false;
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith("com.hospital.Common.")) {
					return true;
				}
				entered |= !frame.getClassName().equals(Thread.class.getName());
			}
			if (!entered && thread.getKey().getName().startsWith("Thread-")) {
				return true;
			}
		}
		return false;
	}

	private static void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent extras) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
		if (extras != null) {
			intent.putExtras(extras);
			intent.setFlags(extras.getFlags());
		}
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		started.add(activity);
		return activity;
	}

	/** The next activity that the given one started, or null. */
	protected static Intent nextStarted(Activity activity) {
		Intent next;
		do { // outside intents, such as the gallery pick, are not screens of the app
			next = shadowOf(activity).getNextStartedActivity();
		} while (next != null && next.getComponent() == null);
		return next;
	}

	/** Asserts that the activity started the given screen next, and starts it. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = nextStarted(from);
		assertNotNull("nothing started, expected " + type.getSimpleName(), next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	/** Waits until the activity hands a refused session back to LoginActivity and the session is gone. */
	protected static void assertBackToLogin(Activity activity) {
		waitFor("back to login", activity::isFinishing);
		assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertFalse(AppContext.getInstance().isLogin());
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitToast(String text) {
		waitFor("toast " + text, () -> text.equals(toast()));
	}

	/** A touch event at mid-width, at height y of the view. */
	protected static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags the list up by most of its height; false, to go on waiting. */
	protected static boolean dragUp(ListView list) {
		float h = list.getHeight();
		touch(list, MotionEvent.ACTION_DOWN, h * 0.9f);
		touch(list, MotionEvent.ACTION_MOVE, h * 0.5f);
		touch(list, MotionEvent.ACTION_MOVE, h * 0.1f);
		touch(list, MotionEvent.ACTION_UP, h * 0.1f);
		return false;
	}

	/** Adds questions QX1..QXn to the service, each still waiting for a reply from DOCTOR. */
	protected void addWaitingQuestions(int count) {
		for (int i = 1; i <= count; i++) {
			JSONObject q = new JSONObject();
			q.put("content_id", "QX" + i);
			q.put("member_num", "M001");
			q.put("doctor_id", DOCTOR);
			q.put("question_title", "旧问题" + i);
			q.put("content", "内容");
			q.put("crt_time", "2020-01-0" + i + " 08:00:00");
			q.put("reply_state", "2");
			server.state().questions.add(q);
		}
	}

	/** Points the app at a closed loopback port, so its requests fail. */
	protected static void serviceUnreachable() {
		System.setProperty("medportal.url", "http://127.0.0.1:1/");
	}

	/** Runs the frame that lays the lists out. */
	protected static void layOut() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Logs in through LoginActivity and waits until it starts the menu. */
	protected LoginActivity login(String user, String password) {
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.username_et)).setText(user);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_tv).performClick();
		waitFor("login", () -> login.isFinishing());
		Intent next = nextStarted(login);
		assertTrue(next != null && MenuManagerActivity.class.getName().equals(next.getComponent().getClassName()));
		return login;
	}

	/** All texts shown in the activity's window. */
	protected static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** One text of every row of the list, as scrolling through it shows them, in order. */
	protected static List<String> rows(ListView list, int textId) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView text = adapter.getView(i, null, list).findViewById(textId);
			if (text != null) {
				out.add(text.getText().toString());
			}
		}
		return out;
	}

	/** All texts shown in a view tree, one string, for assertions. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			out.append(text.length() == 0 && text.getHint() != null ? text.getHint() : text.getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
