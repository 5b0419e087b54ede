/*
 * Runs two installer condition scripts through ConditionRunner, which builds a fresh context from
 * name=value arguments and an optional -unattended flag and then calls the script's evaluate. No
 * variable or flag carries over from one call to the next.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Evaluates the condition scripts as the installer does, through the stand-in in stubs/install4j.
 */
public class ConditionScriptsTest {

	@Test
	public void responseFileConditionHoldsOnlyWhileTheVariableIsUnset() throws Exception {
		assertEquals(Boolean.TRUE, ConditionRunner.evaluate("I4jScript_Internal_7"));
		assertEquals(Boolean.FALSE, ConditionRunner.evaluate("I4jScript_Internal_7", "sys.responseFile=/tmp/response.varfile"));
		// An empty value still counts as set, so the condition is false.
		assertEquals(Boolean.FALSE, ConditionRunner.evaluate("I4jScript_Internal_7", "sys.responseFile="));
	}

	@Test
	public void launcherConditionNeedsTheVariableAndAnAttendedRun() throws Exception {
		assertEquals(Boolean.TRUE, ConditionRunner.evaluate("I4jScript_Internal_9", "executeLauncherAction=true"));
		// The -unattended flag alone turns the result false, even with the variable true.
		assertEquals(Boolean.FALSE, ConditionRunner.evaluate("I4jScript_Internal_9", "executeLauncherAction=true", "-unattended"));
		assertEquals(Boolean.FALSE, ConditionRunner.evaluate("I4jScript_Internal_9", "executeLauncherAction=false"));
		assertEquals(Boolean.FALSE, ConditionRunner.evaluate("I4jScript_Internal_9"));
	}
}
