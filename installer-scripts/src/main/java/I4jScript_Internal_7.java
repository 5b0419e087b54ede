/**
 * Condition script that returns true only when the installer variable sys.responseFile is unset
 * (null), wrapped for the install4j script runtime.
 */
public class I4jScript_Internal_7 extends com.install4j.runtime.installer.helper.Script {
	private boolean eval(final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action) throws Exception  {
		if (context.getVariable("sys.responseFile") == null) {
			return true;
		} else {
			return false;
		}
	}
	protected Object evaluate(Object[] vars) throws Exception {
		// The runtime passes the installer context at index 0 and the action at index 1; the
		// boolean is boxed before return.
		return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)vars[0], (com.install4j.api.actions.InstallAction)vars[1]));
	}
}
