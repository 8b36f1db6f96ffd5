/*
 * Prints whether ChemDraw is installed, then shows a control in a 400x300 frame and reads the file
 * named by args[0]. It reports the sketch state and byte count, saves to args[1] and to a
 * temporary file, prints any IOException, and disposes the frame and control.
 */
package com.welvitix.chemdraw;

import java.awt.Frame;
import java.io.IOException;

/**
 * Example host application: reads the file named first, saves it to the one named second.
 */
public class ChemDrawExample
{
	public static void main(String[] args)
	{
		System.out.println("installed: " + ChemDrawCheck.isInstalled());
		Frame frame = new Frame("ChemDraw");
		ChemDrawControl control = new ChemDrawControl();
		frame.add(control);
		frame.setSize(400, 300);
		frame.setVisible(true);
		// Both arguments must be given, since args[0] and args[1] are read without checks.
		control.read(args[0]);
		System.out.println("hasSketch: " + control.hasSketch() + ", bytes: " + control.getData().length);
		try
		{
			control.saveStructureToFile(args[1]);
			System.out.println("saved to " + args[1]);
			System.out.println("saved to " + control.saveStructureToTmpFile());
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
		frame.dispose();
		control.dispose();
	}
}
