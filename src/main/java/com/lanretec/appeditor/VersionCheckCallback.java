/*
 * After a version check, hides the progress and, on code 0, compares the stored
 * LATEST_CUST_VERSION setting with the app's version, showing the update prompt when the stored
 * one is greater; a missing setting skips it.
 */
package com.lanretec.appeditor;

class VersionCheckCallback implements ResultCallback
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    VersionCheckCallback ( AppContext screen )
    {
        this.screen = screen;
    }
    
    @Override
    public void onResult ( int code ) 
    {
        screen.hideProgress();
        
        if(code==0)
        {
            // Get current remote version.
            String latestVersion = 
                    AppSettings.getString("LATEST_CUST_VERSION",null);
            
            // Newer version available.
            if(latestVersion!=null&&
               latestVersion.compareTo(screen.session.getApp().getVersion())>0)
            {
                // The comparison is lexicographic, so 1.2 against 1.1 is greater at the third
                // character and the prompt shows.
                screen.showVersionUpdate();
            }
        }
    }   
}
