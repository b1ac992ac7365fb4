/*
 * Reads and writes one serialized WeatherInfo in the app's files directory. WeatherService reads
 * it to decide whether to refetch and writes it after each successful fetch, using the file's age
 * as the cache's age.
 */
package com.evrotia.goscreenlock.theme.changeful.weather.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The cached weather of the last successful fetch, kept in one file of the theme.
 */
public final class WeatherDataReader {
	static final String CACHE_FILE = "weather_cache";

	private final File file;

	public WeatherDataReader(Context context) {
		file = new File(context.getFilesDir(), CACHE_FILE);
	}

	/**
	 * Null when there is no cache or it can't be read.
	 */
	public WeatherInfo read() {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (WeatherInfo) in.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			return null;
		}
	}

	/**
	 * Milliseconds since the cache was written; the file's modification time marks it.
	 */
	long age() {
		return System.currentTimeMillis() - file.lastModified();
	}

	void write(WeatherInfo info) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(info);
		}
	}
}
