package com.lanretec.appeditor;

/**
 * Receives the status of a finished operation: 0 done, negative values are failures.
 */
public interface ResultCallback
{

	/**
	 * Callers mostly test against 0; some single out codes such as -1 and -17.
	 */
	void onResult(int status);

}
