// Stand-in for the Parse SDK's repackaged httpmime StringBody: that copy is in no served
// parse-android jar; the text part is written by org.apache.httpcomponents:httpmime's StringBody.
package com.parse.entity.mime.content;

import java.io.UnsupportedEncodingException;

public class StringBody extends org.apache.http.entity.mime.content.StringBody implements ContentBody {

    public StringBody(String text) throws UnsupportedEncodingException {
        super(text);
    }
}
