package com.lanretec.appeditor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Slots holding picked images in memory: a slot is written once through openOutput and read
 * through openInput.
 */
class ImageStore
{

	private final Vector slots = new Vector();

	/**
	 * Slots are never removed, so an index returned here stays valid for the store's life.
	 */
	int allocate()
	{
		this.slots.addElement(new ByteArrayOutputStream());
		return this.slots.size() - 1;
	}

	OutputStream openOutput(int slot)
	{
		return (OutputStream)this.slots.elementAt(slot);
	}

	InputStream openInput(int slot)
	{
		// Each call copies the bytes written so far into a new stream.
		return new ByteArrayInputStream(((ByteArrayOutputStream)this.slots.elementAt(slot)).toByteArray());
	}

}
