/*
 * Applies a loaded app to the editor. Unless IS_APP_EDITED is set, a successful reply replaces or
 * creates the app model and applies its items. In multi-branch mode it also loads the subscription
 * and promo code and fills in branch ids. It then trims the title, marks the pages initialized,
 * applies the theme and layout, stores the details, and refreshes the view if asked. The callback,
 * when given, receives the status through wrapCallback in every case.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.os.impl.SystemLog;
import com.lanretec.framework.util.BentoDictionary;

import java.util.Hashtable;

class AppLoadCallback implements ResponseCallback
{

	final AppEditor appEditor;
	final ResultCallback callback;
	final boolean refreshAfter;

	AppLoadCallback(AppEditor appEditor, ResultCallback callback, boolean refresh)
	{
		this.appEditor = appEditor;
		this.callback = callback;
		this.refreshAfter = refresh;
	}

	@Override
	public void onResponse(int status, Hashtable args)
	{
		// While local edits are flagged, the reply is neither applied nor followed by a refresh,
		// so the edits are not overwritten; the callback still gets the status.
		if (AppSettings.getBoolean("IS_APP_EDITED", false) == false) {
			if (status == 0) {
				// An existing model keeps its identity and only swaps its data.
				if (this.appEditor.app != null)
					this.appEditor.app.data = (BentoDictionary)args.get("app");
				else
					this.appEditor.app = new AppModel(this.appEditor, (BentoDictionary)args.get("app"));
				this.appEditor.applyItems(this.appEditor.app.getItems());
				if (AppEditor.multiBranch) {
					this.appEditor.loadSubscription(this.appEditor.wrapCallback(this.callback));
					this.appEditor.applyPromoCode(AppSettings.getString("SUBSCRIBE_PROMO_CODE", null),
							this.appEditor.wrapCallback(this.callback));
				}
				// The app title is limited to 28 characters.
				if (this.appEditor.app.getTitle().length() > 28)
					this.appEditor.app.setTitle(this.appEditor.app.getTitle().substring(0, 28));
				if (AppEditor.multiBranch) {
					// Only the first category is checked. If it has no branch id, every category
					// is given the current branch and the app is saved once with silentSave forced
					// on, after which the previous flag is restored.
					if (this.appEditor.app.getCategoryCount() > 0 && this.appEditor.app.getCategory(0).getBranchId() == null) {
						for (int i = 0; i < this.appEditor.app.getCategoryCount(); i++)
							this.appEditor.app.getCategory(i).data.put("branch_id", this.appEditor.getCurrentBranchId());
						boolean wasSilentSave = this.appEditor.silentSave;
						this.appEditor.silentSave = true;
						this.appEditor.saveApp(null);
						this.appEditor.silentSave = wasSilentSave;
					}
				}
				this.appEditor.pagesInitialized = true;
				this.appEditor.applyTheme(null, 0);
				this.appEditor.applyLayout(null, 0);
				this.appEditor.storeSection("APP_DETAILS", this.appEditor.app.data);
				// A non-zero app status must not run in the simulator.
				if (this.appEditor.app.getStatus() != 0 && AppSettings.getString("isAppetize", "0").equals("0") == false) {
					SystemLog.getInstance().log("Security breach: cant run in simulator when status is not unpublished");
					AppContext.getInstance().exit();
				}
			}
			if (this.refreshAfter)
				this.appEditor.refreshView();
		}
		// A null callback means the caller wants no result.
		if (this.callback != null)
			this.appEditor.wrapCallback(this.callback).onResult(status);
	}

}
