/*
 * File-backed JSON cache. get builds an instance over a subfolder of the app cache directory, put
 * writes a JSONObject as UTF-8 to a file named by the key's hashCode, and getAsJSONObject reads
 * the file back and parses it. Errors in either direction are swallowed, so a caller sees a failed
 * read as null.
 */
package com.hospital.tools;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 简单的文件缓存：每个键一个文件，存放在应用缓存目录下
 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		// The result of mkdirs is ignored; it returns false when the folder already exists.
		dir.mkdirs();
		return new ACache(dir);
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	/** 保存；值为 null 时不保存 */
	public void put(String key, JSONObject value) {
		if (value == null) {
			return;
		}
		// Overwrites any earlier value for the key; try-with-resources closes the stream even when
		// the write fails.
		try (FileOutputStream out = new FileOutputStream(file(key))) {
			out.write(value.toJSONString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 读取；没有缓存时返回 null */
	public JSONObject getAsJSONObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try (InputStream in = new FileInputStream(f)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			// A corrupt or empty file makes parsing fail or yield null, so it is reported as null
			// just like a missing entry.
			return JSON.parseObject(new String(bytes.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
