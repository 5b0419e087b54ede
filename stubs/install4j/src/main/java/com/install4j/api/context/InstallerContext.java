package com.install4j.api.context;

/**
 * Stand-in for the install4j runtime's installer context: the installer variables and whether
 * the run is unattended.
 */
public interface InstallerContext {
	Object getVariable(String name);

	boolean getBooleanVariable(String name);

	boolean isUnattended();
}
