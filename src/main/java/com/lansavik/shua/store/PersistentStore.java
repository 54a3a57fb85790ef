/*
 * Keeps tasks in a Hashtable keyed by id and persists the whole store with Java serialization to a
 * hidden file under external storage. getInstance reads that file back, accepting only listed
 * classes, and falls back to an empty store when reading fails. add assigns ids from a counter,
 * remove deletes and then writes once, and save writes only while saving is enabled and a change
 * is pending.
 */
package com.lansavik.shua.store;

import android.os.Environment;

import com.lansavik.shua.model.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class PersistentStore implements Store, Serializable {

	private Hashtable<Long, Task> records;
	private AtomicLong idCounter;
	private boolean dirty;
	private boolean saveEnabled;
	/**
	 * Resolved once, when the class loads, from the external storage directory at that time.
	 */
	private static final String storageDir = Environment
			.getExternalStorageDirectory().getPath() + "/lansavik/root";
	/**
	 * The only classes read back from the file, which lies on shared storage: the store and what
	 * it holds.
	 */
	private static final List<String> storedClasses = Arrays.asList(PersistentStore.class.getName(),
			Task.class.getName(), Hashtable.class.getName(), AtomicLong.class.getName(),
			Long.class.getName(), Number.class.getName());

	public static PersistentStore getInstance() { // 从文件里面拿，没有则新建
		PersistentStore localStore = loadFromFile();
		if (localStore == null) {
			localStore = new PersistentStore();
		}
		return localStore;
	}

	private static boolean saveToFile(PersistentStore store) {
		File file = new File(storageDir + File.separator + ".st.dat"); // 序列化存储的文件
		// The directory is created on first save; if creation fails, opening the file throws and
		// the method returns false.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		boolean res = false;
		ObjectOutputStream os = null;
		try {
			os = new ObjectOutputStream(new FileOutputStream(file));
			os.writeObject(store);
			// Reached only when writeObject completes, so the result is true only for a full
			// write; flush or close failures are printed but do not change it.
			res = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.flush();
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	private static PersistentStore loadFromFile() {
		File file = new File(storageDir + File.separator + ".st.dat");
		FileInputStream in = null;
		ObjectInputStream is = null;
		PersistentStore localStore = null;
		try {
			in = new FileInputStream(file);
			is = new ObjectInputStream(in) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Number is listed because serialization also resolves superclasses, and both
					// Long and AtomicLong extend it.
					if (!storedClasses.contains(desc.getName())) {
						// A rejected class surfaces as an IOException below, so loading returns
						// null.
						throw new InvalidClassException(desc.getName(), "not a stored class");
					}
					return super.resolveClass(desc);
				}
			};
			localStore = (PersistentStore) is.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closing the object stream closes the file too; without one, the file is closed alone.
			if (in != null) {
				try {
					(is != null ? is : in).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// 读文件出错时删除文件
		if (file.exists() && localStore == null) {
			// Any failed read, including a rejected class, deletes the file so the next start
			// begins with an empty store.
			file.delete();
		}
		return localStore;
	}

	public PersistentStore() { // 只是初始化属性
		idCounter = new AtomicLong(0L); // 原子操作--变量
		records = new Hashtable<Long, Task>(); // 建立了哈希表
		saveEnabled = true;
		dirty = false;
	}

	@Override
	public final void add(Task taskRecord) {

		// The id is the counter before incrementing: the first task gets 0 and the next gets 1.
		// Removed ids are never reused, and add does not write to the file.
		taskRecord.id = idCounter.get();
		records.put(taskRecord.id, taskRecord);
		idCounter.incrementAndGet();
		dirty = true;
	}

	@Override
	public final void remove(List<Long> ids) {
		// With saving disabled, the save inside the loop returns at once, so the file is written a
		// single time, after all removals.
		saveEnabled = false;
		for (long id : ids) {
			this.records.remove(id);
			dirty = true;
			save();
		}
		saveEnabled = true;
		save();
	}

	@Override
	public final List<Task> getAll() {
		// Order follows Hashtable iteration, not insertion or id order.
		List<Task> list = new LinkedList<Task>();
		if (records.isEmpty()) {
			return list;
		}
		for (Map.Entry<Long, Task> entry : records.entrySet()) {
			list.add(entry.getValue());
		}
		return list;
	}

	public final void save() {
		if (!saveEnabled) {
			return;
		}
		if (dirty) {
			saveToFile(this);
		} else {
			dirty = false;
		}
	}
}
