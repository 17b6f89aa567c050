// Replacement for xUtils 2, written from this app's calls.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final List<NameValuePair> queryParams = new ArrayList<>();
    final List<FilePart> fileParams = new ArrayList<>();

    public void addQueryStringParameter(List<NameValuePair> nameValuePairs) {
        if (nameValuePairs != null) {
            queryParams.addAll(nameValuePairs);
        }
    }

    public void addBodyParameter(String key, File file, String fileName) {
        fileParams.add(new FilePart(key, file, fileName));
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryParams;
    }

    public List<FilePart> getFileParams() {
        return fileParams;
    }

    public static final class FilePart {
        public final String name;
        public final File file;
        public final String fileName;

        FilePart(String name, File file, String fileName) {
            this.name = name;
            this.file = file;
            this.fileName = fileName != null ? fileName : file.getName();
        }
    }
}
