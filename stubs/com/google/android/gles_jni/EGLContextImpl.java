/*
 * Stand-in for the device's EGL context: Android's own needs a native library that the host lacks.
 * Its GL is the no-op GL of StandInGLThread.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

import com.badlogic.gdx.backends.android.StandInGLThread;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long context) {
		mEGLContext = context;
	}

	@Override
	public GL getGL() {
		// Every context returns the same no-op GL, unlike Android's device GL.
		return StandInGLThread.GL10;
	}
}
