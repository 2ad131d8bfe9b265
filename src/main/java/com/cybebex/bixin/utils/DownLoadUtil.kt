/*
 * Downloads the file at loadUrl through the system DownloadManager into the app cache directory,
 * then opens the package installer on it. The setters store the notification title, description
 * and file name, and return this so they can be chained before start(). downLoadApk reads them
 * when it builds the request, so setters called after start() do not change that download. It then
 * enqueues the request, keeps the download id and file path, and registers the receiver. When a
 * download-complete broadcast arrives, checkStatus looks the id up and either installs or shows a
 * failure toast.
 */
package com.cybebex.bixin.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.Toast
import java.io.File
import java.io.IOException

class DownLoadUtil(
    val context: Context,
    var loadUrl: String = "",
    var name: String = ""
) {
    private var title = ""
    private var content = ""
    /**
     * Stays -1 until enqueue returns; checkStatus filters its query by this id.
     */
    private var downLoadId: Long = -1
    private var downloadManager: DownloadManager? = null
    /**
     * Set when the request is built, so installAPK opens the same file the download was written
     * to.
     */
    private var loadPathStr = ""
    private var newApkName = "test.apk"
    /**
     * Registered in downLoadApk and unregistered only when the status is successful or failed.
     */
    private val receiver = object : BroadcastReceiver() { //广播接睡者
        override fun onReceive(context: Context, intent: Intent) {
            //下载任务执行完毕后会发出下载完毕广播，执行安装
            checkStatus()
        }

    }

    //设置标题
    fun setTile(title: String): DownLoadUtil {
        this.title = title
        return this
    }

    //弹窗内容
    fun setContent(content: String): DownLoadUtil {
        this.content = content
        return this
    }

    //设置下载新apk包名
    fun setNewApkName(newName: String): DownLoadUtil {
        this.newApkName = newName
        return this
    }

    //开始下载
    fun start() {
        downLoadApk()
    }

    //下载
    private fun downLoadApk() {
        val uri = Uri.parse(loadUrl)
        //创建下载任务
        val request = DownloadManager.Request(uri)
        request.setAllowedOverRoaming(false) //不允许在漫游网络下下载
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        //设置在通知栏显示的标题
        request.setTitle(title)
        //设置通知栏显示的内容
        request.setDescription(content)
        //在下载界面可见，并设置下载的存放路径
        request.setVisibleInDownloadsUi(true)
        // Uses "test.apk" unless setNewApkName was called; an existing file of that name in the
        // cache directory is the same target.
        val file: File = File(FileUtils.getCacheDirectory(context),newApkName)
        request.setDestinationUri(Uri.fromFile(file))
        loadPathStr = file.absolutePath
        // Fetched once and reused if start() is called again on this instance.
        if (downloadManager == null) {
            downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }
        downloadManager?.let {
            downLoadId = it.enqueue(request)
        }
        //注册广播接睡者去接睡下载完成后的广播
        context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    //判断下载状态
    private fun checkStatus() {
        var query = DownloadManager.Query()
        query.setFilterById(downLoadId)
        // The receiver is registered only in downLoadApk, after downloadManager is assigned, so it
        // is not null here.
        val cursor = downloadManager!!.query(query)
        cursor.apply {
            // If the query finds no row for the id, nothing happens and the receiver stays
            // registered.
            if (moveToFirst()) {
                val status = getInt(getColumnIndex(DownloadManager.COLUMN_STATUS))
                when (status) {
                    // Paused, pending and running take no action and leave the receiver registered
                    // for a later broadcast.
                    DownloadManager.STATUS_PAUSED -> {
                    }
                    DownloadManager.STATUS_PENDING -> {
                    }
                    DownloadManager.STATUS_RUNNING -> {
                    }
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        installAPK()
                        close()
                        context.unregisterReceiver(receiver)
                    }
                    DownloadManager.STATUS_FAILED -> {
                        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show()
                        close()
                        context.unregisterReceiver(receiver)
                    }
                }
            }
        }
    }

    //安装apk
    private fun installAPK() {
        // chmod 644 makes the downloaded file readable by other users; an IOException is only
        // printed, and exec does not wait for the command to finish.
        setPermission(loadPathStr)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.apply {
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)//在新任务中启动
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读取URI的权限
            // The data is the URI of the file at loadPathStr, typed as an Android package archive.
            setDataAndType(FileUtils.getFileUri(context,File(loadPathStr)), "application/vnd.android.package-archive")//设置intent的data和Type属性。
        }
        context.startActivity(intent)//打开安装界面
    }

    private fun setPermission(absolutePath: String) {
        var command: Array<String> = arrayOf("chmod", "644", absolutePath);
        var runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (e: IOException) {
            e.printStackTrace();
        }

    }


}
