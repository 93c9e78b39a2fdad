package com.briderel.deletedmessages;

import com.briderel.deletedmessages.database.DatabaseAccess;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Each test starts as a fresh install: the process-wide DatabaseAccess is dropped, so the next one opens the
 * new test's database instead of the one an earlier test filled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() throws Exception {
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
