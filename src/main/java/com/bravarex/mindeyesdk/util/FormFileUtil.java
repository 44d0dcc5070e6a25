/*
 * Holds values that are set only in the constructor and exposed through getters alone. The
 * multipart upload puts the field name and content type into one part's headers and sends the
 * file's bytes as that part's body.
 */
package com.bravarex.mindeyesdk.util;

import java.io.File;

/**
 * 表单上传的一个文件：文件、表单字段名、内容类型。
 */
public class FormFileUtil {

    private File file;
    private String parameterName;
    private String contentType;

    public FormFileUtil(File file, String parameterName, String contentType) {
        this.file = file;
        this.parameterName = parameterName;
        this.contentType = contentType;
    }

    public File getFile() {
        return file;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getContentType() {
        return contentType;
    }
}
