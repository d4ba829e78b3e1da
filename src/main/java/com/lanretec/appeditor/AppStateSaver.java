package com.lanretec.appeditor;

import com.lanretec.framework.util.DataList;

import java.util.Vector;

/**
 * Settles the editor's local state once the server has taken it: commit() ends the local edit
 * (the app as shown is now the server's), commitStates() keeps the states the server confirmed.
 */
public class AppStateSaver
{

	final AppEditor editor;

	public AppStateSaver(AppEditor editor)
	{
		this.editor = editor;
	}

	public void commit()
	{
		// app is read after resetApp, which may leave it null, so the store is skipped then.
		this.editor.resetApp();
		if (this.editor.app != null)
			this.editor.storeSection("APP_DETAILS", this.editor.app.data);
		this.editor.refreshView();
	}

	public void commitStates(Vector states)
	{
		DataList list = new DataList();
		// The states are copied into a new list, so later changes to the vector do not reach the
		// stored section.
		list.addAll(states);
		this.editor.storeSection("STATES", list);
	}

	public void refresh()
	{
		this.editor.refreshView();
	}

}
