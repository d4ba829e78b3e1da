package com.lanretec.appeditor;

/**
 * Receives fetched content, or null when it could not be fetched.
 */
public interface ContentCallback
{

	/**
	 * content is null when the fetch failed.
	 */
	void onContent(byte[] content);

}
