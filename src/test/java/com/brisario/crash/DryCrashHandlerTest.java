/*
 * Tests the uncaught-exception handler that DryCrashHandler.init installs. A crash should be sent
 * to the crash collector as a report that starts with the exception line and ends with the
 * buffered DryLog lines, and then be passed on to the handler that was the default before init. A
 * second test checks that the log buffer starts empty after startGame and that DryLog adds nothing
 * while MYLOG_SWITCH is false.
 */
package com.brisario.crash;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Standins;

import static com.sysavia.rxxy2144.TestSupport.startGame;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DryCrashHandlerTest {

	@Test
	public void aJavaCrashIsReportedThenHandedOn() throws Exception {
		startGame();
		DryLog.d("game", "before the crash");
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// Installed before init. The last assert expects init to keep this handler and pass the
		// crash on to it exactly once.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
		DryCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		RuntimeException crash = new IllegalStateException("boom");

		// Calling the current default handler directly acts as a crash without killing the test
		// thread. The report is read right after the call with no wait, so it must already be sent
		// when this returns.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		String report = Standins.crash.requests.get(Standins.crash.requests.size() - 1).get("report");
		assertTrue(report.startsWith("java.lang.IllegalStateException: boom"));
		// Log lines appear as level/tag: message with a trailing newline, for example "D/game:
		// before the crash".
		assertTrue(report.endsWith("D/game: before the crash\n"));
		assertEquals(java.util.Collections.singletonList(crash), handedOn);
	}

	@Test
	public void theLogIsEmptiedAtStartAndSilentWhileSwitchedOff() throws Exception {
		startGame();
		assertTrue(DryCrashHandler.getInstance().getLogArray().isEmpty());
		// The switch is static and is turned back on right after, before the buffer is checked.
		DryLog.MYLOG_SWITCH = false;
		DryLog.e("game", "unseen");
		DryLog.MYLOG_SWITCH = true;
		assertTrue(DryCrashHandler.getInstance().getLogArray().isEmpty());
	}
}
