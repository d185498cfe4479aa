/*
 * Renders the HTML string held in data inside a WebView whenever the widget is bound. bind first
 * configures the view (render priority, JavaScript, hardware layer). It then attaches a client
 * that sends http and https links to an external activity, and finally loads the markup. data must
 * be set before bind; when it is null, nothing is configured or loaded.
 */
package cz.drasania.zdravivmobilu.widgets

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cz.drasania.zdravivmobilu.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_webview.view.*

class WebviewWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var data: String? = null
    override val viewLayoutId = R.layout.widget_webview

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        holder.itemView.run {
            data?.let {
                webview?.settings?.run {
                    setRenderPriority(WebSettings.RenderPriority.HIGH)

                }
                webview?.settings?.setJavaScriptEnabled(true)
                webview?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                // A new client is assigned on every bind with non-null data, replacing any client
                // set earlier on a reused view.
                webview?.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {

                        super.onPageFinished(view, url)
                    }

                    // Web links are opened outside of the widget
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        url: String?
                    ): Boolean {

                        // Only absolute http/https URLs are handed off with ACTION_VIEW and
                        // consumed by returning true. Any other scheme, or a null url, returns
                        // false, so the WebView loads it itself.
                        if (url?.startsWith("http://") == true
                            || url?.startsWith("https://") == true
                        ) {
                            view.context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                        url
                                    )
                                )
                            )
                            return true
                        }
                        return false
                    }
                }
                // Given as it is (with no base URL), so "#" and "%" in the page stay text.
                webview.loadDataWithBaseURL(null, it, "text/html; charset=UTF-8", "UTF-8", null)
            }
        }
    }
}
