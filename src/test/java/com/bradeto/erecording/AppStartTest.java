package com.bradeto.erecording;

import android.app.Activity;

import com.bradeto.erecording.activity.InitialSetUpActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;


import static org.junit.Assert.assertEquals;

/** The README's start command: the app from its launcher to its first screen, as a picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void aFreshInstallOpensTheInitialSetUpScreen() throws Exception {
        Activity first = launchAndSettle();
        System.out.println("First screen: " + first.getClass().getName());
        snapshot(first, "start-screen");
        assertEquals(InitialSetUpActivity.class, first.getClass());
    }
}
