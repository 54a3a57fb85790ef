package com.lansavik.shua.store;

import android.os.Environment;

import com.lansavik.shua.model.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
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
	private static final String storageDir = Environment
			.getExternalStorageDirectory().getPath() + "/lansavik/root";

	public static PersistentStore getInstance() { // 从文件里面拿，没有则新建
		PersistentStore localStore = loadFromFile();
		if (localStore == null) {
			localStore = new PersistentStore();
		}
		return localStore;
	}

	private static boolean saveToFile(PersistentStore store) {
		File file = new File(storageDir + File.separator + ".st.dat"); // 序列化存储的文件
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		boolean res = false;
		ObjectOutputStream os = null;
		try {
			os = new ObjectOutputStream(new FileOutputStream(file));
			os.writeObject(store);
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
		ObjectInputStream is = null;
		PersistentStore localStore = null;
		try {
			is = new ObjectInputStream(new FileInputStream(file));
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
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// 读文件出错时删除文件
		if (file.exists() && localStore == null) {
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

		taskRecord.id = idCounter.get();
		records.put(taskRecord.id, taskRecord);
		idCounter.incrementAndGet();
		dirty = true;
	}

	@Override
	public final void remove(List<Long> ids) {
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
