// Stand-in for the okhttputils library (com.zhy:okhttputils). Builds a POST request: a UTF-8
// url-encoded form, or multipart/form-data when files were added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final List<FileInput> files = new ArrayList<FileInput>();

    public PostFormBuilder addFile(String name, String fileName, File file) {
        files.add(new FileInput(name, fileName, file));
        return this;
    }

    @Override
    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder(Charset.forName("UTF-8"));
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    form.add(e.getKey(), valueOf(e.getValue()));
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    multi.addFormDataPart(e.getKey(), valueOf(e.getValue()));
                }
            }
            for (FileInput f : files) {
                String fileName = f.fileName != null ? f.fileName : f.file.getName();
                RequestBody part = RequestBody.create(MediaType.parse(guessType(fileName)), f.file);
                multi.addFormDataPart(f.name, fileName, part);
            }
            body = multi.build();
        }
        // Unlike okhttputils, the body is not wrapped to count the bytes written, so no upload
        // progress (inProgress) is ever reported.
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static String guessType(String fileName) {
        String type = null;
        try {
            type = URLConnection.guessContentTypeFromName(fileName);
        } catch (RuntimeException ignored) {
            // unusual characters in the name: fall back to the default below
        }
        return type != null ? type : "application/octet-stream";
    }

    private static final class FileInput {
        final String name;
        final String fileName;
        final File file;

        FileInput(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
