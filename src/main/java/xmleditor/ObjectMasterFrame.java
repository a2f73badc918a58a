/*
 * Static slots shared by every editor window; incLicenseAccount forwards to jDialogLicense, which
 * must be assigned before the first call or a NullPointerException follows.
 */
package xmleditor;

import xmleditor.gui.JDialogLicense;
import xmleditor.gui.JFrameStart;
import xmleditor.gui.JPanelFiletabs;

/**
 * Holds static references to frame-wide objects.
 */

public class ObjectMasterFrame
{
    public static JPanelFiletabs jPanelFiletabs = null;
    public static JFrameStart jFrameStart = null;
    public static JDialogLicense jDialogLicense = null;
    
    public static int EDIT_ACTION = 0;
    public static int FILE_OPERATION = 100;

	public static void incLicenseAccount(int count)
	{
		jDialogLicense.incAccount(count);
	}	
}
