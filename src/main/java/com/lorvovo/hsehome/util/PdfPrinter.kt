/*
 * Renders a WebView's content into an A4 PDF at a given path and then opens that file with another
 * app. printWebView prepares the file and a read-write descriptor, starts the WebView's print
 * adapter and asks it to lay out. The layout callback calls writeDocument, whose write callback
 * closes the descriptor, finishes the adapter and reports through PrintCallback. Both callbacks
 * are runtime proxies built by the companion functions, each routing every callback method to an
 * InvocationHandler that chooses success or failure by method name. The file, descriptor, page
 * ranges and adapter are set by printWebView, so writeDocument works only after it.
 */
package com.lorvovo.hsehome.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.webkit.WebView
import com.android.dx.stock.ProxyBuilder
import com.orhanobut.logger.Logger
import com.lorvovo.hsehome.R
import com.lorvovo.hsehome.toast.showResToast
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class PdfPrinter(mContext: Context, private val callback: PrintCallback) {
    private val context: Context = mContext
    /**
     * Directory where the generated proxy classes are cached; printWebView assigns it before any
     * proxy is built.
     */
    lateinit var dexCacheFile: File
    /**
     * Starts as a fixed file name in the PDF directory and is replaced by the path given to
     * printWebView.
     */
    var outputPath: String =
        StoragePaths.getPdfDir(mContext) + "PDFTest.pdf"
        private set
    lateinit var pageRanges: Array<PageRange>
    private var fileDescriptor: ParcelFileDescriptor? = null
    private lateinit var printAdapter: PrintDocumentAdapter

    interface PrintCallback {
        fun onSuccess()
        fun onFailure()
    }

    @Throws(IOException::class)
    private fun writeDocument() {
        val proxy =
            createWriteCallback(object : InvocationHandler {
                // Every write callback method lands here. Only onWriteFinished counts as success,
                // and any other method reports failure. In both cases the descriptor is closed and
                // the adapter finished first.
                override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
                    closeDescriptor()
                    printAdapter.onFinish()
                    if (method.name == "onWriteFinished") {
                        callback.onSuccess()
                        openFile(outputPath)
                    } else {
                        callback.onFailure()
                    }
                    return null
                }
            }, dexCacheFile.absoluteFile)
        printAdapter.onWrite(
            pageRanges, fileDescriptor,
            CancellationSignal(), proxy
        )
    }

    /**
     * A second call finds a null descriptor and does nothing; close errors are printed but not
     * rethrown.
     */
    private fun closeDescriptor() {
        try {
            fileDescriptor?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        fileDescriptor = null
    }

    /**
     * Shows a toast instead of starting an activity when no open intent can be built or no
     * installed app can handle it.
     */
    private fun openFile(s: String) {
        Logger.d(s)
        val intentOpen =
            FileOpener.getOpenFileIntent(s)
        if (intentOpen == null) {
            showResToast(R.string.file_open_fail)
        } else if (intentOpen.resolveActivity(context.packageManager) != null) {
            context.startActivity(intentOpen)
        } else {
            showResToast(R.string.not_find_app_can_open_this_file_on_your_phone)
        }
    }

    fun printWebView(webView: WebView?, path: String) {
        if (webView == null) {
            return
        }
        outputPath = path
        val file = File(outputPath)
        dexCacheFile = context.getDir("dex", Context.MODE_PRIVATE)
        if (!dexCacheFile!!.exists()) {
            dexCacheFile!!.mkdir()
        }
        try {
            // Any earlier file at the path is deleted, so the new PDF is written into an empty
            // file.
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            fileDescriptor = ParcelFileDescriptor.open(
                file,
                ParcelFileDescriptor.MODE_READ_WRITE
            )
            val builder = PrintAttributes.Builder()
            // A4 paper, 300 by 300 dpi resolution, colour output and no minimum margins.
            builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(PrintAttributes.Resolution("id", "print", 300, 300))
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            val attributes: PrintAttributes = builder.build()
            pageRanges = arrayOf(PageRange.ALL_PAGES)
            // onStart is called before onLayout, and the callbacks call onFinish when the print
            // ends.
            printAdapter = webView.createPrintDocumentAdapter()
            printAdapter.onStart()
            // Once the layout is done, the document is written to the file
            val proxy = createLayoutCallback(object : InvocationHandler {
                override fun invoke(proxy: Any?, method: Method, args: Array<Any?>?): Any? {
                    // Only onLayoutFinished leads on; a failed or cancelled layout reports
                    // failure.
                    if (method.name == "onLayoutFinished") {
                        writeDocument()
                    } else {
                        closeDescriptor()
                        printAdapter.onFinish()
                        callback.onFailure()
                    }
                    return null
                }
            }, dexCacheFile.absoluteFile)
            // The same attributes object serves as both the old and the new attributes, and an
            // empty Bundle is passed as the extras.
            printAdapter.onLayout(
                attributes, attributes, CancellationSignal(),
                proxy, Bundle()
            )
        } catch (e1: IOException) {
            e1.printStackTrace()
            closeDescriptor()
            callback.onFailure()
        }
    }

    companion object {
        // Generates a runtime proxy of the callback class that forwards its calls to the handler
        @SuppressLint("NewApi")
        @Throws(IOException::class)
        fun createLayoutCallback(
            handler: InvocationHandler?,
            dexCacheDir: File?
        ): PrintDocumentAdapter.LayoutResultCallback {
            // ProxyBuilder generates a subclass of the callback class at runtime and writes its
            // dex into dexCacheDir, which is why a writable directory is needed.
            val builder = ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback::class.java)
            builder.dexCache(dexCacheDir)
            builder.handler(handler)
            return builder.build() as PrintDocumentAdapter.LayoutResultCallback
        }

        @SuppressLint("NewApi")
        @Throws(IOException::class)
        fun createWriteCallback(
            handler: InvocationHandler?,
            dexCacheDir: File?
        ): PrintDocumentAdapter.WriteResultCallback {
            // Built the same way as createLayoutCallback, for the write result callback used by
            // writeDocument.
            val builder = ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback::class.java)
            builder.dexCache(dexCacheDir)
            builder.handler(handler)
            return builder.build() as PrintDocumentAdapter.WriteResultCallback
        }
    }
}
