package com.jallerel.popcandy;

public interface IGoogleGameServiceUI 
{
    
    /**
     * Receives the current sign-in state so the UI can reflect it.
     */
    public abstract void updateUI(boolean isSignedIn);

}
