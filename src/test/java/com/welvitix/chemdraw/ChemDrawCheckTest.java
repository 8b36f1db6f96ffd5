package com.welvitix.chemdraw;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class ChemDrawCheckTest
{
	// Runs in a JVM of its own, with the bridge only on java.library.path
	@Test
	public void isInstalled() throws Exception
	{
		Path dir = Path.of(System.getProperty("welvitix.cachePath"));
		// Linux-style library name for the same bridge bytes.
		Files.write(dir.resolve("libChemDrawBridge.so"), Files.readAllBytes(dir.resolve("ChemDrawBridge.dll")));
		// Cache path moves off the folder holding both bridge files.
		System.setProperty("welvitix.cachePath", dir + "/classes");
		assertTrue(ChemDrawCheck.isInstalled());
	}
}
