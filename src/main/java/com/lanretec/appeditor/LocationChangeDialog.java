/*
 * Confirmation handler that applies a picked location to a Branch, refreshes the branch list and
 * logs the change.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.core.DataMap;
import com.lanretec.framework.ui.DialogListener;

class LocationChangeDialog extends DialogListener
{
	final EditorScreen screen;
	final Branch locationSink;
	
	LocationChangeDialog(EditorScreen screen, Branch locationSink)
	{
		this.screen = screen;
		this.locationSink = locationSink;
	}

	@Override
	public boolean onAction(int button, Object data)
	{
		if (button == 0)
		{
			this.screen.beginEdit();
			
			DataMap result = (DataMap) data;
			
			String address = result.getString("address");
			// Missing coordinates default to 0.0, so a result without them gives the branch
			// latitude 0 and longitude 0.
			float latitude = result.getFloat("latitude", 0.0f);
			float longitude = result.getFloat("longitude", 0.0f);
			
			this.locationSink.setLocation(address, latitude, longitude);
			
			this.screen.branchList.refresh();
			
			this.screen.editor.logEvent("location changed", 1);
		}
		

		return true;
	}
}
