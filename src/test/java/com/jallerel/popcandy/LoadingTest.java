/*
 * Checks the loading stage. The first test runs startGame and expects exactly one LoadingScreen
 * before the MenuScreen, with every public static field of Assets filled. The second test wraps
 * the GL from StandInGLThread in a proxy that records which programs glDeleteProgram removes and
 * any later glUseProgram of them. It installs that proxy in both Gdx and the graphics object's own
 * gl fields, so all drawing on the way to the menu passes through it.
 */
package com.jallerel.popcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.StandInGLThread;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class LoadingTest extends GameHost {
	@Test
	public void loadingFillsEveryAssetThenOpensTheMenu() throws Exception {
		List<Screen> shown = startGame();
		assertEquals(2, shown.size());
		assertNotNull(((LoadingScreen) shown.get(0)).progressBar);
		assertTrue(shown.get(1) instanceof MenuScreen);
		// getFields gives only public fields, and the static ones are read with a null target.
		for (Field field : Assets.class.getFields()) {
			Object value = field.get(null);
			assertNotNull(field.getName(), value);
			if (value.getClass().isArray())
				for (int i = 0; i < Array.getLength(value); i++)
					// candy[0] and loading[3] are never filled.
					if (!(field.getName().equals("candy") && i == 0 || field.getName().equals("loading") && i == 3))
						assertNotNull(field.getName() + i, Array.get(value, i));
		}
		// Ten entries, one for each digit character that the score fonts look up.
		assertEquals(10, Assets.scoreHashMap.size());
	}

	@Test
	public void theMenuSwitchLeavesTheDisposedLoadingStageAlone() throws Exception {
		final Set<Object> deleted = new HashSet<Object>();
		final List<Object> usedAfterDelete = new ArrayList<Object>();
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glDeleteProgram"))
						deleted.add(args[0]);
					if (method.getName().equals("glUseProgram") && deleted.contains(args[0]))
						usedAfterDelete.add(args[0]);
					// Every call is passed on to the no-op GL, so ids and build status stay as it
					// gives them.
					return method.invoke(StandInGLThread.GL20, args);
				});
		StandInGLThread.start(activity);
		// The graphics object keeps its own gl and gl20 fields apart from Gdx's statics, so both
		// pairs are set, or some calls would miss the proxy.
		for (String name : new String[] { "gl", "gl20" }) {
			Field field = Gdx.graphics.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(Gdx.graphics, gl);
		}
		Gdx.gl = Gdx.gl20 = gl;
		for (int i = 0; i < 2000 && !(screen() instanceof MenuScreen); i++)
			play(0);
		assertTrue(screen() instanceof MenuScreen);
		assertEquals(1, deleted.size()); // the loading stage's batch
		// The one deleted program must never be bound again.
		assertEquals(new ArrayList<Object>(), usedAfterDelete);
	}
}
