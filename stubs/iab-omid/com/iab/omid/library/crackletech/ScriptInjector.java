// Stand-in for the IAB Open Measurement SDK: ScriptInjector puts the OM SDK service script into an
// ad's HTML, as the first script of its head (or of the document when it has no head).
package com.iab.omid.library.crackletech;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScriptInjector {
    private static final Pattern[] ANCHORS = {
            Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("<!DOCTYPE[^>]*>", Pattern.CASE_INSENSITIVE)
    };

    private ScriptInjector() {}

    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        if (scriptContent == null || html == null) throw new IllegalArgumentException("Script and HTML cannot be null");
        String tag = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        for (Pattern anchor : ANCHORS) {
            Matcher m = anchor.matcher(html);
            if (m.find()) return html.substring(0, m.end()) + tag + html.substring(m.end());
        }
        return tag + html;
    }
}
