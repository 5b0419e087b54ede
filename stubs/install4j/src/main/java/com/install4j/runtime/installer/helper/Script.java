package com.install4j.runtime.installer.helper;

/**
 * Stand-in for the install4j runtime's script base class: the installer creates a script and
 * calls evaluate with its arguments, here the context and the action.
 */
public abstract class Script {
	protected abstract Object evaluate(Object[] vars) throws Exception;
}
