/*
 * Checks that Dev_MountInfo builds its volumes from the dev_mount lines of a temporary fstab file:
 * with two such lines, the sdcard line is reported as internal and the extsd line as external.
 * Parsing the same file again with only one line shows no external volume.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class Dev_MountInfoTest {
    @Test
    public void volumesComeFromTheDevMountLines() throws Exception {
        File fstab = File.createTempFile("vold", ".fstab");
        // Field 2 of a dev_mount line is the label, field 3 the mount path and field 5 the sysfs
        // path, as the assertions below read them.
        Files.write(fstab.toPath(), ("# comment\n"
                + "dev_mount sdcard /mnt/sdcard auto /devices/platform/mmc0\n"
                + "dev_mount extsd /mnt/extsd 1 /devices/platform/mmc1\n").getBytes());
        Dev_MountInfo info = new Dev_MountInfo(fstab);
        assertEquals("sdcard", info.getInternalInfo().getLabel());
        assertEquals("/mnt/extsd", info.getExternalInfo().getPath());
        assertEquals("/devices/platform/mmc1", info.getExternalInfo().getSysfs_path());

        // Rewriting the file and parsing it again shows that a single dev_mount line gives a null
        // external volume.
        Files.write(fstab.toPath(), "dev_mount sdcard /mnt/sdcard auto /devices/platform/mmc0\n".getBytes());
        assertNull(new Dev_MountInfo(fstab).getExternalInfo());
    }
}
