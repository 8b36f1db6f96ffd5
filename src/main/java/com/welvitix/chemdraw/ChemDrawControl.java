/*
 * Hosts a native drawing control inside an AWT Canvas through a JNI bridge library that the static
 * block loads once per class. addNotify registers this object as the native event listener and
 * then initializes the control. removeNotify removes the listener, destroys the control and only
 * then releases the AWT peer. Resize events forward the new size only while the control exists.
 * The drawing, saving, reading and molecule methods pass straight through to the matching native
 * calls.
 */
package com.welvitix.chemdraw;

import com.welvitix.WELVITIXPreferences;
import com.welvitix.util.FileSystemUtility;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChemDrawControl extends Canvas implements ChemDrawEventListener
{
	private static Logger m_log = LogManager.getLogger( ChemDrawControl.class );
	private boolean m_controlCreated = false;
	/**
	 * Set only when one of the two load attempts succeeds; getInstalledProgIDs checks it before
	 * any native call.
	 */
	private static boolean m_jniLoaded = false;

	public void setControlSize(Point pos, Dimension d)
	{
		SetControlSize(pos.x, pos.y, d.width, d.height);
	}


	// Load the native bridge from the install path, falling back to the library path
	static {
		// A failure loading from the install path, including UnsatisfiedLinkError, falls through
		// to loadLibrary, which searches java.library.path.
		try {
           	String installPath = FileSystemUtility.correctPath(WELVITIXPreferences.getCAChePath());
			System.load(installPath+"ChemDrawBridge.dll");
			m_jniLoaded = true;
		}
		catch (Exception | UnsatisfiedLinkError e1) {
			try {
				System.loadLibrary("ChemDrawBridge");
				m_jniLoaded = true;
			}
			catch (Exception e2) {
				e2.printStackTrace();
				// Only Exceptions show a dialog; an UnsatisfiedLinkError from the fallback reaches
				// the Error catch, is printed, and leaves m_jniLoaded false.
				JOptionPane.showMessageDialog(null, "An error has occurred\n" + e2.getMessage());
			}
			catch (Error err) {
				err.printStackTrace();
			}
		}
		catch (Error err) {
			err.printStackTrace();
		}
    }

	public ChemDrawControl()
	{
		 this.addComponentListener(new ComponentAdapter()
		 {
		      public void componentResized(ComponentEvent e)
		      {
		    	  // Before InitializeControl there is no native control to resize, so early resize
		    	  // events are dropped.
		    	  if(m_controlCreated)
		    	  {
			    	  Dimension dim = getSize();
			    	  // The control fills the whole canvas, so its origin is 0,0 relative to it.
			    	  SetControlSize(0, 0, dim.width, dim.height);
		    	  }
		      }
		 });
	}

	public void addNotify()
	{
		super.addNotify();
	    addListener(this);
	    // An empty class id is passed.
	    InitializeControl("");
	    m_controlCreated = true;
	}
	public void removeNotify()
	{
		removeListener(this);
		DestroyControl();
		m_controlCreated = false;
		// The peer is released last, after the native control tied to it has been destroyed.
		super.removeNotify();
	}
	public void dispose()
	{
		// Guards against a second DestroyControl when the control was never created or was removed.
		if( m_controlCreated )
			DestroyControl();
		m_controlCreated = false;
	}

	public void clear()
	{
		ClearDrawing();
	}
	public void setReadOnly(boolean flag)
	{
		SetReadOnlyControl(flag);
	}
	public void saveStructureToFile(String fileName) throws IOException
	{
		String str = SaveStructure(fileName);
		// An empty result from SaveStructure signals a failed save.
		if(str.length()==0) throw new IOException("Failed to save file");
		else m_log.debug("structure saved to " + fileName);
	}

	public String saveStructureToTmpFile() throws IOException
	{
		// An empty file name is passed, and the non-empty string returned by the bridge is handed
		// back to the caller.
		String str = SaveStructure("");
		if(str.length()==0) throw new IOException("Failed to save file");
		return str;
	}
	public void read(String path)
	{
		// Reads made before the control is created are ignored.
		if(m_controlCreated)
			ReadStructure(path);
	}

	public byte[] getData()
	{
		return GetNativeMolecule();
	}
	public byte[] getData(String format)
	{
		return GetMolecule(format);
	}
	public void setData(byte[] data)
	{
		SetMolecule(data);
	}
	public boolean hasSketch()
	{
		return HasDrawing();
	}

	public int  registerClipboardFormat(String format)
	{
		return RegisterClipboardFormat(format);
	}

	public void onActivate(boolean bUIActivate)
	{
		m_log.debug("onActivate");
	}

	public void onDrawingChange()
	{
		m_log.debug("onDrawingChange");
	}
	public void onEvent(int whatIsHappening)
	{
		m_log.debug("onEvent " + whatIsHappening);
	}

    /*
     * Gets the Ids of the installed versions of ChemDraw
     */
    public String[] getInstalledProgIDs()
    {
    	// Returning null here makes ChemDrawCheck report that nothing is installed.
    	if( !m_jniLoaded )
    		return null;
    	else
    		return GetInstalledVersions();
    }

	//  JNI Calls
	private native String[] GetInstalledVersions();

	private native void addListener(ChemDrawEventListener listener);
	private native void removeListener(ChemDrawEventListener listener);

	private native void InitializeControl(String clsid);
	private native void DestroyControl();
	private native void SetControlSize(int x, int y, int cx, int cy);

	private native void ClearDrawing();
	private native void SetReadOnlyControl(boolean flag);
	private native String SaveStructure(String fileName);
	private native void ReadStructure(String filePath);
	private native int RegisterClipboardFormat(String fmt);
	private native byte[] GetMolecule(String fmt);
	private native byte[] GetNativeMolecule();
	private native void SetMolecule(byte[] data);
	private native boolean HasDrawing();
}
