package com.jallerel.popcandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class LoadingTest extends GameHost {
	@Test
	public void loadingFillsEveryAssetThenOpensTheMenu() throws Exception {
		List<Screen> shown = startGame();
		assertEquals(2, shown.size());
		assertNotNull(((LoadingScreen) shown.get(0)).progressBar);
		assertTrue(shown.get(1) instanceof MenuScreen);
		for (Field field : Assets.class.getFields()) {
			Object value = field.get(null);
			assertNotNull(field.getName(), value);
			if (value.getClass().isArray())
				for (int i = 0; i < Array.getLength(value); i++)
					// candy[0] and loading[3] are never filled.
					if (!(field.getName().equals("candy") && i == 0 || field.getName().equals("loading") && i == 3))
						assertNotNull(field.getName() + i, Array.get(value, i));
		}
		assertEquals(10, Assets.scoreHashMap.size());
	}
}
