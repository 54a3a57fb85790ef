package com.lansavik.shua.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lansavik.shua.model.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PersistentStore: the statistics queue kept in memory and in one file on external storage. */
@RunWith(RobolectricTestRunner.class)
public class PersistentStoreTest {
	private File file;

	@Before
	public void setUp() throws Exception {
		Field dir = PersistentStore.class.getDeclaredField("storageDir");
		dir.setAccessible(true);
		file = new File(dir.get(null) + "/.st.dat");
		file.delete();
	}

	private static Task task(int type, String payload) {
		Task t = new Task();
		t.eventType = type;
		t.payload = payload;
		return t;
	}

	private static Map<Long, String> byId(Store store) {
		Map<Long, String> map = new HashMap<Long, String>();
		for (Task t : store.getAll()) {
			map.put(t.id, t.eventType + ":" + t.payload);
		}
		return map;
	}

	@Test
	public void addRemoveSaveLoadRoundTrip() throws Exception {
		PersistentStore store = PersistentStore.getInstance();
		assertEquals(0, store.getAll().size());
		for (int i = 0; i < 13; i++) {
			store.add(task(i, "p" + i));
		}
		Map<Long, String> all = byId(store);
		assertEquals(13, all.size());
		for (long id = 0; id < 13; id++) {
			assertEquals(id + ":p" + id, all.get(id));
		}
		// Nothing is written until saved or removed from.
		assertFalse(file.exists());
		store.save();
		assertEquals(all, byId(PersistentStore.getInstance()));

		// A batch removal, with an id that is not there, saves what is left.
		store.remove(Arrays.asList(0L, 1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 99L));
		Map<Long, String> left = byId(store);
		assertEquals(3, left.size());
		assertEquals("10:p10", left.get(10L));
		PersistentStore loaded = PersistentStore.getInstance();
		assertEquals(left, byId(loaded));
		// Ids go on from where the saved store stopped.
		loaded.add(task(20, "new"));
		assertEquals("20:new", byId(loaded).get(13L));
		assertEquals(4, byId(loaded).size());
	}

	@Test
	public void unreadableFileIsDroppedForAnEmptyStore() throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write("not a store".getBytes("UTF-8"));
		out.close();
		assertTrue(PersistentStore.getInstance().getAll().isEmpty());
		assertFalse(file.exists());

		// A file that holds an object of another class is not read back either.
		ObjectOutputStream other = new ObjectOutputStream(new FileOutputStream(file));
		other.writeObject(new Date(0));
		other.close();
		assertTrue(PersistentStore.getInstance().getAll().isEmpty());
		assertFalse(file.exists());
	}
}
