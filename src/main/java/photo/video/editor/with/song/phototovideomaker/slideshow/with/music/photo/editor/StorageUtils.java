/*
 * Finds external storage roots from the EXTERNAL_STORAGE and SECONDARY_STORAGE environment
 * variables, falling back to the public external storage directory when the primary variable is
 * absent. It sums total and free space over those roots with StatFs and derives used space from
 * the two. It also formats byte counts, sorts files into kinds by extension, and deletes file
 * trees while tallying bytes. Results are also written to shared static counters that each call
 * overwrites, except deletedBytes, which keeps growing across deletions until a new instance
 * resets it.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"DefaultLocale"})
public class StorageUtils {
    static final String primaryStoragePath = System.getenv("EXTERNAL_STORAGE");
    public static String keyApk = "key_apk";
    public static String keyAudio = "key_audio";
    public static String keyBig = "key_big";
    public static String keyCacheDir = "key_cache_dir";
    public static String keyDownload = "key_download";
    public static String keyEmptyDir = "key_empty_dir";
    public static String keyImage = "key_image";
    public static String keyThumbnail = "key_thumbnail";
    public static String keyVideo = "key_video";
    public static int modeThree = 3;
    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int modeZero = 0;
    // Not final: the storage methods may shorten it in place to the text before its first colon,
    // and later calls see that shortened value.
    static String secondaryStoragePath = System.getenv("SECONDARY_STORAGE");
    // Only assigned its initial value here; nothing in this class reads or updates it.
    public static long spareBytes = 0;
    public static long deletedBytes = 0;
    public static File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    public static File externalStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static long totalBytes = 0;
    public static long availableBytesTotal = 0;
    public static long usedBytes = 0;

    // Creating an instance only resets the shared deletion tally; every other member is static.
    public StorageUtils() {
        deletedBytes = 0;
    }

    // The primary root comes from the environment variable if set, otherwise from the external
    // storage directory. A secondary root is added only when its variable is set, so the list
    // holds zero to two entries.
    public static List<File> getStorageRoots()
    {
        // Clears the shared total even though this method never adds to it.
        totalBytes = 0;
        List<File> roots = new ArrayList<>();
        if(primaryStoragePath != null) {
            File primaryStorageRoot = new File(primaryStoragePath);
            roots.add(primaryStorageRoot);
        }
        else if(StorageUtils.externalStorageDir != null) {
            roots.add(StorageUtils.externalStorageDir);
        }

        if(secondaryStoragePath != null) {
            // A value such as "/a:/b" is cut to "/a", and the cut value is stored back into the
            // static field.
            if(secondaryStoragePath.contains(":")){
                secondaryStoragePath = secondaryStoragePath.substring(0, secondaryStoragePath.indexOf(":"));
            }
            File secondaryStorageRoot = new File(secondaryStoragePath);
            roots.add(secondaryStorageRoot);
        }

        return roots;
    }

    // Adds capacity for the same roots getStorageRoots picks, as block count times block size, and
    // stores the sum in totalBytes.
    @TargetApi(18)
    public static Long getTotalStorageSize()
    {
        totalBytes = 0;
        StatFs fsRoot = null;
        if(primaryStoragePath != null) {
            fsRoot = new StatFs(primaryStoragePath);

            //total bytes
            if (Build.VERSION.SDK_INT >= 18) {
                totalBytes += fsRoot.getBlockCountLong() * fsRoot.getBlockSizeLong(); //preferred method
            } else {
                // Each int is widened to long before multiplying, so the product cannot overflow
                // int on large volumes.
                totalBytes += (long) fsRoot.getBlockCount() * (long) fsRoot.getBlockSize(); //deprecated method
            }
        }
        else if(StorageUtils.externalStorageDir != null) {
            fsRoot = new StatFs(StorageUtils.externalStorageDir.getAbsolutePath());
            //total bytes
            if (Build.VERSION.SDK_INT >= 18) {
                totalBytes += fsRoot.getBlockCountLong() * fsRoot.getBlockSizeLong(); //preferred method
            } else {
                totalBytes += (long) fsRoot.getBlockCount() * (long) fsRoot.getBlockSize(); //deprecated method
            }
        }

        // Both branches build StatFs on the secondary path; the colon branch first cuts it to its
        // first entry.
        if(secondaryStoragePath != null) {
            if(secondaryStoragePath.contains(":")){
                secondaryStoragePath = secondaryStoragePath.substring(0, secondaryStoragePath.indexOf(":"));
                fsRoot = new StatFs(secondaryStoragePath);
            }
            else
                fsRoot = new StatFs(secondaryStoragePath);

            //total bytes
            if (Build.VERSION.SDK_INT >= 18) {
                totalBytes += fsRoot.getBlockCountLong() * fsRoot.getBlockSizeLong(); //preferred method
            }
            else {
                totalBytes += (long) fsRoot.getBlockCount() * (long) fsRoot.getBlockSize(); //deprecated method
            }
        }
        return totalBytes;
    }
    // Works like getTotalStorageSize but counts only blocks available to the app, keeping the sum
    // in availableBytesTotal.
    @TargetApi(18)
    public static Long getAvailableStorageSize()
    {
        availableBytesTotal = 0;
        StatFs fsRoot = null;
        if (primaryStoragePath != null) {
            // The primary path gets a trailing slash here, unlike in getTotalStorageSize.
            fsRoot = new StatFs(primaryStoragePath+"/");

            //available bytes
            if (Build.VERSION.SDK_INT >= 18) {
                availableBytesTotal += fsRoot.getAvailableBlocksLong() * fsRoot.getBlockSizeLong(); //preferred method
            }
            else {
                availableBytesTotal += (long)fsRoot.getAvailableBlocks() * (long)fsRoot.getBlockSize(); //deprecated method
            }
        }
        else if(StorageUtils.externalStorageDir != null) {
            fsRoot = new StatFs(StorageUtils.externalStorageDir.getAbsolutePath());
            //available bytes
            if (Build.VERSION.SDK_INT >= 18) {
                availableBytesTotal += fsRoot.getAvailableBlocksLong() * fsRoot.getBlockSizeLong(); //preferred method
            }
            else {
                availableBytesTotal += (long)fsRoot.getAvailableBlocks() * (long)fsRoot.getBlockSize(); //deprecated method
            }
        }

        if (secondaryStoragePath != null) {
            if(secondaryStoragePath.contains(":")){
                secondaryStoragePath = secondaryStoragePath.substring(0, secondaryStoragePath.indexOf(":"));
                fsRoot = new StatFs(secondaryStoragePath);
            }
            else
                fsRoot = new StatFs(secondaryStoragePath);

            //available bytes
            if (Build.VERSION.SDK_INT >= 18) {
                availableBytesTotal += fsRoot.getAvailableBlocksLong() * fsRoot.getBlockSizeLong(); //preferred method
            } else {
                availableBytesTotal += (long) fsRoot.getAvailableBlocks() * (long) fsRoot.getBlockSize(); //deprecated method
            }
        }

        return availableBytesTotal;
    }

    // Calls total first, then available, so both shared counters are refreshed before usedBytes is
    // set. For example, 64 GB total minus 20 GB free gives 44 GB used.
    public static Long getUsedStorageSize()
    {
        usedBytes = getTotalStorageSize() - getAvailableStorageSize();
        return usedBytes;
    }

    // Picks the largest power of 1024 not above bytes and prints one decimal. For 1536 bytes, exp
    // is 1 and the result is "1.5 kiB" with SI or "1.5 KB" without. Values under 1024 print as
    // plain bytes.
    @SuppressLint({"DefaultLocale"})
    public static String formatSize(long bytes, boolean SI)
    {
        int unit = SI ? 1024 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (SI ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (SI ? "i" : "");
        // String.format uses the default locale, so the decimal separator can be a comma on some
        // devices.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static boolean isLargeFile(File f)
    {
        // The threshold is 10 MiB (10,485,760 bytes), and a file of exactly that size counts as
        // large.
        return f.length() >= 10 * 1024 * 1024;
    }

    public static String getFileExtension(File f)
    {
        String filename = f.getName();
        // Takes the text after the last dot, lowercased. A name with no dot gives the whole name,
        // and "name." gives an empty string.
        return filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
    }


    public static boolean isArchive(File f)
    {
        String ext = StorageUtils.getFileExtension(f);

        // The extension is already lowercase, so matching is case-insensitive, and a file named
        // just "zip" with no dot also matches.
        return ext.toLowerCase().equals("zip") || ext.toLowerCase().equals("rar");
    }
    public static boolean isVideo(File f)
    {
        String ext = StorageUtils.getFileExtension(f);

        return ext.toLowerCase().equals("mp4") || ext.toLowerCase().equals("3gp") || ext.toLowerCase().equals("3g2")
                || ext.toLowerCase().equals("flv") || ext.toLowerCase().equals("avi") || ext.toLowerCase().equals("mpeg")
                || ext.toLowerCase().equals("asf") || ext.toLowerCase().equals("mpg") || ext.toLowerCase().equals("mov")
                || ext.toLowerCase().equals("rm") || ext.toLowerCase().equals("swf") || ext.toLowerCase().equals("vob")
                || ext.toLowerCase().equals("mkv") || ext.toLowerCase().equals("wmv");
    }

    public static boolean isAudio(File f)
    {
        String ext = StorageUtils.getFileExtension(f);

        return ext.toLowerCase().equals("mp3") || ext.toLowerCase().equals("wav") || ext.toLowerCase().equals("ogg")
                || ext.toLowerCase().equals("aac") || ext.toLowerCase().equals("wma");
    }

    public static boolean isImage(File f)
    {
        String ext = StorageUtils.getFileExtension(f);

        return ext.toLowerCase().equals("jpg") || ext.toLowerCase().equals("bmp") || ext.toLowerCase().equals("png") || ext.toLowerCase().equals("jpeg");
    }

    // Only the name part of the path matters, since the check goes by extension.
    public static boolean isImage(String file)
    {
        return isImage(new File(file));
    }

    public static boolean isApk(File f)
    {
        String ext = StorageUtils.getFileExtension(f);

        return ext.toLowerCase().equals("apk");
    }



    // Children are deleted depth-first before their directory, because a directory must be empty
    // to delete. The result reflects only the delete of f itself, and a null or missing f returns
    // false.
    public static boolean deleteRecursively(File f) {
        boolean result = false;
        if(f == null)
            result = false;
        else if(f.exists()) {
            if(f.isDirectory()) {
                File[] files = f.listFiles();
                if(files != null && files.length > 0) {
                    for(File child : files) {
                        StorageUtils.deleteRecursively(child);
                    }
                }
                // The directory's own length is added after its children are gone; each child's
                // size was added in its own recursive call.
                deletedBytes += f.length();
                result = f.delete();
            }
            else {
                deletedBytes += f.length();
                result = f.delete();
            }
        }

        return result;
    }
}
