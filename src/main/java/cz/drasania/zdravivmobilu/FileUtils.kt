/*
 * Static helpers over the global appContext: they read an asset into a string, write and read one
 * HTML file per StaticDataType in private storage, delete files by age and list files recursively.
 * The writer and the reader both use the name "<str>.html", so content written for a type is read
 * back by the same type. Failures surface differently: getJson returns an empty string on
 * IOException, loadHtmlFile returns null on any exception, and writeHtmlFile lets exceptions
 * propagate.
 */
package cz.drasania.zdravivmobilu

import android.content.Context

import cz.drasania.zdravivmobilu.network.model.StaticDataType

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Date
import java.util.Stack

class FileUtils {

    companion object {
        fun getJson(path: String): String {
            var json = ""
            try {
                val inputStream: InputStream = appContext.assets.open(path)
                // The buffer is sized from available() and filled with one read call.
                val size: Int = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                // If the asset cannot be opened, json keeps its initial empty string.
                json = String(buffer, Charsets.UTF_8)
            } catch (ex: IOException) {
            }

            return json
        }

        fun writeHtmlFile(staticDataType: StaticDataType, data: String) {
            val file = File(appContext.filesDir, "${staticDataType.str}.html")
            // MODE_PRIVATE replaces any earlier content of the same file.
            appContext
                .openFileOutput("${staticDataType.str}.html", Context.MODE_PRIVATE)
                .use {
                    it.write(data.toByteArray())
                }
        }

        fun loadHtmlFile(staticDataType: StaticDataType): String? {
            return try {
                val file = File(appContext.filesDir, "${staticDataType.str}.html")
                val ins = file.inputStream()
                ins.use { it.readBytes() }.toString(Charset.defaultCharset())
            } catch (e: Exception) {
                println(e)
                null
            }
        }

        fun deleteFileOlderThan5Days(file: File) {
            // Get the current date
            val calendar = Calendar.getInstance()
            // The cutoff is now minus five days, so a file modified six days ago is deleted and
            // one modified four days ago is kept.
            calendar.add(Calendar.DAY_OF_YEAR, -5)

            // Get the file's last modified date
            val lastModified = Date(file.lastModified())

            // If the file was last modified more than 5 days ago, delete it
            if (lastModified.before(calendar.time)) {
                // A missing file reports lastModified 0, which is before the cutoff, so delete is
                // attempted and has nothing to remove.
                file.delete()
            }
        }
        /**
         * Walks the tree depth-first with an explicit stack and collects only non-directory
         * entries; a null dir gives null and an empty tree gives an empty list.
         */
        fun getAllFilesInDir(dir: File?): ArrayList<File>? {
            if (dir == null) return null
            val files: ArrayList<File> = ArrayList()
            val dirlist = Stack<File>()
            dirlist.clear()
            dirlist.push(dir)
            while (!dirlist.isEmpty()) {
                val dirCurrent = dirlist.pop()
                // listFiles returns null for a non-directory or unreadable path, so such entries
                // are skipped, and a plain file passed as dir yields an empty list.
                val fileList = dirCurrent.listFiles() ?: continue
                for (f in fileList) {
                    if (f.isDirectory()) dirlist.push(f) else files.add(f)
                }
            }
            return files
        }
    }
}
