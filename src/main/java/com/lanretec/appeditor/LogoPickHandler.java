/*
 * Receives a picked logo image. The picker writes into a newly allocated imageStore stream, and
 * that stream's contents are read into the image cache under a LOGO_IMAGE id. The id is shown in
 * the logo field, handed to the editor with the request and followed by a saver refresh.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.ImagePickListener;
import com.lanretec.framework.ui.impl.ImageCache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class LogoPickHandler implements ImagePickListener
{
	final EditorScreen screen;
	int streamId;
	
	LogoPickHandler(EditorScreen screen)
	{
		this.screen = screen;
		
		// Stays -1 until openOutput allocates the stream that onImagePicked later reads.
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
		
		String logoId = "LOGO_IMAGE" + in.hashCode();
		
		ImageCache.getInstance().put(logoId, in);
		
		try
		{
			in.close();
		}
		catch (IOException e)
		{
			
		}
		
		this.screen.logoField.setImage(logoId);
		this.screen.editor.setLogo(logoId, request);
		this.screen.saver.refresh();
		
		this.screen.editor.logEvent("app picture picked", 1);
	}
	
}
