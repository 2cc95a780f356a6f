package com.jy365.jinhuazhuanji.model;

import java.io.File;
import java.util.Map;

/**
 * 封装请求参数
 */
public interface RequestParams {
    /**
     * 表单数据
     */
    Map<String, String> getStringParams();

    /**
     * 文件数据
     */
    Map<String, File> getFileParams();
}
