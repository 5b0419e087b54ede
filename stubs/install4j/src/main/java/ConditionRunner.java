import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;

/**
 * Stand-in for the installer's part in a condition: loads a script class by name, gives it a
 * context holding the name=value arguments (unattended with -unattended), calls evaluate with the
 * context and an action as the installer does, and prints the result.
 * Usage: ConditionRunner <script class> [name=value ...] [-unattended]
 */
public class ConditionRunner implements InstallerContext {
	private final Map<String, Object> variables = new HashMap<String, Object>();
	private boolean unattended = false;

	public Object getVariable(String name) {
		return variables.get(name);
	}

	public boolean getBooleanVariable(String name) {
		return Boolean.parseBoolean(String.valueOf(variables.get(name)));
	}

	public boolean isUnattended() {
		return unattended;
	}

	public static Object evaluate(String scriptClass, String... args) throws Exception {
		ConditionRunner context = new ConditionRunner();
		for (String arg : args) {
			if (arg.equals("-unattended")) {
				context.unattended = true;
			} else {
				int i = arg.indexOf('=');
				context.variables.put(arg.substring(0, i), arg.substring(i + 1));
			}
		}
		Script script = (Script) Class.forName(scriptClass).getDeclaredConstructor().newInstance();
		Method evaluate = Script.class.getDeclaredMethod("evaluate", Object[].class);
		evaluate.setAccessible(true);
		// The scripts read no member of the action, so none is made.
		return evaluate.invoke(script, (Object) new Object[] {context, null});
	}

	public static void main(String[] args) throws Exception {
		System.out.println(evaluate(args[0], Arrays.copyOfRange(args, 1, args.length)));
	}
}
