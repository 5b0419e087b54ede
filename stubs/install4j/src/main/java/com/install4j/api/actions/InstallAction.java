package com.install4j.api.actions;

/**
 * Stand-in for the install4j runtime's install action, the type of a condition script's second
 * argument. The scripts call none of its members.
 */
public interface InstallAction {
}
