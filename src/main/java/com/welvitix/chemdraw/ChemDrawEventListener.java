/*
 * Callbacks that ChemDrawControl registers with the native bridge for control events.
 */
package com.welvitix.chemdraw;

public interface ChemDrawEventListener
{
	void onActivate(boolean bUIActivate);
	void onDrawingChange();
	void onEvent(int whatIsHappening);
}
