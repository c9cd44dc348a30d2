package com.example.trafikmpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 17: BorangKompaun opens with its four tabs and switches between them. */
@RunWith(RobolectricTestRunner.class)
public class BorangKompaunTest {

	@Test
	public void empatTabBerganti() {
		BorangKompaun borang = Robolectric.buildActivity(BorangKompaun.class).setup().get();
		FragmentTabHost host = (FragmentTabHost) borang.findViewById(android.R.id.tabhost);

		// opens on its first tab, which shows its tag
		assertEquals("tab1", host.getCurrentTabTag());
		assertShown(borang, "tab1");

		// every tab opens its fragment, the "Kompaun" tab too
		for (String tag : new String[] {"tab2", "tab3", "tab4", "tab1"}) {
			host.setCurrentTabByTag(tag);
			ShadowLooper.idleMainLooper();
			assertEquals(tag, host.getCurrentTabTag());
			assertShown(borang, tag);
		}
	}

	private static void assertShown(BorangKompaun borang, String tag) {
		Fragment tab = borang.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(tag + " is a FragmentTab", tab instanceof FragmentTab);
		assertTrue(tag + " is shown", tab.isVisible());
		assertEquals(tag, ((TextView) tab.getView()).getText().toString());
	}
}
