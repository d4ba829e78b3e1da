package com.lanretec.appeditor;

import java.util.Enumeration;

/**
 * Once the request succeeds, submits the pending states and commits the saver if any
 * pending change no longer matches the revision of its cached entry.
 */
class PendingChangesCallback implements ResultCallback
{

	final AppEditor appEditor;
	final AppStateSaver saver;
	
	PendingChangesCallback(AppEditor appEditor, AppStateSaver saver)
	{
		this.appEditor = appEditor;
		this.saver = saver;
	}
	
	@Override
	public void onResult(int status)
	{
		if (status == 0) {
			// Submitted states are cleared only on success, so a failure keeps them for a later
			// try.
			if (this.appEditor.pendingStates.size() > 0) {
				this.saver.commitStates(this.appEditor.pendingStates);
				this.appEditor.pendingStates.removeAllElements();
			}

			if (this.appEditor.pendingChanges.size() > 0) {
				Enumeration changes = this.appEditor.pendingChanges.elements();
				while (changes.hasMoreElements()) {
					PendingChange change = (PendingChange)changes.nextElement();
					String key = change.getKey();
					// Every pending change needs a cached entry, or the revision check fails.
					CachedEntry entry = (CachedEntry)this.appEditor.entries.get(key);
					// One mismatch is enough: commit runs once and the scan stops.
					if (change.revision != entry.getRevision()) {
						this.saver.commit();
						break;
					}
				}
			}
			
			// All pending changes are cleared after the check, whether it committed or not.
			this.appEditor.pendingChanges.removeAllElements();
		}
	}
	
}
