/**
 * Condition script that returns true only when the executeLauncherAction variable is true and the
 * installer is not running unattended.
 */
public class I4jScript_Internal_9 extends com.install4j.runtime.installer.helper.Script {
	private boolean eval(final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action) throws Exception  {
		// Because && short-circuits, isUnattended is consulted only when the flag is true.
		if (context.getBooleanVariable( "executeLauncherAction" ) && !context.isUnattended() ) {
			return true;
		} else {
			return false;
		}
	}
	protected Object evaluate(Object[] vars) throws Exception {
		// The arguments must be the context at index 0 and the action at index 1.
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)vars[0], (com.install4j.api.actions.InstallAction)vars[1]));
	}
}
