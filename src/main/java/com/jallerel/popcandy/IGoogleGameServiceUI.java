package com.jallerel.popcandy;

public interface IGoogleGameServiceUI 
{
    
    /**
     * Receives whether the sign-in button should show, that is, whether the player is not signed in.
     */
    public abstract void updateUI(boolean isShow);

}
