/*
 * Helpers for Android file work: directories under internal, external app-specific and public
 * storage, recursive delete and size, stream and reader copying with progress, and quiet closing.
 * Each directory getter appends child names with appendPath and then creates the directory with
 * ensureDir. The external getters first check that storage is mounted and, where needed, run the
 * private permission checks. They return null on failure so the PreferExternal functions can fall
 * back to internal storage. Copy and read loops report a running total after each chunk and leave
 * closing to the caller unless readTextAndMaybeClose is asked to close.
 */
@file:JvmName("FileUtilsKt")

package com.pririfen.common.dvdutils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v4.content.PermissionChecker
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Reader

/**
 * 文件操作的 UTILS
 */


/**
 * 确保存在一个路径
 */
public fun File.ensureDir(): File {
    // mkdirs also creates missing parents; its boolean is ignored, so the receiver comes back for
    // chaining whether or not the directory now exists.
    this.mkdirs()
    return this
}

private fun hasPermission(context: Context?, permission: String): Boolean {
    // A null context counts as not granted.
    if (context == null) {
        return false
    }
    var permissionCheck: Int
    // From API 23 the check follows the app's target SDK: at 23 or above ContextCompat is used,
    // below it PermissionChecker. If the package lookup throws, ContextCompat is the fallback.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        try {
            val targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo!!.targetSdkVersion
            if (targetSdkVersion >= android.os.Build.VERSION_CODES.M) {
                permissionCheck = ContextCompat.checkSelfPermission(context, permission)
            } else {
                permissionCheck = PermissionChecker.checkSelfPermission(context, permission)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            permissionCheck = ContextCompat.checkSelfPermission(context, permission)
        }

    } else {
        permissionCheck = ContextCompat.checkSelfPermission(context, permission)
    }
    return permissionCheck == PackageManager.PERMISSION_GRANTED
}

private fun hasStoragePermission(context: Context?): Boolean {
    // READ_EXTERNAL_STORAGE exists from API 16; older devices are checked against
    // WRITE_EXTERNAL_STORAGE instead.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
        return hasPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
    } else {
        return hasPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}

private fun hasWriteStoragePermission(context: Context?): Boolean {
    return hasPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

@JvmOverloads
public fun File.deleteTree(deleteSelf: Boolean = true): Boolean {
    // A missing path counts as already deleted.
    if (this.exists().not()) {
        return true
    }
    val result: Boolean
    if (this.isDirectory) {
        // Children are deleted depth-first, and because && short-circuits, once one child fails
        // the rest are skipped. A null listFiles result gives false. The directory itself is
        // removed only when deleteSelf is set. Example: directory a holding b.txt with
        // deleteSelf=false deletes b.txt, keeps a and returns true.
        result = (this.listFiles()?.fold(true) { total: Boolean, current: File ->
            total && current.deleteTree(true)
        } ?: false) && (!deleteSelf || this.delete())
    } else {
        // With deleteSelf false, a plain file is left as is and reported as success.
        if (deleteSelf) {
            result = this.delete()
        } else {
            result = true
        }
    }
    return result
}

public fun isExternalStorageMounted(): Boolean = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

public fun calculateSize(file: File?): Long {
    var size: Long = 0
    // Null gives 0. A directory's size is the recursive sum of its files, and a directory whose
    // listing fails adds 0.
    if (file == null) {
        return size
    }
    if (file.isDirectory) {
        val files: Array<File>? = file.listFiles()
        if (files != null) {
            for (item in files) {
                size += calculateSize(item)
            }
        }
    } else {
        size = file.length()
    }
    return size
}

public fun File.appendPath(vararg children: String): File {
    // Children are joined with the platform separator, e.g. ("a", "b") gives a/b under the
    // receiver; no children returns the receiver itself.
    if (children.isEmpty()) {
        return this
    }
    val separator = File.separator
    val childrenPath = children.joinToString(separator)
    if (childrenPath.isEmpty()) {
        return this
    }
    return File(this, childrenPath)
}

public fun Context.getAppCacheDir(vararg children: String): File {
    val dir = cacheDir.appendPath(*children)
    dir.ensureDir()
    return dir
}

public fun Context.getExternalCacheDir(vararg children: String): File? {
    // Returns null when external storage is not mounted or, below API 19, when storage permissions
    // are missing.
    if (isExternalStorageMounted().not()) {
        return null
    }
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && hasWriteStoragePermission(this).not()) {
        return null
    }
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && hasStoragePermission(this).not()) {
        return null
    }
    // !! throws if the platform reports no external cache directory.
    val dir = externalCacheDir!!.appendPath(*children)
    dir.ensureDir()
    return dir
}

