package com.welvitix;

/**
 * The application's settings, read from Java system properties.
 */
public class WELVITIXPreferences
{
	/**
	 * Returns the folder where ChemDrawBridge.dll is installed: the system property
	 * welvitix.cachePath, or null when it is unset.
	 */
	public static String getCAChePath()
	{
		// Read on every call, so a later System.setProperty takes effect.
		return System.getProperty("welvitix.cachePath");
	}
}
