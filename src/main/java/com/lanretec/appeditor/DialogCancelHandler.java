/*
 * Turns every incoming action into action 1 for the wrapped listener, and drops the incoming
 * action code and data.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.ActionHandler;

// 任何动作都以动作 1 转交给 listener
class DialogCancelHandler extends ActionHandler {

	final AppContext screen;
	final ActionHandler listener;

	DialogCancelHandler(AppContext screen,
			ActionHandler listener) {
		this.screen = screen;
		this.listener = listener;
	}

	@Override
	public boolean onAction(int action, Object data) {
		listener.onAction(1, null);
		// Reports the action as handled whatever the listener returns.
		return true;
	}
}
