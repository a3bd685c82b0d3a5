// Stand-in for the Parse SDK's repackaged httpmime HttpMultipartMode: that copy is in no served
// parse-android jar, so the mode names map onto org.apache.httpcomponents:httpmime's own enum.
package com.parse.entity.mime;

public enum HttpMultipartMode {
    /**
     * Only this mode; httpmime's own enum also has STRICT.
     */
    BROWSER_COMPATIBLE(org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);

    final org.apache.http.entity.mime.HttpMultipartMode apacheMode;

    HttpMultipartMode(org.apache.http.entity.mime.HttpMultipartMode apacheMode) {
        this.apacheMode = apacheMode;
    }
}
