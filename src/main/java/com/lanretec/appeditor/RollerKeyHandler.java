/*
 * Only event 3 from "roller" is handled here, which also restarts the close timer for 3000 ms;
 * every other event goes to the base handler.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.EventHandler;

// 滚轮选择后，根据滚动位置更新国别
class RollerKeyHandler extends EventHandler {
	final CountryRollerDialog owner;

	RollerKeyHandler(CountryRollerDialog owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEvent(String name, int event) {
		boolean handled;
		if (event == 3 && name.equals("roller")) {
			int position = owner.roller.getSelection();
			// A negative position is clamped to 0 before it indexes the countries array.
			owner.countryButton.setText(owner.screen.session.countries()[Math.max(position,
					0)]);
			owner.closeTimer.restart(3000L);
			handled = true;
		} else {
			handled = super.onEvent(name, event);
		}
		return handled;
	}
}
