/*
 * Produces the complete HTML page that is loaded into the ad WebView. The body is a transparent
 * box of config.width by config.height pixels holding an empty #ad container. After it comes the
 * inline script from AdScriptBuilder, then the external script at config.magniteScriptUrl, whose
 * load failure reports 'script-load-error' through AndroidAdInterface.onAdFallback.
 */
package ad.webview

internal class AdHtmlBuilder(private val config: AdConfig) {

    fun buildHtml(): String = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
                ${buildStyles()}
            </head>
            <body>
                <div id="ad"></div>
                ${buildScriptSection()}
            </body>
            </html>
        """.trimIndent()

    /**
     * Resets all margins and padding, fixes the body to the configured size with overflow hidden
     * so larger content is clipped, and shrinks images inside #ad to the container width.
     */
    fun buildStyles(): String = """
        <style>
            * { 
                margin: 0; 
                padding: 0; 
                box-sizing: border-box;
            }
            body { 
                width: ${config.width}px; 
                height: ${config.height}px; 
                overflow: hidden;
                background-color: transparent;
            }
            #ad { 
                width: 100%; 
                height: 100%;
                position: relative;
            }
            #ad img {
                max-width: 100%;
                height: auto;
                display: block;
            }
            #ad a {
                display: block;
            }
        </style>
    """.trimIndent()

    /**
     * The inline block comes first because synchronous scripts run in document order, so
     * onAdsLoaded and the rp_* globals are already defined when the external script executes.
     */
    fun buildScriptSection(): String = """
            <script type="text/javascript">
                ${AdScriptBuilder(config).buildScript()}
            </script>
            <script type="text/javascript" 
                    src="${config.magniteScriptUrl}"
                    onerror="AndroidAdInterface.onAdFallback('script-load-error');">
            </script>
        """.trimIndent()
}
