package cn.ralvitor.ecalendar.common.netunit;

/**
 * Common part of the backend's JSON answers: status 1000 means success, desc explains a failure.
 */
public class BaseNetBean {
    public int status;
    public String desc;
}
