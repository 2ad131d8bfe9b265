package com.cybebex.bixin;

import android.app.Application;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    public static class A extends AppCompatActivity {}
    @Test public void runs() {
        A a = Robolectric.buildActivity(A.class).setup().get();
        a.setTheme(R.style.AppTheme);
        assertEquals("上门按摩", a.getString(R.string.app_name));
    }
}
