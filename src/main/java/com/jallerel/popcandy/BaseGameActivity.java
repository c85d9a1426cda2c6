/*
 * Gives a libGDX Android app one Play Games client, built on first use. getApiClient creates and
 * keeps it, beginUserInitiatedSignIn connects it, and the onConnected callback passes success on
 * to the subclass through onSignInSucceeded. isSignedIn never builds a client: with none built yet
 * it reads false.
 */
package com.jallerel.popcandy;

import android.app.AlertDialog;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * An AndroidApplication signed in to Play Games through its GoogleApiClient. Sign-in starts only
 * when asked for; its result comes back through onSignInSucceeded.
 */
public abstract class BaseGameActivity extends AndroidApplication implements
		GoogleApiClient.ConnectionCallbacks {
	private GoogleApiClient mClient;

	public GoogleApiClient getApiClient() {
		// Built only once and then kept, so sign-in and every later call share the same client and
		// the same connection state.
		if (mClient == null)
			mClient = new GoogleApiClient.Builder(this, this).addApi(Games.API).build();
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient != null && mClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		getApiClient().connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		onSignInSucceeded();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public void showAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}
}
