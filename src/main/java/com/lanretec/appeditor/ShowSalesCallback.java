/*
 * Completes a request tied to a notification: on code 0 it marks notification args[1] as seen,
 * looks up the item with that id and, by the command in args[0], shows the item for SHOW or opens
 * its sales view for SALES. Other commands, a missing item or a non-zero code do nothing beyond
 * hiding the progress.
 */
package com.lanretec.appeditor;

class ShowSalesCallback implements ResultCallback
{
    /**
     * Parent screen.
     */
    final AppContext screen;
    
    /**
     * Arguments.
     */
    final String[] args;
    
    ShowSalesCallback ( AppContext screen,
                        String[] args )
    {
        this.screen = screen;
        this.args = args;
    }
    
    @Override
    public void onResult ( int code ) 
    {
        screen.hideProgress();
        
        if(code==0)
        {
            // Mark notification seen.
            screen.session.markSeen(args[1]);

            // Open item.
            ListItem item = screen.session.findItem(
                                        this.args[1]);
            
            // Item found.
            if(item!=null)
            {
                if(args[0].equals("SHOW"))
                {
                    // Both branches go through the shared AppContext instance, not the screen
                    // field.
                    AppContext.getInstance().showItem(item);
                }
                else
                if(args[0].equals("SALES"))
                {
                    // Open shop.
                    AppContext.getInstance().showSales(item, null);
                }
            }
        }
    }   
}
