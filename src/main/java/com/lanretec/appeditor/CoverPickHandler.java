/*
 * Receives a picked cover image. The picker writes into a newly allocated imageStore stream, and
 * the stored bytes are then read into the image cache under a generated id. That id is shown in
 * the cover field and passed to the editor along with the request string.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.ImagePickListener;
import com.lanretec.framework.ui.impl.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CoverPickHandler implements ImagePickListener
{
	final EditorScreen screen;
	int streamId;
	
	CoverPickHandler(EditorScreen screen)
	{
		this.screen = screen;
		
		// Stays -1 until openOutput allocates a stream, and onImagePicked reads that same stream,
		// so openOutput must run first.
		this.streamId = -1;
	}
	
	@Override
	public OutputStream openOutput()
	{
		this.streamId = this.screen.imageStore.allocate();
		
		return this.screen.imageStore.openOutput(this.streamId);
	}

	@Override
	public void onCancel()
	{
		
	}

	@Override
	public void onImagePicked(String request, byte[] data)
	{
		this.screen.beginEdit();
		
		InputStream in = this.screen.imageStore.openInput(this.streamId);
		
		// The id is the prefix plus the stream's hash code, for example COVER_IMAGE12345, and
		// serves as both the cache key and the value given to setCover.
		String coverId = "COVER_IMAGE" + in.hashCode();
		
		ImageCache.getInstance().put(coverId, in);
		
		try
		{
			in.close();
		}
		catch (IOException e)
		{
			
		}
		
		this.screen.coverField.setImage(coverId);
		this.screen.coverField.layout();
		
		this.screen.refreshCover();
		
		this.screen.editor.setCover(coverId, request);
		
		this.screen.editor.logEvent("app cover picked", 1);
	}
	
}
