/*
 * Stand-in for the device's GPU and GL thread, which the host lacks. The GL does nothing: it hands
 * out fresh ids, reports every shader and program as built and answers "" for strings. The thread's
 * part is played by the caller: start() once, then frame() for each frame it wants drawn.
 */
package com.badlogic.gdx.backends.android;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public final class StandInGLThread {
	private static final int GL_COMPILE_STATUS = 0x8B81, GL_LINK_STATUS = 0x8B82;
	private static int nextId = 1;

	private static final InvocationHandler NO_OP = new InvocationHandler() {
		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			if (method.getDeclaringClass() == Object.class)
				return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? 0 : "GL stand-in";
			// Unlike a real GL, one counter starting at 1 hands out ids for every kind of object,
			// so no two objects ever share an id.
			if (name.startsWith("glGen") && args.length == 2 && args[1] instanceof IntBuffer) {
				IntBuffer ids = (IntBuffer) args[1];
				for (int i = 0; i < (Integer) args[0]; i++)
					ids.put(ids.position() + i, nextId++);
			} else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = (Integer) args[1];
				// Every shader compiles and every program links here, whatever its source, where a
				// real GL can report failure.
				if (pname == GL_COMPILE_STATUS || pname == GL_LINK_STATUS)
					((IntBuffer) args[2]).put(((IntBuffer) args[2]).position(), 1);
			} else if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) {
				return nextId++;
			}
			if (type == String.class)
				return "";
			if (type == boolean.class)
				return false;
			if (type == int.class)
				return 0;
			if (type == float.class)
				return 0f;
			return null;
		}
	};

	public static final GL20 GL20 = (GL20) Proxy.newProxyInstance(StandInGLThread.class.getClassLoader(),
			new Class<?>[] { GL20.class }, NO_OP);
	public static final javax.microedition.khronos.opengles.GL10 GL10 = (javax.microedition.khronos.opengles.GL10) Proxy
			.newProxyInstance(StandInGLThread.class.getClassLoader(),
					new Class<?>[] { javax.microedition.khronos.opengles.GL10.class }, NO_OP);

	/** Gives the app the GL and sizes its surface to its view, which creates the game. */
	public static void start(AndroidApplication app) {
		AndroidGraphics graphics = app.graphics;
		graphics.gl = graphics.gl20 = GL20;
		Gdx.gl = Gdx.gl20 = GL20;
		graphics.onSurfaceChanged(GL10, graphics.view.getWidth(), graphics.view.getHeight());
	}

	public static void frame(AndroidApplication app) {
		app.graphics.onDrawFrame(GL10);
	}

	/**
	 * Runs a lifecycle call, such as the activity's pause or destroy, that waits until the GL thread
	 * has drawn a frame: while it waits, another thread draws that frame.
	 */
	public static void framesDuring(final AndroidApplication app, Runnable call) throws InterruptedException {
		final AtomicBoolean done = new AtomicBoolean();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!done.get())
					if (app.graphics.pause || app.graphics.destroy)
						frame(app);
			}
		});
		thread.start();
		try {
			call.run();
		} finally {
			done.set(true);
			thread.join();
		}
	}
}
