package com.install4j.runtime.util;

/**
 * Stand-in for the install4j runtime's helper that boxes a script's result.
 */
public final class PrimitiveWrapper {
	public static Object wrap(boolean value) {
		return Boolean.valueOf(value);
	}
}
