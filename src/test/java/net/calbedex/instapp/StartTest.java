package net.calbedex.instapp;

import android.content.Intent;

import net.calbedex.instapp.a_signup.Signup;
import net.calbedex.instapp.a_signup.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestSupport {

    @Test
    public void freshInstallWithoutBackendGoesOnToSignup() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(Signup.class.getName(), next.getComponent().getClassName());
    }
}
