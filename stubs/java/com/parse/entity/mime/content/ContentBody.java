// Stand-in for the Parse SDK's repackaged httpmime ContentBody: that copy is in no served
// parse-android jar; a part here is an org.apache.httpcomponents:httpmime ContentBody.
package com.parse.entity.mime.content;

public interface ContentBody extends org.apache.http.entity.mime.content.ContentBody {
}