/**
 *  创建或者获取 Context.getExternalFilesDir 目录下面的子目录
 *
 */
public fun Context.getExternalFilesDir2(vararg children: String): File? {
    if (isExternalStorageMounted().not()) {
        return null
    }
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && hasWriteStoragePermission(this).not()) {
        return null
    }
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && hasStoragePermission(this).not()) {
        return null
    }
    // !! throws if the platform returns no external files directory.
    val dir = getExternalFilesDir("")!!.appendPath(*children)
    dir.ensureDir()
    return dir
}

/**
 * 创建或者获取 Context.getFilesDir 子目录
 */
public fun Context.getInternalFilesDir(vararg children: String): File {
    val dir = filesDir.appendPath(*children)
    dir.ensureDir()
    return dir
}

public fun Context.getExternalPackageDir(vararg children: String): File? {
    if (isExternalStorageMounted().not()) {
        return null
    }
    // Unlike the app-specific getters, this public-storage path checks both permissions on every
    // API level.
    if (hasWriteStoragePermission(this).not()) {
        return null
    }
    if (hasStoragePermission(this).not()) {
        return null
    }
    // The package name is passed as the public directory type, giving a top-level folder named
    // after the package.
    val dir = Environment.getExternalStoragePublicDirectory(this.packageName).appendPath(*children)
    dir.ensureDir()
    return dir
}

public fun Context.getCacheDirPreferExternal(vararg children: String): File {
    // Never null: when the external directory is unavailable, the internal cache subdirectory is
    // created and returned.
    return getExternalCacheDir(*children) ?: getAppCacheDir(*children)
}

public fun Context.getFilesDirPreferExternal(vararg children: String): File {
    return getExternalFilesDir2(*children) ?: getInternalFilesDir(*children)
}


/**
 * 以带有进度回调的方式从输入流中得到输出流
 * @return 全部完成后，返回总字节数
 * @param [progress] 进度回调 (当前的字节数)
 */
@JvmOverloads
public fun InputStream.copyStreamWithProgress(out: OutputStream, progress: ((Long) -> Unit)? = null): Long {
    // Uses an 8 KiB buffer. Each chunk is written and flushed before progress gets the running
    // total, e.g. 20000 bytes read in full chunks reports 8192, 16384, 20000. Neither stream is
    // closed, and I/O errors propagate.
    val buffer = ByteArray(8 * 1024)
    var total: Long = 0
    while (true) {
        val size = this.read(buffer)
        if (size == -1) {
            break
        }
        out.write(buffer, 0, size)
        out.flush()
        total += size
        progress?.invoke(total)
    }
    return total
}

/**
 * 以带有进度回调的方式，从 Reader 中读取内容
 * @param onProgress (当前的字节数)
 */
public fun Reader.readTextWithProgress(onProgress: ((Long) -> Unit)? = null): String {
    val buffer = CharArray(4 * 1024)
    var total: Long = 0
    val result = StringBuilder()
    while (true) {
        val size = this.read(buffer)
        if (size == -1) {
            break
        }
        // The running total counts chars, not bytes, read in chunks of up to 4096.
        total += size
        result.append(buffer, 0, size)
        onProgress?.invoke(total)
    }
    return result.toString()
}

/**
 * 将 Reader 的内容全部读完作为 result 返回,如果发生异常会返回 null,如果要知道异常细节请使用 [Reader.readTextWithProgress]
 *
 * @param close 是否将方法内的 Reader 关闭
 * @see readTextWithProgress
 */
@JvmOverloads
public fun Reader.readTextAndMaybeClose(close: Boolean = true, onProgress: ((Long) -> Unit)? = null): String? {
    // Any exception during the read yields null. The finally block closes the reader, when asked,
    // before that value or the text reaches the caller.
    try {
        return this.readTextWithProgress(onProgress)
    } catch (e: Exception) {
        return null
    } finally {
        if (close) {
            this.closeQuietly()
        }
    }
}

@Throws(IOException::class)
public fun Reader.readText(): String = readTextWithProgress(null)

/**
 * After a successful deleteTree the path no longer exists, so isDirectory is false and the result
 * is true; a failed deleteTree short-circuits to false.
 */
public fun File.deleteRecursively(): Boolean = deleteTree(true) && (!isDirectory || delete())

/**
 * 安全关闭流
 */
public fun Closeable?.closeQuietly() {
    // Null is a no-op. Only IOException from close is swallowed; other exceptions still propagate.
    if (this != null) {
        try {
            this.close()
        } catch (ignore: IOException) {
        }
    }
}
