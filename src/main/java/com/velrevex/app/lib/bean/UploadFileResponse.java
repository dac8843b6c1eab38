/*
 * Upload result data, filled by fastjson inside FileHttpResponseHandler.
 */
package com.velrevex.app.lib.bean;

/**
 * 文件上传的返回：保存的文件名和访问地址
 */
public class UploadFileResponse extends BaseEntity {
    public String fileName;
    public String url;
}
