package com.lanretec.appeditor;

import com.lanretec.framework.ui.ActionHandler;

// 任何动作都以动作 1 转交给 listener
class DialogCancelHandler extends ActionHandler {

	final AppContext screen;
	final ActionHandler listener;

	DialogCancelHandler(AppContext appcontext,
			ActionHandler handler) {
		screen = appcontext;
		listener = handler;
	}

	@Override
	public boolean onAction(int action, Object obj) {
		listener.onAction(1, null);
		return true;
	}
}
