// Small replacement for the com.jylib HTTP helper: one request (url, headers, form fields) and the answer text it got.
package com.jylib;

import java.util.HashMap;
import java.util.Map;

public class HttpInfo {
    String url;
    final Map<String, String> heads = new HashMap<>();
    final Map<String, String> params = new HashMap<>();
    int requestType;
    String retDetail;

    public static Builder Builder() {
        return new Builder();
    }

    public String getRetDetail() {
        return retDetail;
    }

    @Override
    public String toString() {
        return "HttpInfo{url=" + url + ", params=" + params + ", retDetail=" + retDetail + "}";
    }

    public static class Builder {
        private final HttpInfo info = new HttpInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder addHeads(Map<String, String> heads) {
            info.heads.putAll(heads);
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            info.params.putAll(params);
            return this;
        }

        public Builder setRequestType(int requestType) {
            info.requestType = requestType;
            return this;
        }

        public HttpInfo build() {
            return info;
        }
    }
}
