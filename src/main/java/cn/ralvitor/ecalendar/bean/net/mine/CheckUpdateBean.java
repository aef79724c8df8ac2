package cn.ralvitor.ecalendar.bean.net.mine;

import cn.ralvitor.ecalendar.update.UpdateRequest;

/**
 * Result of an update check: status 10 a newer version, 12 none, 13 the check failed; us holds
 * the request with the server's answer.
 */
public class CheckUpdateBean {
    public int status;
    public UpdateRequest us;
}
