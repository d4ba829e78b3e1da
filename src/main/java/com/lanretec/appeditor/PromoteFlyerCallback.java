package com.lanretec.appeditor;

/**
 * Looks up the promoted flyer and stores it once the request succeeds.
 */
class PromoteFlyerCallback implements ResultCallback
{
	
	final AppEditor appEditor;
	
	PromoteFlyerCallback(AppEditor appEditor)
	{
		this.appEditor = appEditor;
	}
	
	@Override
	public void onResult(int status)
	{
		if (status == 0) {
			// The promoted flyer is looked up in the flyers already loaded. It is stored only when
			// found, and a previously stored section stays otherwise.
			this.appEditor.promotedFlyer = this.appEditor.findFlyer(this.appEditor.getPromotedFlyerId());
			if (this.appEditor.promotedFlyer != null) {
				this.appEditor.storeSection("PROMOTE_FLYER", this.appEditor.promotedFlyer.data);
			}
		}
	}

}
