/*
 * Stand-in for Google Play services' GoogleApiClient. No sign-in service is reached: connect()
 * signs in at once and calls back onConnected.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);
	}

	public static class Builder {
		private final ConnectionCallbacks callbacks;
		private final List<Api> apis = new ArrayList<Api>();

		public Builder(Context context, ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, apis);
		}
	}

	private final ConnectionCallbacks callbacks;
	private final List<Api> apis;
	private boolean connected;

	GoogleApiClient(ConnectionCallbacks callbacks, List<Api> apis) {
		this.callbacks = callbacks;
		this.apis = apis;
	}

	/**
	 * Connects at once on the caller's thread and calls back before returning, where Play services
	 * connects asynchronously.
	 */
	public void connect() {
		connected = true;
		Log.i("GoogleApiClient", "connect " + apis);
		callbacks.onConnected(null);
	}

	public boolean isConnected() {
		return connected;
	}
}
