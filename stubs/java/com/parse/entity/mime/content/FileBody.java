// Stand-in for the Parse SDK's repackaged httpmime FileBody: that copy is in no served
// parse-android jar; the file part is written by org.apache.httpcomponents:httpmime's FileBody.
package com.parse.entity.mime.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody implements ContentBody {

    public FileBody(File file) {
        super(file);
    }

    public FileBody(File file, String mimeType) {
        super(file, mimeType);
    }
}
