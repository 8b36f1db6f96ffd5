package com.welvitix.chemdraw;

/**
 * Checks if ChemDraw is installed
 * 
 *
 */
public class ChemDrawCheck
{
	private static boolean m_checkInstalled = false;
	private static boolean m_Installed = false;
	private static String[] m_clsID; // Class Ids of the installed versions

    /**
     * Returns true if chemdraw is installed.
     *
     * @return true if chemdraw is installed.
     */
    public static boolean isInstalled()
    {
        if (!m_checkInstalled)
        {
        	// The probe control is never added to a container, so no native control is created and
        	// dispose() skips DestroyControl.
        	ChemDrawControl chemdrawCtrl = new ChemDrawControl();
        	m_clsID = chemdrawCtrl.getInstalledProgIDs();
        	m_Installed = m_clsID != null && m_clsID.length>0;
        	chemdrawCtrl.dispose();
            // The result is cached for the process lifetime; a later install is not seen until
            // restart.
            m_checkInstalled = true;
        }
        return m_Installed;
    }

}
