/*
 * Reports storage and process details to native code and copies bundled assets to disk on
 * background threads. CheckSDCard tests whether external storage is mounted and writable. It then
 * picks a storage path through getSDCardName, measures that path's free space in KB and passes
 * everything to nativeCheckSDCard. copyAssetTask builds an AssetsTask thread from a '|'-separated
 * asset list, stores it in the shared taskMap under a new id and starts it. The getTask* and
 * isFinishCopyTask calls then look the task up by that id until the thread removes itself.
 */
package org.cocos2dx.lib;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ZTAssetsHelp {

	/**
	 * Result of the last CheckSDCard probe. It stays false until CheckSDCard runs, so
	 * getCurrentDirFreeMemKB measures internal storage before then.
	 */
	private static boolean isSDMounted = false;
	/**
	 * Running copy tasks keyed by taskID. copyAssetTask adds entries and AssetsTask.close removes
	 * them when the thread ends.
	 */
	private static ConcurrentHashMap<Integer, AssetsTask> taskMap = new ConcurrentHashMap<Integer, AssetsTask>();
	/**
	 * incrementAndGet makes the first id 1, so the -1 failure value from copyAssetTask never
	 * matches a real task.
	 */
	private static AtomicInteger idIndexer = new AtomicInteger();

	private static native void nativeCheckSDCard(boolean isMounted,
			String rootPath, String sdcardPath, int processID,
			long currentTotalMemory);

	public static void CheckSDCard() {

		// Reset first so that an earlier true result never survives a call where storage is no
		// longer mounted.
		isSDMounted = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			isSDMounted = true;
		}

		if (isSDMounted) {
			// probe that the external storage is writable
			String sdcardpath = System.getenv("EXTERNAL_STORAGE")+"/wujisk";
			File tFile = new File(sdcardpath);
			if (tFile.exists()) {
				// A leftover directory must go first because mkdirs returns false when the
				// directory already exists, which would mark storage as unwritable.
				tFile.delete();
			}
			// Storage counts as usable only if the probe directory can actually be created; it is
			// deleted again straight after.
			isSDMounted = tFile.mkdirs();
			if (tFile.exists()) {
				tFile.delete();
			}
		}

		if (isSDMounted) {
			String currentPath = getSDCardName();
			long avalible = getDirFreeMemory(currentPath);
			// Converts bytes to KB. The later (int) cast holds values up to Integer.MAX_VALUE KB.
			avalible /= 1024;
			CheckSDCard(isSDMounted, getRootPath(), currentPath,
					getProcessId(), (int) avalible);
		} else {
			// Without usable external storage, the free space of the app's internal files
			// directory is reported and the SD path is null; the overload turns that null into an
			// empty string.
			long avalible = getDirFreeMemory(getRootPath());
			avalible /= 1024;
			CheckSDCard(isSDMounted, getRootPath(), null, getProcessId(),
					(int) avalible);
		}
	}

	/**
	 * Returns the path of Dev_MountInfo's external entry, falling back to its internal entry.
	 * Returns null when there is no instance or neither entry exists.
	 */
	public static String getExternalStorageDir() {
		Dev_MountInfo instance = Dev_MountInfo.getInstance();
		String path = null;
		if (instance != null) {
			Dev_MountInfo.DevInfo external = instance.getExternalInfo();
			if (external == null) {
				external = instance.getInternalInfo();
			}
			if (external != null) {
				String label = external.getLabel();
				String mount_point = external.getMount_point();
				path = external.getPath();
				String sysfs_path = external.getSysfs_path();

			}
		}
		return path;
	}

	/**
	 * Chooses among the EXTERNAL_STORAGE, SECONDARY_STORAGE and Dev_MountInfo paths by total
	 * capacity, defaulting to EXTERNAL_STORAGE. A null or unreadable path measures 0, so it never
	 * wins a greater-than comparison.
	 */
	public static String getSDCardName() {
		String path1 = System.getenv("EXTERNAL_STORAGE");
		String path2 = System.getenv("SECONDARY_STORAGE");

		String path3 = getExternalStorageDir();
		long avaiable1 = getDirTotalMemory(path2);
		if (avaiable1 <= 0) {

		}
		avaiable1 = getDirTotalMemory(path1);
		long avaiable2 = getDirTotalMemory(path2);
		long avaiable3 = getDirTotalMemory(path3);

		String ret = path1;

		Log.i("getSDCardName", "aaaaaaaaaaaaaaaaaaaaaaaaa");
		// 2 GiB. The trailing 2l makes the last multiplication long, so the 2147483648 result does
		// not overflow int.
		long maxSize = 1024 * 1024 * 1024 * 2l;
		// A primary volume above 2 GiB is kept without comparing the others. Example: primary 1
		// GB, secondary 8 GB and third 4 GB gives the secondary path; with secondary 0 the third
		// path wins.
		if (avaiable1 > maxSize) {
			Log.i("getSDCardName", "bbbbbbbbbbbbbbbbbbbbbbbbbbb" + maxSize);
		} else if (avaiable2 > avaiable1) {
			Log.i("getSDCardName", "ccccccccccccccccccccccccc");
			if (avaiable3 > avaiable2) {
				ret = path3;
			} else {
				ret = path2;
			}
		} else {
			Log.i("getSDCardName", "dddddddddddddddddddddd");
			if (avaiable3 > avaiable1) {
				ret = path3;
			}
		}

		return ret;
	}

	public static long getCurrentDirFreeMemKB() {
		if (isSDMounted) {
			String currentPath = getSDCardName();
			return getDirFreeMemory(currentPath) / 1024;
		} else {
			return getDirFreeMemory(getRootPath()) / 1024;
		}
	}

	/**
	 * Free bytes, computed as block size times available blocks. Any StatFs failure, such as a
	 * missing path, yields 0.
	 */
	public static long getDirFreeMemory(String path) {
		long mAvailTotal = 0;
		try {
			StatFs fs = new StatFs(path);

			long blockSize = fs.getBlockSize();
			long blockAvailable = fs.getAvailableBlocks();
			mAvailTotal = blockSize * blockAvailable;
		} catch (Exception e) {
		}
		return mAvailTotal;
	}

	/**
	 * Total capacity in bytes. A null path or a StatFs failure yields 0, which getSDCardName
	 * relies on to rank missing volumes last.
	 */
	public static long getDirTotalMemory(String path) {
		long mAvailTotal = 0;
		if (path != null) {
			try {
				StatFs fs = new StatFs(path);

				long blockSize = fs.getBlockSize();
				long blockTotal = fs.getBlockCount();
				mAvailTotal = blockSize * blockTotal;
			} catch (Exception e) {
			}
		}
		return mAvailTotal;
	}

	public static String getRootPath() {
		String path = Cocos2dxActivity.getInstance().getFilesDir().getPath();
		return path;
	}

	/**
	 * Returns the pid of the process whose name equals the package name, or 0 when no such process
	 * is listed.
	 */
	public static int getProcessId() {
		ActivityManager mActivityManager = (ActivityManager) Cocos2dxActivity
				.getInstance().getSystemService(
						Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningAppInfos = mActivityManager
				.getRunningAppProcesses();
		for (int i = 0; i < runningAppInfos.size(); ++i) {
			if (runningAppInfos.get(i).processName
					.equals(Cocos2dxActivity.getInstance()
							.getPackageName())) {
				return runningAppInfos.get(i).pid;
			}
		}
		return 0;
	}

	/**
	 * Case-insensitive prefix match on running process names. For example, "com.a" matches both
	 * "com.a:push" and "com.ab".
	 */
	public static boolean checkPlugIn(String pack){
		ActivityManager mActivityManager = (ActivityManager) Cocos2dxActivity
				.getInstance().getSystemService(
						Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningAppInfos = mActivityManager
				.getRunningAppProcesses();
		Log.i("checkPlugIn--------------------",pack);
		for (int i = 0; i < runningAppInfos.size(); ++i) {
			String pName=runningAppInfos.get(i).processName;
			Log.i("checkPlugIn",pName);
			if( pName.toLowerCase().startsWith(pack.toLowerCase())){
				Log.i("checkPlugIn","bingo");
				return true;
			}
		}
		return false;
	}

	/**
	 * Null paths become empty strings so that native code always receives a string.
	 */
	public static void CheckSDCard(boolean isMounted, String rootPath,
			String sdcardPath, int processID, int currentTotalMemory) {
		if (rootPath == null)
			rootPath = "";
		if (sdcardPath == null)
			sdcardPath = "";
		nativeCheckSDCard(isMounted, rootPath, sdcardPath, processID,
				currentTotalMemory);

	}

	/**
	 * Copies its queued AssetFile entries one after another on its own thread. curFileSize counts
	 * bytes of the file in progress; curReadedSize counts bytes of files already finished.
	 */
	private static class AssetsTask extends Thread {
		public final int taskID;
		final File dst_file_dir;
		final LinkedBlockingQueue<AssetFile> fileQueue;
		final long totalSize;
		final AtomicLong curFileSize;
		final AtomicLong curReadedSize;
		boolean isFinish;

		public AssetsTask(String assets_src, String dst_file_dir)
				throws IOException {
			super();

			taskID = idIndexer.incrementAndGet();

			curFileSize = new AtomicLong();
			curReadedSize = new AtomicLong();
			fileQueue = new LinkedBlockingQueue<AssetFile>();
			this.dst_file_dir = new File(dst_file_dir);
			this.dst_file_dir.mkdirs();

			// several assets separated by '|'
			String[] split_assets_src = assets_src.split("\\|");
			long totalSize = 0;
			// An entry whose AssetFile fails to build is logged and skipped, so the remaining
			// entries are still copied.
			for (String assets : split_assets_src) {
				try {
					AssetFile af = new AssetFile(assets, dst_file_dir);
					totalSize += af.totalSize;
					fileQueue.put(af);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The sum of the queued assets' byte lengths, the same unit as getCurrentSize.
			this.totalSize = totalSize;
			isFinish = false;
		}

		public synchronized float getPercent() {
			// Nothing to copy counts as done.
			if (totalSize == 0)
				return 1f;
			return (float) ((double) getCurrentSize() / (double) totalSize);
		}

		public synchronized long getTotalSize() {
			return totalSize;
		}

		public synchronized long getCurrentSize() {
			return curReadedSize.get() + curFileSize.get();
		}

		/**
		 * Once the entry is removed, isFinishCopyTask reports true through its null check.
		 */
		public void close() {
			isFinish = true;
			taskMap.remove(taskID);
		}

		@Override
		public void run() {
			try {
				// The queue is filled before start and drained only by this thread, so poll after
				// a non-empty check always returns an element.
				while (!fileQueue.isEmpty()) {
					AssetFile t = fileQueue.poll();
					t.run(curFileSize);
					// getAndSet zeroes the per-file counter while moving its bytes into the
					// finished total, so the next file's count starts from zero.
					curReadedSize.addAndGet(curFileSize.getAndSet(0));
				}
			} finally {
				// Runs in finally so the task leaves taskMap even if a copy throws.
				close();
			}
		}
	}

	private static class AssetFile {
		final String assets_src;
		final File dst_file;
		final String assets_name;
		final long totalSize;
		private InputStream afd_is;
		private FileOutputStream file_os;

		public AssetFile(String assets_src, String dst_file_dir)
				throws IOException {
			super();
			// Backslashes become '/' before the name is cut, so data\img\a.png is written as
			// dst_file_dir/a.png.
			this.assets_src = assets_src.replace('\\', '/').trim();
			assets_name = this.assets_src
					.substring(this.assets_src.lastIndexOf('/') + 1);
			dst_file = new File(dst_file_dir, assets_name);
			// A missing asset throws here, so its entry is skipped.
			InputStream is = Cocos2dxActivity.getInstance().getAssets().open(this.assets_src);
			totalSize = is.available();
			is.close();
		}

		/**
		 * Streams the asset into dst_file in 1 MiB chunks, adding each chunk's length to curSize
		 * so the task can report progress mid-copy. Errors are printed and end this file's copy
		 * early.
		 */
		public void run(final AtomicLong curSize) {
			try {
				afd_is = Cocos2dxActivity.getInstance().getAssets()
						.open(assets_src);
				file_os = new FileOutputStream(dst_file);

				curSize.set(0);
				final byte[] buffer = new byte[1 * 1024 * 1024];
				while (afd_is.available() >= 0) {
					// A return of -1 at end of stream is what ends the loop.
					int count = afd_is.read(buffer);
					if (count < 0)
						break;
					curSize.addAndGet(count);
					file_os.write(buffer, 0, count);
					file_os.flush();
					Thread.yield();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each close has its own try, so one failing, or one stream never having been
				// opened, does not stop the other from closing.
				try {
					file_os.close();
				} catch (Exception e) {
				}
				try {
					afd_is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Returns the new task's id, or -1 if building the task throws. The task is put in taskMap
	 * before start, so its id is registered before the thread can remove it.
	 */
	public static int copyAssetTask(String assets_src, String dst_file_dir) {
		synchronized (taskMap) {
			int taskID = -1;
			try {
				AssetsTask task = new AssetsTask(assets_src, dst_file_dir);
				try {
					taskMap.put(task.taskID, task);
					taskID = task.taskID;
				} finally {
					task.start();
				}
			} catch (Exception e) {
				taskID = -1;
			}

			return taskID;
		}
	}

	/**
	 * Valid only while the task is still in taskMap, that is, before its thread ends.
	 */
	public static long getTaskTotalSize(int taskID) {
		AssetsTask task = taskMap.get(taskID);
		return task.getTotalSize();
	}

	public static long getTaskCurrentSize(int taskID) {
		AssetsTask task = taskMap.get(taskID);
		return task.getCurrentSize();
	}

	public static float getTaskPercent(int taskID) {
		AssetsTask task = taskMap.get(taskID);
		// A task that has ended and removed itself, like an unknown id, is done.
		return task == null ? 1f : task.getPercent();
	}

	/**
	 * An unknown id, including -1 from a failed copyAssetTask, counts as finished.
	 */
	public static boolean isFinishCopyTask(int taskID) {
		AssetsTask task = taskMap.get(taskID);
		if (task == null) {
			return true;
		}
		return task.isFinish;
	}
}
