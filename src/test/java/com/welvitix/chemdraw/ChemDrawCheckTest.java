package com.welvitix.chemdraw;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * Runs in a JVM of its own, in which the bridge is absent from the install path.
 */
public class ChemDrawCheckTest
{
	@Test
	public void isInstalledFromTheLibraryPath() throws Exception
	{
		Path dir = Path.of(System.getProperty("welvitix.cachePath"));
		Files.write(dir.resolve(System.mapLibraryName("ChemDrawBridge")), Files.readAllBytes(dir.resolve("ChemDrawBridge.dll")));
		System.setProperty("welvitix.cachePath", dir.resolve("classes").toString());
		assertTrue(ChemDrawCheck.isInstalled());
	}
}
