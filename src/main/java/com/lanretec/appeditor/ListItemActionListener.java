/*
 * Drives an address search dialog. Typing restarts a one-second timer and shows the loading
 * animation, and finishing the edit fires a pending search at once. Clearing the text leaves a
 * single empty entry. Picking an entry either starts a search around the device position or passes
 * the entry to the pick handler and closes the dialog. The timer, the list items and the animation
 * are supplied by the caller, so the searches run in the timer's task and in PositionCallback
 * rather than here.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.LocationProvider;
import com.lanretec.framework.os.Position;
import com.lanretec.framework.os.impl.LocationFactory;
import com.lanretec.framework.ui.ActionHandler;
import com.lanretec.framework.ui.layout.LayoutAnimationItem;
import com.lanretec.framework.ui.layout.LayoutListExItem;
import com.lanretec.framework.ui.layout.LayoutListener;
import com.lanretec.framework.ui.layout.LayoutTextEditItem;
import com.lanretec.framework.util.BentoDictionary;
import com.lanretec.framework.util.DataList;
import com.lanretec.framework.util.TaskTimer;

class ListItemActionListener extends LayoutListener
{
	
	final AppContext appContext;
	final LayoutTextEditItem textEdit;
	final DataList items;
	final LayoutListExItem listItem;
	final TaskTimer timer;
	final LayoutAnimationItem animationItem;
	final ActionHandler pickListener;
	
	ListItemActionListener(AppContext appContext, LayoutTextEditItem textEdit, DataList items, LayoutListExItem listItem, 
			TaskTimer timer, LayoutAnimationItem animationItem, ActionHandler pickListener)
	{
		this.appContext = appContext;
		this.textEdit = textEdit;
		this.items = items;
		this.listItem = listItem;
		this.timer = timer;
		this.animationItem = animationItem;
		this.pickListener = pickListener;
	}

	@Override
	public void onAttach()
	{
		// The text field becomes active as soon as the listener is attached.
		this.textEdit.setActive(true);
		super.onAttach();
	}
	
	@Override
	public boolean onItemEvent(String tag, int event)
	{
		switch (event) {
		case 2:
			if (tag.equals("text_edit")) {
				this.textEdit.setActive(false);
				// Restarting a running timer with zero delay runs the pending search at once
				// instead of after the pause.
				if (this.timer.isRunning())
					this.timer.start(0L);
				return true;
			}
			else if (tag.equals("clear_text")) {
				this.textEdit.setText(null);
				this.items.clear();
				// The empty dictionary has no address, so selecting it starts the position-based
				// search below.
				this.items.add(new BentoDictionary());
				this.listItem.refresh();
				return true;
			}
			break;

		case 3:
			if (tag.equals("text_edit")) {
				String text = this.textEdit.getText();
				if (text != null && text.length() > 0) {
					this.items.clear();
					this.listItem.refresh();
					// The search starts once the text has been left unchanged for a second.
					this.timer.start(1000L);
					this.animationItem.start();
					this.animationItem.setVisible(true);
				}
				else {
					// Empty text cancels any pending search and hides the animation.
					this.timer.stop();
					this.animationItem.stop();
					this.animationItem.setVisible(false);
					this.animationItem.repaint();
				}
				return true;
			}
			break;

		case 4:
			if (tag.equals("list"))	{
				int index = this.listItem.getSelectedIndex();
				// A negative index means nothing is selected.
				if (index >= 0) {
					BentoDictionary item = (BentoDictionary)this.items.get(index);
					if (!item.has("address")) {
						// An entry without an address starts a search around the current position.
						this.items.clear();
						this.listItem.refresh();
						this.textEdit.setText(null);
						LocationProvider location = LocationFactory.getInstance();
						Position coords = location.getLastPosition();
						this.animationItem.start();
						this.animationItem.setVisible(true);
						// With no last known position, a position request is made and
						// PositionCallback takes over; otherwise the timer starts at once with the
						// known coordinates.
						if (coords == null) {
							location.requestPosition(new PositionCallback(this));
						}
						else {
							this.timer.startAt(0L, coords);
						}
					}
					else if (this.pickListener == null || this.pickListener.onAction(0, item)) {
						this.appContext.closeDialog(true);
					}
				}
				return true;
			}
			break;
		}
		
		return super.onItemEvent(tag, event);
	}
	
}
