package com.lanretec.appeditor;

import java.util.Hashtable;

/**
 * Receives the status and the reply arguments of a server operation.
 */
public interface ResponseCallback
{

	/**
	 * Which keys args holds depends on the operation that answered.
	 */
	void onResponse(int status, Hashtable args);

}
