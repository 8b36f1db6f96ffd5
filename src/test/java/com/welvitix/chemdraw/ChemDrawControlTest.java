/*
 * JUnit tests for ChemDrawControl hosted in an AWT Frame, where each test gets a fresh frame and
 * an anonymous subclass that counts activation and drawing-change callbacks. show adds and packs
 * the control before each test, and close disposes both afterwards. The tests cover event
 * delivery, data round trips, read-only behaviour, saving and reading files, and clipboard format
 * ids.
 */
package com.welvitix.chemdraw;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ChemDrawControlTest
{
	private static final byte[] MOL = "molecule".getBytes();
	/**
	 * Counts callbacks from the control; the overrides call super first so the base handling still
	 * runs.
	 */
	private int m_events = 0;
	private Frame m_frame = new Frame();
	private ChemDrawControl m_control = new ChemDrawControl()
	{
		public void onActivate(boolean bUIActivate)
		{
			super.onActivate(bUIActivate);
			m_events++;
		}
		public void onDrawingChange()
		{
			super.onDrawingChange();
			m_events++;
		}
	};

	@Before
	public void show()
	{
		m_frame.add(m_control);
		m_frame.pack();
	}

	@After
	public void close()
	{
		m_frame.dispose();
		m_control.dispose();
	}

	@Test
	public void eventsReachTheControlUntilItIsRemoved()
	{
		// One event is expected before any data is set, from activation while show added and
		// packed the frame.
		assertEquals(1, m_events);
		m_control.setData(MOL);
		assertEquals(2, m_events);
		// Once removed, setData is expected to raise no event and to leave no sketch.
		m_frame.remove(m_control);
		m_control.setData(MOL);
		assertEquals(2, m_events);
		assertFalse(m_control.hasSketch());
		ChemDrawControl next = new ChemDrawControl();
		m_frame.add(next);
		next.setData(MOL);
		m_control.dispose();
		assertTrue(next.hasSketch());
	}

	@Test
	public void data()
	{
		m_control.setData(MOL);
		assertArrayEquals(MOL, m_control.getData());
		assertArrayEquals(MOL, m_control.getData("chemical/x-mdl-molfile"));
		assertTrue(m_control.hasSketch());
		m_control.clear();
		assertFalse(m_control.hasSketch());
	}

	@Test
	public void readOnlyKeepsTheDrawing()
	{
		m_control.setData(MOL);
		m_control.setReadOnly(true);
		// With read-only set, both the replacement and clear are expected to leave the first
		// drawing in place.
		m_control.setData(new byte[1]);
		m_control.clear();
		assertArrayEquals(MOL, m_control.getData());
	}

	@Test
	public void files() throws IOException
	{
		File file = File.createTempFile("structure", ".mol");
		file.deleteOnExit();
		m_control.setData(MOL);
		m_control.saveStructureToFile(file.getPath());
		assertArrayEquals(MOL, Files.readAllBytes(new File(m_control.saveStructureToTmpFile()).toPath()));
		m_control.clear();
		// Reading into a separate control must not change m_control.
		new ChemDrawControl().read(file.getPath());
		assertFalse(m_control.hasSketch());
		m_control.read(file.getPath());
		assertArrayEquals(MOL, m_control.getData());
		// A path under a regular file cannot be created, so saving there must throw IOException.
		assertThrows(IOException.class, () -> m_control.saveStructureToFile(new File(file, "x").getPath()));
	}

	@Test
	public void registerClipboardFormat()
	{
		int id = m_control.registerClipboardFormat("MDLCT");
		assertEquals(id, m_control.registerClipboardFormat("MDLCT"));
		assertNotEquals(id, m_control.registerClipboardFormat("Native"));
	}
}
