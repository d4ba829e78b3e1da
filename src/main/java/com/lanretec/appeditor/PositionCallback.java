package com.lanretec.appeditor;

import com.lanretec.framework.os.Position;
import com.lanretec.framework.os.PositionListener;

/**
 * Starts the address search around the position once it is known.
 */
class PositionCallback implements PositionListener
{

	final ListItemActionListener owner;

	PositionCallback(ListItemActionListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onPosition(Position position)
	{
		// Runs on every reported position, so each report calls the owner's timer again with 0 and
		// that position.
		this.owner.timer.startAt(0L, position);
	}

}
