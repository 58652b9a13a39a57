package com.dallarel.gmsy;

import android.widget.ListView;
import android.widget.RadioButton;

import com.dallarel.gmsy.activity.ContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHarness.startServer();
    }

    @Test
    public void opensOnHomeWithTheServersGames() {
        final ContentActivity activity = Robolectric.buildActivity(ContentActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_home)).isChecked());
        assertEquals("首页", ((RadioButton) activity.findViewById(R.id.rb_home)).getText().toString());
        AppHarness.waitUntil("home lists", new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) activity.findViewById(R.id.listView_hot)).getCount() > 0;
            }
        });
    }
}
