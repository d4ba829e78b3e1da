package com.lanretec.appeditor;

import com.lanretec.framework.util.BentoDictionary;

/**
 * A category of the app: {"id", "title", "branch_id"}.
 */
public class ListEntry
{

	public BentoDictionary data;

	ListEntry(BentoDictionary data)
	{
		this.data = data;
	}

	public String getKey()
	{
		return this.data.getString("id");
	}

	/**
	 * Returned as stored, without going through getString as getKey does.
	 */
	public Object getBranchId()
	{
		return this.data.get("branch_id");
	}

}
