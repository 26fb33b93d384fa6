/*
 * Builds a static index, under lock, from resource names to AssetEntry objects. ensureScanned
 * fills it on first use from the APK assets and then from the files directory. Plain files map to
 * themselves. Packs are selected by name prefix and extension; their header lists entries, and
 * each entry is recorded with its offset and size inside the pack. loadBytes looks a name up in
 * the index and reads it through its entry. reset empties the index so the next lookup scans
 * again.
 */
package com.renririo.pyramid.solitaire;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Hashtable;

public abstract class ResourceLoader {

	public static void reset () {
		synchronized (ResourceLoader.lock) {
			entries.clear();
			listed = false;
		}
	}

	/**
	 * Tries the app's files first and then the assets, without using the index; success only means
	 * a stream could be opened.
	 */
	public static boolean canOpen (String resource) {
		synchronized (ResourceLoader.lock) {
			InputStream f = null;
			try { f = new com.google.firebase.crashlytics.internal.common.c_2(resource, false).a(); } catch (Exception t) { }
			if(f == null) try { f = new com.google.firebase.crashlytics.internal.common.c_2(resource, true).a(); } catch (Exception t) { }
			if(f == null)
				return false;
			try {  f.close(); } catch(Exception e) { }
			return true;
		}
	}

	public static boolean exists (String file) {
		if(file.charAt(0) == '/')
			file = file.substring(1);
		synchronized (lock) {
			ensureScanned();
			if(entries.containsKey(file))
				return true;
		}
		return false;
	}

	public static byte[] loadBytes(String filename, boolean sigabrt) {
		synchronized (lock) {
			GS60_Android_Main.applet.setThreadValue(0);
			if(filename.charAt(0) == '/')
				filename = filename.substring(1);
			ensureScanned();
			AssetEntry e = (AssetEntry)entries.get(filename);
			byte[] data = null;
			if(e != null) {
				boolean size = e.source.a;
				data = e.readBytes(filename);
			} else {
				// A missing name is logged to Crashlytics only when sigabrt is set; otherwise the
				// method just returns null.
				if (sigabrt)
					GS60_Android_Main.firebaseCrashlyticsLog("ERROR attemting to load Filename:" + filename);
			}
			return data;
		}
	}

	public static void scanList(boolean isAsset, String[] list) {
		com.google.firebase.crashlytics.internal.common.c_2 source = new com.google.firebase.crashlytics.internal.common.c_2((String) null, isAsset);

		for(int i = 0;i < list.length;++i)
		{
			String filename = list[i];
			Hashtable map = entries;

			boolean storeLookup = false;
			// Names with prefix dl_ or pa_ always count as packs. Names with prefix dl- or pa-
			// count only if they contain "-X-", where X is the device size category; with category
			// X, "dl-a-X-b.obb" qualifies.
			if (filename.endsWith(".jet") || filename.endsWith(".bin") || filename.endsWith(".sav") || filename.endsWith(".obb")) {
				if (filename.startsWith("dl_") || filename.startsWith("pa_")) {
					storeLookup = true;
				} else if (filename.startsWith("dl-") || filename.startsWith("pa-")) {
					String sizeCategory = GS60_Android_Main.gs60_android_main.GetAndroidSizeCategory_Name();
					storeLookup = sizeCategory != null && filename.indexOf("-" + sizeCategory + "-") >= 0;
				}
			}
			if(storeLookup) {
				StringBuffer tempFilename = new StringBuffer(1024);
				com.google.firebase.crashlytics.internal.common.c_2 archive = new com.google.firebase.crashlytics.internal.common.c_2(filename, isAsset);
				InputStream zf = archive.a();

				// The first three 24-bit header values are skipped. The entry directory follows
				// the directory offset and entry count.
				readUint24(zf);
				readUint24(zf);
				readUint24(zf);
				int centralDirectoryOffset = readUint24(zf);

				int entryCount = readUint24(zf);
				// Entry data sits one resource after another, starting at the offset plus 12, with
				// a 3-byte step before each one. An offset of 100 and sizes 10 and 20 put the two
				// entries at 115 and 128.
				int fileOffset = centralDirectoryOffset + 12;
				for(int j = 0;j < entryCount;++j)
				{
					tempFilename.setLength(0);
					int resourceSize = 0;

					fileOffset += 3;
					resourceSize = readUint24(zf);
					boolean firstChar = true;

					for(;;)
					{
						char c = 0x0;
						// A failed read or the end of the stream yields 0, which ends the name. A
						// single leading '/' is dropped from the name.
						try { int r = zf.read(); if (r >= 0) c = (char)r; } catch (Exception lEx) { }
						if(!firstChar || c != '/') {
							if (c != 0x0)
								tempFilename.append(c);
							else
								break;
						}
						firstChar = false;
					}
					Object val = map.get(tempFilename.toString());
					// An entry is replaced when there is none yet, when the existing one is a
					// loose file, or when this pack's name sorts lower than the existing pack's
					// name, so among packs the lowest name wins.
					if(val == null || ((AssetEntry)val).source.b == null ||
							(archive.b != null && ((String) archive.b).compareTo((String) ((AssetEntry)val).source.b) < 0)) {
						map.put(tempFilename.toString(), new AssetEntry(archive, fileOffset, resourceSize));
					}
					fileOffset += resourceSize;
				}
				try { zf.close(); } catch (Exception le) { }
			} else {
				// ensureScanned scans assets first, so here a name is added only if it is new.
				if (isAsset) {
					if (!map.containsKey(filename)) {
						map.put(filename, new AssetEntry(source, 0, 0));
					}
				}
				else	// we always override assets from apk
					entries.put(filename, new AssetEntry(source, 0, 0));
			}
		}
	}

	/**
	 * Reads three bytes big-endian, so 01 02 03 gives 66051.
	 */
	public static int readUint24(InputStream zf)
	{
		int value = 0;
		for(int i = 0; i < 3; ++i)
		{
			try { value = (value << 8) + zf.read(); } catch (Exception le) { break; }
		}
		return value;
	}

	/**
	 * listed is set before scanning, so a scan that fails is not retried until reset.
	 * Files-directory names replace asset names because they are scanned second.
	 */
	public static void ensureScanned() {
		if(!listed) {
			listed = true;
			assetManager = GS60_Android_Main.gs60_android_main.getAssets();
			try {
				scanList(true, assetManager.list(""));
			}
			catch(Exception ex) {
				GS60_Android_Application.Loge("GS60", "AssetMgr: Exception getting AssetManager file list. exception: " + ex.getMessage());
			}
			try {
				scanList(false, GS60_Android_Main.gs60_android_main.getFilesDir().list());
			}
			catch(Exception ex) {
				GS60_Android_Application.Loge("GS60", "AssetMgr: Exception getting AssetManager file list. exception: " + ex.getMessage());
			}
		}
	}

	public final static Object lock = new Object();
	public static AssetManager assetManager;
	public static boolean listed;
	public static final Hashtable entries = new Hashtable();
}
