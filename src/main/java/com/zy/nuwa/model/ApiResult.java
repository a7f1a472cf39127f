/*
 * Generic response holder pairing a status, message and error with a typed data payload.
 */
package com.zy.nuwa.model;

public class ApiResult<T> {
    public int status;
    public String message;
    public String error;
    /**
     * 自定义实体对象
     */
    public T data;
}
