/*
 * Shows an HTML page in a WebView, loaded either from a URL or from a static page picked by a
 * StaticDataType. The two factories store the title and either the type or the URL in the
 * arguments, and onCreate reads them back. onCreate also builds one WebView for the whole life of
 * the fragment, with JavaScript on and a client that hides the progress overlay once a page
 * finishes. prepare picks the page source and puts the WebView into the inflated layout, so it
 * needs the view to exist. onDestroy releases the WebView.
 */
package cz.drasania.zdravivmobilu.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import cz.drasania.zdravivmobilu.FileUtils
import cz.drasania.zdravivmobilu.R
import cz.drasania.zdravivmobilu.appContext
import cz.drasania.zdravivmobilu.showNoInternetDialog
import cz.drasania.zdravivmobilu.network.model.StaticDataType

import java.io.File
import java.util.Locale

class CPZPWebView: BaseFragment() {

    companion object {
        val STATIC_DATA_TYPE = "STATIC_DATA_TYPE"
        val TITLE = "TITLE"
        val URL = "URL"
        val CHILD_FRAGMENT = "CHILD_FRAGMENT"

        /**
         * Factory for static pages. isChildFragment defaults to false, and the title is set on the
         * field and also kept in the arguments, where onCreate reads it again.
         */
        fun newInstance(staticDataType: StaticDataType, title: String, isChildFragment: Boolean = false) = CPZPWebView().apply {
            val b = Bundle()
            b.putParcelable(STATIC_DATA_TYPE, staticDataType)
            b.putString(TITLE, title)
            b.putBoolean(CHILD_FRAGMENT, isChildFragment)
            this.title = title
            arguments = b
        }

        /**
         * No StaticDataType is stored here, so prepare takes the URL branch.
         */
        fun newInstance(title: String, url: String) = CPZPWebView().apply {
            val b = Bundle()
            b.putString(TITLE, title)
            b.putString(URL, url)
            this.title = title
            arguments = b
        }
    }

    var rootView: View? = null

    var webview: WebView? = null

    var staticDataType: StaticDataType? = null

    var url: String? = null

    var added = false

    override var title: String? = ""

    override var screenName: String? = null

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        if (getMainActivity() == null) return
        // The local copy lets Kotlin smart-cast the mutable property to non-null for loadUrl.
        val url = url
        if (url != null)
            webview?.loadUrl(url)
        else {
            // Prefer a stored copy of the page, otherwise use the bundled asset
            val data = FileUtils.loadHtmlFile(staticDataType!!)
            if (data.isNullOrEmpty())
                webview?.loadUrl("file:///android_asset/html/${staticDataType!!.str}.html")
            else {
                // For example, a type whose str is "x" loads the file x.html from the app's files
                // directory.
                val file = File(appContext.filesDir, staticDataType!!.str + ".html")
                webview?.loadUrl("file:///" + file)
            }
        }
        (webview?.parent as? ViewGroup)?.removeView(webview)
        requireView().findViewById<FrameLayout>(R.id.frameLayoutForWebVIew).addView(webview)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to false and not-child.
        isChildFragment = arguments?.getBoolean(CHILD_FRAGMENT) ?: false
        url = arguments?.getString(URL)
        staticDataType = arguments?.getParcelable(STATIC_DATA_TYPE)
        // The title is upper-cased in the device locale. The screen name uses the original title,
        // or "Neznámé" when there is none.
        title = (arguments?.getString(TITLE) ?: "").uppercase(Locale.getDefault())
        screenName = "${arguments?.getString(TITLE) ?: "Neznámé"} - HTML"
        // This throws if the fragment is not attached to a context.
        webview = WebView(context!!)
        webview?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webview?.settings?.setJavaScriptEnabled(true)
        webview?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webview?.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The screen may have been left while the page loaded.
                val progressBar = this@CPZPWebView.view?.findViewById<FrameLayout>(R.id.progressbar)
                progressBar?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            // A load error of the page itself (not of an image or script in it) leaves the screen
            // first, then shows the no-internet dialog if a context is still attached.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // A null request does not return here, so it is treated like a main-frame error.
                if (request?.isForMainFrame == false) return
                activity?.onBackPressed()
                context?.let { it.showNoInternetDialog() }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This layout must contain frameLayoutForWebVIew, which prepare uses, and progressbar,
        // which onPageFinished uses.
        rootView = inflater.inflate(R.layout.fragment_cpzp_webview, container, false)!!
        return rootView
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, and only when the fragment itself is
        // destroyed, not when just its view is.
        webview?.destroy()
        super.onDestroy()
    }
}
