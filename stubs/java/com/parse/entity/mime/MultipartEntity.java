// Stand-in for the Parse SDK's repackaged httpmime MultipartEntity: that copy is in no served
// parse-android jar; the multipart body is built by org.apache.httpcomponents:httpmime instead.
// addPart(String, ContentBody) is inherited and takes this package's ContentBody (a sub-type).
package com.parse.entity.mime;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    public MultipartEntity() {
        super();
    }

    public MultipartEntity(HttpMultipartMode mode) {
        super(mode.apacheMode);
    }
}
