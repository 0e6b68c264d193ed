// Stand-in for okhttputils' PostFormBuilder (com.zhy:okhttputils, not served on Maven Central): a
// POST of form params, sent as multipart with upload progress when files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.CountingRequestBody;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String[]> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostFormBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        fileNames.add(new String[]{name, filename});
        files.add(file);
        return this;
    }

    @Override
    public RequestCall build() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            // A plain form body goes out unwrapped, so inProgress is never called for it, whereas
            // okhttputils wraps form posts for progress too.
            return new RequestCall(builder.url(url).post(form.build()).build(), id);
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addFormDataPart(param.getKey(), param.getValue());
        }
        for (int i = 0; i < files.size(); i++) {
            String type = URLConnection.guessContentTypeFromName(fileNames.get(i)[1]);
            multipart.addFormDataPart(fileNames.get(i)[0], fileNames.get(i)[1], RequestBody.create(
                    MediaType.parse(type == null ? "application/octet-stream" : type), files.get(i)));
        }
        return new RequestCall(builder.url(url).post(new CountingRequestBody(multipart.build())).build(), id);
    }
}
