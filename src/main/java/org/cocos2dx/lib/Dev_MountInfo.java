package org.cocos2dx.lib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes of the device's vold mount table: each "dev_mount <label> <mount_point>
 * <part> <sysfs_path>" line is one volume. The first is the internal volume, the second the
 * external one.
 */
public class Dev_MountInfo {
	public static final String VOLD_FSTAB = "/system/etc/vold.fstab";
	private static Dev_MountInfo instance;
	private final List<DevInfo> volumes = new ArrayList<DevInfo>();

	Dev_MountInfo(File fstab) throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader(fstab))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length >= 5 && fields[0].equals("dev_mount")) {
					volumes.add(new DevInfo(fields[1], fields[2], fields[4]));
				}
			}
		}
	}

	/** Null when the device has no readable mount table. */
	public static Dev_MountInfo getInstance() {
		if (instance == null) {
			try {
				instance = new Dev_MountInfo(new File(VOLD_FSTAB));
			} catch (IOException e) {
				return null;
			}
		}
		return instance;
	}

	public DevInfo getInternalInfo() {
		return volumes.isEmpty() ? null : volumes.get(0);
	}

	public DevInfo getExternalInfo() {
		return volumes.size() < 2 ? null : volumes.get(1);
	}

	public static class DevInfo {
		private final String label;
		private final String mount_point;
		private final String sysfs_path;

		DevInfo(String label, String mount_point, String sysfs_path) {
			this.label = label;
			this.mount_point = mount_point;
			this.sysfs_path = sysfs_path;
		}

		public String getLabel() {
			return label;
		}

		public String getMount_point() {
			return mount_point;
		}

		/** The directory that holds the volume's files: its mount point. */
		public String getPath() {
			return mount_point;
		}

		public String getSysfs_path() {
			return sysfs_path;
		}
	}
}
